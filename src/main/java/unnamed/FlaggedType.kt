package unnamed

class FlaggedType(val type: KotlinType, val enhanced: Boolean)
