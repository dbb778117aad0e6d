package unnamed

/** A place of the desktop pet, in pixels. */
data class PetPosition(var x: Int, var y: Int)
