package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Makes the GET request of a statistics upload, stamped with the time it was made.
 */
class RequestFactory(private val timestamp: String) {

    /**
     * The request for [url]. An address that is no URL (the backend's addresses are hidden) is
     * sent to a host that never resolves, so the call fails as a network failure would.
     */
    fun createRequest(url: String): Request {
        val target: HttpUrl = url.toHttpUrlOrNull() ?: UNREACHABLE
        return Request.Builder()
            .url(target)
            .header(HEADER_TIMESTAMP, timestamp)
            .get()
            .build()
    }

    private companion object {
        /** Plain technical name of the time header. */
        const val HEADER_TIMESTAMP = "timestamp"

        /** The reserved top-level domain "invalid" never resolves (RFC 2606). */
        val UNREACHABLE: HttpUrl = HttpUrl.Builder().scheme("http").host("upload.invalid").build()
    }
}
