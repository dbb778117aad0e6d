package unnamed

/** EventBus message: how far a desktop audio's download has come (0..100), or that it finished. */
class VoiceProgressEvent(val voiceId: String?, val progress: Int, val finished: Boolean = false)
