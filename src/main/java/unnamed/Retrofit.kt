package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * The app's Retrofit: made by [build], it makes the implementations of the backend's service
 * interfaces. The backend's address is hidden; while it is no URL the calls go to a host that
 * never resolves, so each fails as a network failure would.
 */
class Retrofit private constructor(private val delegate: retrofit2.Retrofit) {

    fun <T> create(service: Class<T>): T = delegate.create(service)

    /** What [build] sets up: the backend's address and the HTTP client. */
    class Builder {
        var baseUrl: String = StringDecoder.decode("")
        var client: OkHttpClient = OkHttpClient()
    }

    companion object {

        /** The reserved top-level domain "invalid" never resolves (RFC 2606). */
        private val UNREACHABLE: HttpUrl = HttpUrl.Builder().scheme("http").host("api.invalid").build()

        @JvmStatic
        fun build(setup: Builder.() -> Unit): Retrofit {
            val builder = Builder().apply(setup)
            val base = builder.baseUrl.toHttpUrlOrNull() ?: UNREACHABLE
            return Retrofit(
                retrofit2.Retrofit.Builder()
                    .baseUrl(base)
                    .client(builder.client)
                    .build()
            )
        }
    }
}
