package unnamed

/** Posted on the event bus when the launch ad is about to show over the main screen. */
class AdShowEvent
