package unnamed

/** A [Caller] whose receiver is bound in advance, so the arguments hold no receiver. */
interface BoundCaller
