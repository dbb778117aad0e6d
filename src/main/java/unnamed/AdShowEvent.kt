package unnamed

/**
 * Posted on the event bus when the app comes back to the main screen and no full-screen ad is due (or it has
 * ended): the main screen's moment to show its insert ad, which it does for [MainRefreshEvent].
 */
class AdShowEvent : MainRefreshEvent()
