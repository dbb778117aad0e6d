package unnamed

/** EventBus message: the desktop pets changed. */
open class PetStickyEvent
