/*
 * Wraps string decoding so that failures fall back to a given default or to the input text
 * unchanged.
 */
@file:JvmName("SafeStringUtils")

package unnamed

/*
 * 字符串处理工具
 * 转换失败时返回默认值或原字符串
 */

/**
 * 安全解码字符串
 * 失败时返回 [defaultValue]，为空则返回原字符串
 */
fun convertOrFallback(encodedText: String, defaultValue: String? = null): String {
    return try {
        StringDecoder.decode(encodedText)
    } catch (runtimeException: Exception) {
        // Any Exception is caught; a null default returns the input as it is.
        defaultValue ?: encodedText
    }
}

/**
 * 使用另一种方式安全解码字符串
 * 失败时返回 [defaultValue]，为空则返回原字符串
 */
fun convertOrFallbackSecondary(encodedText: String, defaultValue: String? = null): String {
    return try {
        StringDecoder.decrypt(encodedText)
    } catch (runtimeException: Exception) {
        defaultValue ?: encodedText
    }
}

/**
 * 先解码再编码字符串
 */
fun transformString(text: String): String {
    // Round-trips text through StringCodec, decoding and then encoding.
    return StringCodec.encodeText(StringCodec.decodeText(text))
}
