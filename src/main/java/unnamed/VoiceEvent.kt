package unnamed

/** EventBus message: the wallpaper sound was switched on or off. */
class VoiceEvent(val isVoiceOn: Boolean)
