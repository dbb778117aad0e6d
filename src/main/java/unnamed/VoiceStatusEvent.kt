package unnamed

/** EventBus message: a desktop audio's player state changed ([status] 3: playing, 4: paused). */
class VoiceStatusEvent(val voiceId: String?, val status: Int)
