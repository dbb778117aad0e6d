package unnamed

/** EventBus event: the VIP state may have changed, so the pages showing it refresh. */
class PageRefreshEvent
