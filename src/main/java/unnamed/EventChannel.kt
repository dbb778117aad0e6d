package unnamed

/** The service (found through ServiceLocator) that routes the SDK core's report events. */
interface EventChannel
