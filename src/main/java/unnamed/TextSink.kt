/*
 * Text output where write forwards to subscribeResult, which does nothing by default.
 */
package unnamed

interface TextSink {
    fun write(text: String) = subscribeResult(text)
    fun subscribeResult(s: String) {}
    fun close()
}
