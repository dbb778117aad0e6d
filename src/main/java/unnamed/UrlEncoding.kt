package unnamed

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Encodes and decodes the parts of a URL as UTF-8 form text.
 */
object UrlEncoding {

    private const val CHARSET = "UTF-8"

    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, CHARSET)

    @JvmStatic
    fun decode(text: String): String = URLDecoder.decode(text, CHARSET)
}
