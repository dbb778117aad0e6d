package unnamed

/** EventBus message: the desktop pets changed. */
class PetStickyEvent
