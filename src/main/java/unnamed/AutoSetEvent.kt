package unnamed

/** EventBus message without payload. */
class AutoSetEvent
