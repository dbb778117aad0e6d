package unnamed

/** EventBus event: the text-lock settings (locked apps, password protection) changed. */
class LockEvent
