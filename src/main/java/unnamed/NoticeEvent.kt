package unnamed

/** EventBus event: the notice (message) state changed. */
class NoticeEvent
