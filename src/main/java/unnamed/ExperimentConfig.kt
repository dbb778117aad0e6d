package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import org.json.JSONObject

/**
 * The A/B experiment groups of this device, fetched from the backend at launch: for each
 * experiment (ABType) the group number it is in. Before (or without) an answer every experiment
 * is in group 0.
 */
object ExperimentConfig {

    private val groups = HashMap<String, Int>()

    /** Fetches the groups; the callback gets 1 when they came, 0 when the request failed. */
    @JvmStatic
    fun fetchCodes(callback: ResultCallback3<Any?>) {
        HttpClient.getInstance().request(StringDecoder.decode(""), { response: JSONObject ->
            synchronized(groups) {
                val keys = response.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    groups[key] = response.optInt(key, 0)
                }
            }
            callback.call(1)
        }, { callback.call(0) })
    }

    /** Whether this device is in the given group of the experiment. */
    @JvmStatic
    fun isGroup(type: ABType, group: Int): Boolean = groupOf(type) == group

    /** Whether this device is in the given group of the experiment (the callers' other name). */
    @JvmStatic
    fun hasMarkNum(type: ABType, group: Int): Boolean = isGroup(type, group)

    private fun groupOf(type: ABType): Int = synchronized(groups) { groups[type.name] ?: 0 }
}
