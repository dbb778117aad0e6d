/*
 * Holds a tag and ad status; toString joins them into text.
 */
package unnamed

data class AdTagInfo(
    // 标识
    var tag: String = "",
    // 广告状态
    var adStatus: Int = 0
) {
    override fun toString(): String {
        return StringDecoder.decode("") + tag + StringDecoder.decode("") + adStatus + ")"
    }
}
