/*
 * Encrypts and decrypts strings with a javax.crypto cipher, using a text pin that is padded or cut
 * to 32 characters as the key. encrypt turns the text into bytes, runs cipher in encrypt mode and
 * writes the result as uppercase hex. decrypt reads that hex back into bytes, runs cipher in
 * decrypt mode and builds a string from the result. Both public methods use defaultKey when no pin
 * is given, and each call gets its own Cipher instance, so calls share no cipher state.
 */
package unnamed

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    private val transformation: String =
        StringDecoder.decode("")

    private val defaultKey: String =
        StringDecoder.decode("")

    /**
     * Masking with 0xFF keeps negative bytes from producing sign-extended hex. A single-digit
     * result gets the decoded padding string in front, so each byte takes the same width before
     * the whole text is uppercased.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val stringBuffer = StringBuffer(bytes.size * 2)
        for (i in bytes.indices) {
            var s = Integer.toHexString(bytes[i].toInt() and 0xFF)
            if (s.length == 1) {
                stringBuffer.append(StringDecoder.decode(""))
            }
            stringBuffer.append(s)
        }
        return stringBuffer.toString().uppercase(Locale.ROOT)
    }

    private fun encryptBytes(content: ByteArray, pin: String): ByteArray {
        return cipher(pin, Cipher.ENCRYPT_MODE, content)
    }

    /**
     * A null pin becomes empty, so the key is then made entirely of filler. A 10-character pin
     * gets filler appended until it reaches 32, and a 40-character pin keeps only its first 32
     * characters.
     */
    private fun makeKeySpec(pin: String?): SecretKeySpec {
        var key = pin ?: ""

        // 密钥补齐或截断为 32 位
        val sb = StringBuffer(32)
        sb.append(key)
        while (sb.length < 32) {
            sb.append(StringDecoder.decode(""))
        }
        if (sb.length > 32) {
            sb.setLength(32)
        }
        // The key length in bytes depends on the charset, so it comes to 32 only when each of the
        // 32 characters encodes to a single byte.
        val keyBytes: ByteArray? = try {
            sb.toString().toByteArray(
                Charset.forName(
                    StringDecoder.decode(
                        ""
                    )
                )
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        return SecretKeySpec(
            keyBytes, StringDecoder.decode("")
        )
    }

    /**
     * Each call builds the key, fetches a fresh Cipher for transformation, initializes it in the
     * given mode and processes all of content in a single doFinal.
     */
    private fun cipher(pin: String, type: Int, content: ByteArray): ByteArray {
        val secretKeySpec = makeKeySpec(pin)
        val gen = Cipher.getInstance(transformation)
        gen.init(type, secretKeySpec)
        return gen.doFinal(content)
    }

    private fun decryptBytes(content: ByteArray, pin: String): ByteArray {
        return cipher(pin, Cipher.DECRYPT_MODE, content)
    }

    fun encrypt(content: String, pin: String = defaultKey): String {
        val bytes = content.toByteArray(Charset.forName(StringDecoder.decode("")))
        val encryptBytes = encryptBytes(bytes, pin)
        return bytesToHex(encryptBytes)
    }

    /**
     * Input shorter than 2 gives an empty array. With odd lengths the last character is dropped
     * because buf holds length / 2 bytes, so "1a2" yields one byte 0x1a. A pair that is not hex
     * makes parseInt throw.
     */
    private fun hexToBytes(hex: String): ByteArray {
        if (hex.length < 2) return byteArrayOf()
        val lowerCaseStr = hex.lowercase(Locale.ROOT)
        val buf = ByteArray(hex.length / 2)
        for (i in buf.indices) {
            val start = i * 2
            val temp = lowerCaseStr.substring(start, start + 2)
            val b = Integer.parseInt(temp, 16).toByte()
            buf[i] = b
        }
        return buf
    }

    /**
     * Accepts the hex produced by encrypt. Cipher and parsing failures propagate as exceptions;
     * otherwise the result is always a non-null String.
     */
    fun decrypt(content: String, pin: String = defaultKey): String? =
        String(decryptBytes(hexToBytes(content), pin), Charset.forName(StringDecoder.decode("")))
}
