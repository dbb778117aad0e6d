package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The byte helpers' rule: strings joined as bytes give the strings' encoded bytes, Chinese text too. */
class ByteArrayUtilsTest {
    @Test
    fun joinedStringsGiveTheirEncodedBytes() {
        assertArrayEquals("a中文".toByteArray(), concatToBytes(arrayOf("a", "中文")))
    }
}
