/*
 * Joins the default-charset bytes of each string, in array order, into one array sized to their
 * total byte length.
 */
package unnamed

// 将多个字符串 当做字节数组连接起来 即把String的byte码连到一起
fun concatToBytes(strings: Array<String>): ByteArray {
    // 首先计算所有输入字符串的字节长度总和
    val totalLength = strings.sumBy { it.toByteArray().size }
    // 创建一个新的字节数组，其大小足以存放所有字符串的字节内容
    val bytes = ByteArray(totalLength)
    // Next free slot; each string encodes the same way twice, so index ends exactly at
    // totalLength.
    var index = 0
    // 遍历每个字符串，并将其字节内容复制到目标字节数组中
    for (str in strings) {
        // 取得当前字符串中每个字符的字节，并放入目标字节数组
        str.toByteArray().forEach { bytes[index++] = it }
    }
    // 返回包含所有字符串字节内容的目标字节数组
    return bytes
}
