package unnamed

import org.json.JSONObject

/** A "wallpaper was set" report: the wallpaper, how it was set and the outcome, with where it was set from. */
class SetEventInfo(private val id: String, private val mode: ReportMode, private val result: ResultCode) {
    private var categoryKey: String = ""
    private var page: String = ""
    private var position: String = ""

    fun setCategoryKey(categoryKey: String) {
        this.categoryKey = categoryKey
    }

    fun setPage(page: String) {
        this.page = page
    }

    fun setPosition(position: String) {
        this.position = position
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("mode", mode.value())
        put("result", result.value())
        put("categoryKey", categoryKey)
        put("page", page)
        put("position", position)
    }
}
