package unnamed

/**
 * Tells the charging pages whether the charging animation's sound is on.
 */
class VoiceStateEvent(val isVoiceOn: Boolean)
