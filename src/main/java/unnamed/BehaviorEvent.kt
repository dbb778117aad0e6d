package unnamed

import org.json.JSONObject

/** A user-behaviour report: which wallpaper, of which kind, and what was done with it. */
class BehaviorEvent(private val id: String, private val contentType: ContentTypes, private val action: ActionTypes) {
    var categoryId: String = ""
    var userGroup: String = ""
    var launchCount: String = ""

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("contentType", contentType.value())
        put("action", action.value())
        put("categoryId", categoryId)
        put("userGroup", userGroup)
        put("launchCount", launchCount)
    }
}
