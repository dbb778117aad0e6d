package unnamed

/** Posted on the event bus when the charging animation stops. */
class ChargeStateEvent
