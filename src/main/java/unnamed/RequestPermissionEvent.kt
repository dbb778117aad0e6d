package unnamed

/**
 * Asks the transparent page to request the permission it is there for.
 */
class RequestPermissionEvent
