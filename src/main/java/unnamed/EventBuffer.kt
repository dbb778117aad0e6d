package unnamed

import com.blankj.utilcode.util.SPUtils

/** What the analytics tracker keeps between runs: the date (yyyy-MM-dd) its events were last counted on. */
class EventBuffer {

    fun getLastDate(): String = SPUtils.getInstance().getString(KEY_LAST_DATE, "")

    private companion object {
        const val KEY_LAST_DATE = "analytics_last_date"
    }
}
