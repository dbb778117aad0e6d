/*
 * Callback receiving an integer error code and an optional JSON string.
 */
package unnamed

interface ResultCallback2 {
    fun onResult(errorCode: Int, json: String?)
}
