package unnamed

/** EventBus event: the main screen should look again at what it shows (e.g. after a page closes). */
open class MainRefreshEvent
