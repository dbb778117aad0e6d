package unnamed

/** Encrypts what the SDK core sends (device id, event payloads) with the app's AES key. */
object Encryptor {

    @JvmStatic
    fun encrypt(content: String): String = AesCipher.encrypt(content)
}
