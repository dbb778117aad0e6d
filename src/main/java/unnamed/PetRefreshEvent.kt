package unnamed

/** EventBus event: the desktop pet service reloaded its pet, so pet pages refresh. */
class PetRefreshEvent
