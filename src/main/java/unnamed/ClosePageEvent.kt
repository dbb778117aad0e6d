package unnamed

/** Posted on the event bus to close the page that opened a VIP page. */
class ClosePageEvent
