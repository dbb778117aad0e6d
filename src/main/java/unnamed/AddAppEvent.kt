package unnamed

/** EventBus message: apps were added to the theme being set. */
class AddAppEvent
