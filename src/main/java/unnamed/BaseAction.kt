package unnamed

/**
 * Base of the senders of one kind of request to the app's backend: a sender names its action (or event),
 * builds the address of a path under it and sends the request a builder describes.
 */
abstract class BaseAction {

    /** The action the sender's paths belong to. */
    open val actionName: String
        get() = getEventName()

    /** The event the sender reports. */
    open fun getEventName(): String = ""

    /** The full address of [path] of this sender's action on the backend. */
    protected fun buildUrl(path: String): String = ApiRequests.baseUrl + actionName + path

    /** Sends the request; a [silent] one logs nothing. */
    protected fun request(builder: ApiClient.RequestBuilder, silent: Boolean = false) {
        if (!silent) {
            Logger.log(TAG, builder.url)
        }
        builder.execute()
    }

    /** Sends the request; the client follows redirects whatever [autoRedirect] says. */
    protected fun submit(builder: ApiClient.RequestBuilder, autoRedirect: Boolean = true) {
        request(builder)
    }

    private companion object {
        const val TAG = "BaseAction"
    }
}
