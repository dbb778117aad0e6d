package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test

/** The price-segment rule: a segment made without a strategy range (the no-match fallback) still describes itself. */
class SegmentResolverTest {
    @Test
    fun aSegmentWithoutParentDescribesItself() {
        val segment = SegmentResolver.Segment.create("fallback", 2.5, 8.0, "1")

        assertTrue(segment.describe().contains("2.5"))
    }
}
