package unnamed

/** A declaration of the descriptor layer. */
interface BaseDescriptor
