package unnamed

/** EventBus event: the ad switch changed; adEnabled tells whether ads are now on. */
class MessageEvent(val adEnabled: Boolean)
