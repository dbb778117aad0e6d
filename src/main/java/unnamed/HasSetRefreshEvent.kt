package unnamed

/** EventBus event: the wallpapers the user has set changed, so the "has set" lists reload. */
class HasSetRefreshEvent
