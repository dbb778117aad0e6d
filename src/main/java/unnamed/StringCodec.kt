package unnamed

/**
 * The SDK routes some string literals and stored ids through here. The literals are kept hidden in this
 * tree, so, as with [StringDecoder], each call hands its argument back unchanged.
 */
object StringCodec {
    @JvmStatic fun decode(text: String): String = text
    @JvmStatic fun encode(text: String): String = text
    @JvmStatic fun decodeText(text: String): String = text
    @JvmStatic fun transform(text: String): String = text
}
