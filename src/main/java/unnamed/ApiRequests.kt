/*
 * Wraps the backend's endpoints as one method per call, and all but request build their address
 * from the shared baseUrl plus a path. Methods taking an ApiClient.JsonCallback go through the
 * first private post, which hands the callback to ApiClient's request builder. Methods taking a
 * CallbackAbs go through the second post, which lets the callback parse one keyed field of the
 * reply and routes parse errors and network failures to onFailure as an ApiError. A null body is
 * always replaced by an empty JSON object. baseUrl lives in the companion object, so setting it
 * changes the address of every later call from any instance.
 */
package unnamed

import org.json.JSONObject

/**
 * The requests of the app's own backend. Each posts its JSON body to its path on the backend and
 * answers through the callback; the paths are kept hidden, so here each request fails and its
 * failure callback runs.
 */
class ApiRequests {

    /**
     * Plain concatenation with no separator added, so baseUrl and each path must join correctly on
     * their own. baseUrl is read on every call, so changing it affects only requests made
     * afterwards.
     */
    private fun url(path: String): String = baseUrl + path

    /**
     * A null body becomes an empty JSONObject, so the request always carries a JSON object. The
     * address, body and callback are set on a fresh builder, and execute starts the request at
     * once; no request object is kept.
     */
    private fun post(path: String, body: JSONObject?, jsonCallback: ApiClient.JsonCallback) {
        ApiClient.RequestBuilder()
            .url(url(path))
            .data(body ?: JSONObject())
            .callback(jsonCallback)
            .execute()
    }

    /**
     * Used by the typed-callback requests. On a reply, parse gets the value stored under one key,
     * or null through JSONObject.opt when that key is absent, and its result goes to onSuccess. A
     * network failure reaches onFailure through ApiError.from, whose code is the HTTP status, or
     * -1 when there is no response.
     */
    private fun <T> post(path: String, body: JSONObject?, callback: CallbackAbs<T>) {
        ApiClient.post(url(path), body ?: JSONObject(), { json ->
            val data = try {
                // Only RuntimeException is caught, so a parse that rejects the value must throw
                // one of those to be reported through onFailure.
                callback.parse(json.opt(StringDecoder.decode("")))
            } catch (e: RuntimeException) {
                // A parse failure carries code -1, the same code ApiError.from gives when no HTTP
                // response exists, so callers cannot tell the two apart by code alone. The
                // exception's message is kept as the error message.
                callback.onFailure(ApiError(-1, e.message))
                // Returns from the reply lambda, so onSuccess is not called after a failed parse.
                return@post
            }
            // onSuccess runs outside the try, so an exception thrown by the caller's own handler
            // is not turned into onFailure; it propagates out of the reply lambda instead.
            callback.onSuccess(data)
        }, { error -> callback.onFailure(ApiError.from(error)) })
    }

    /** Posts [params] to [url], a full address. */
    fun request(params: JSONObject, url: String, jsonCallback: ApiClient.JsonCallback) {
        // Unlike the other methods, url is used exactly as given and baseUrl is not prepended.
        // params is sent unchanged, with no empty-object substitution.
        ApiClient.RequestBuilder().url(url).data(params).callback(jsonCallback).execute()
    }

    /** Posts [params] to [url], a path on the backend. */
    fun sendWithField(params: JSONObject, url: String, jsonCallback: ApiClient.JsonCallback) {
        // Despite the parameter name, url is treated as a path here, because the private post
        // prepends baseUrl.
        post(url, params, jsonCallback)
    }

    fun requestCategories(page: Int, jsonCallback: ApiClient.JsonCallback) {
        // page is stored under one key as a JSON number. JSONObject.put returns the same object,
        // which is why the one-field body can be built inline; for page 2 the body holds just that
        // key with the value 2.
        post(StringDecoder.decode(""), JSONObject().put(StringDecoder.decode(""), page), jsonCallback)
    }

    fun requestCategoryList(page: Int, jsonCallback: ApiClient.JsonCallback) {
        // Builds the same one-field page body as requestCategories; only the path expression is
        // its own.
        post(StringDecoder.decode(""), JSONObject().put(StringDecoder.decode(""), page), jsonCallback)
    }

    fun postEmptyObject(jsonCallback: ApiClient.JsonCallback) {
        // The requests without params send an empty JSON object rather than no body, because post
        // replaces null.
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun postEmptyRequest(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestDayRecommend(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestGuestModeWallpapers(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestLanding(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestMagicDetail(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestPlatformInfo(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestRecommendInfo(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestRecommendList(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestUserInfo(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendBasic(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendDefault(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyB(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyC(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyObject(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyPayloadVariantC(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyRequest(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendEmptyRequestAlt(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendLegacy(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendProfile(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun sendWithCursor(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun submitBareRequest(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun submitDefaultRequest(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    /**
     * From here on, the caller's params are sent unchanged as the body, to baseUrl joined with the
     * method's path.
     */
    fun postAuxObject(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun postFinalObject(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun postSecondaryObject(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestAllTagGroups(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestBaseBeans(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestDayRecommendList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestDayRecommendWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestGravityWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestHomeItems(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestLandingItems(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestLandingList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestMagicList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestPagedWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestPopularRecommend(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestRecommendWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSearchMagicList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSearchWallPaperList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSearchWallPaperPage(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSearchWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSuggest(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestSuggestCount(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestTagGroups(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestTopicDetail(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestTopicWallPapers(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestWallPaperFeed(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestWallPaperList(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestWeather(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun requestWidgets(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    /**
     * Overloads the no-argument sendDefault above. Passing a JSONObject first selects this
     * version, which sends the caller's body.
     */
    fun sendDefault(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendDelete(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendFormData(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendPayloadDefault(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendPayloadE(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendPayloadF(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendPayloadVariantB(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendWithBody(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun sendWithBody3(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun submitMetaPayload(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    fun submitQueryPayload(params: JSONObject, jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), params, jsonCallback)
    }

    /**
     * The typed requests start here. T fixes what callback.parse must return, Boolean for this
     * one, and parse receives only the reply's single keyed field, not the whole reply.
     */
    fun checkOrder(params: JSONObject, callback: CallbackAbs<Boolean>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun checkSignStatus(params: JSONObject, callback: CallbackAbs<Any>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun getDetainInfo(params: JSONObject, callback: CallbackAbs<Any>) {
        post(StringDecoder.decode(""), params, callback)
    }

    /**
     * Generic in T, so the caller's CallbackAbs alone decides what the parsed result is; nothing
     * here checks its type.
     */
    fun <T> getProductList(params: JSONObject, callback: CallbackAbs<T>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun <T> getProductListByGroup(params: JSONObject, callback: CallbackAbs<T>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun queryAutoRenewStatus(params: JSONObject, callback: CallbackAbs<Boolean>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun reportPayAmount(params: JSONObject, callback: CallbackAbs<Any>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun reportPayRecord(params: JSONObject, callback: CallbackAbs<Any>) {
        post(StringDecoder.decode(""), params, callback)
    }

    fun reportPayStart(params: JSONObject, callback: CallbackAbs<Any>) {
        post(StringDecoder.decode(""), params, callback)
    }

    /**
     * Back to the raw JSON callback with an empty body, like the earlier requests that take no
     * params.
     */
    fun requestHomeInsertTag(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    fun requestDeviceInfo(jsonCallback: ApiClient.JsonCallback) {
        post(StringDecoder.decode(""), null, jsonCallback)
    }

    companion object {
        /** The backend's address (kept hidden). */
        @JvmStatic
        var baseUrl: String = StringDecoder.decode("")
    }
}
