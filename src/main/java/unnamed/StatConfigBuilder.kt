package unnamed

import org.json.JSONObject

/**
 * Builds the settings of the statistics cache: how many events go in one upload and how often.
 */
class StatConfigBuilder {

    fun build(): JSONObject = JSONObject()
        .put(KEY_BATCH_SIZE, BATCH_SIZE)
        .put(KEY_INTERVAL, INTERVAL_MILLIS)

    private companion object {
        /** Plain technical keys of the settings. */
        const val KEY_BATCH_SIZE = "batch_size"
        const val KEY_INTERVAL = "interval_ms"

        const val BATCH_SIZE = 20
        const val INTERVAL_MILLIS = 30_000L
    }
}
