package unnamed

/** Sticky EventBus event: the user's pets were synced from the backend. */
class PetSyncEvent
