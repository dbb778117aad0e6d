package unnamed

import org.json.JSONObject

/** Holds the provider of the common headers that the app's HTTP requests carry. */
object HttpHeaderRegistry {

    interface HeadersProvider {
        fun getHeaders(): JSONObject?
    }

    @Volatile
    private var provider: HeadersProvider? = null

    @JvmStatic
    fun setHeadersProvider(headersProvider: HeadersProvider?) {
        provider = headersProvider
    }

    /** The common headers as name to value, empty while no provider gives any. */
    @JvmStatic
    fun headers(): Map<String, String> {
        val json = provider?.getHeaders() ?: return emptyMap()
        val map = HashMap<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = json.optString(key)
        }
        return map
    }
}
