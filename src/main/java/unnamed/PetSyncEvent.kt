package unnamed

/**
 * Sticky EventBus event: the pets saved on the device were handed back to the desktop pet service, so the
 * pet pages waiting for [PetStickyEvent] hear it, also when they register later.
 */
class PetSyncEvent : PetStickyEvent()
