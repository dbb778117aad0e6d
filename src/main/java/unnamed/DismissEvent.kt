package unnamed

/** EventBus event: the popup over the detail page (set-success recommendation, launch ad) went away. */
class DismissEvent
