/*
 * Drives PatternHelper through its setting flow and its unlock flow, collecting the LockViewState
 * values that the setting callback reports. The setting flow ignores a one-cell draw, takes a
 * longer draw as the first one, and reports an error when the second draw differs. In the unlock
 * flow, too-short draws count as failed attempts.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 37, setting a text-lock pattern: it is drawn twice, must join at least two cells, and both draws must match. */
class PatternHelperTest {
    @Test
    fun aPatternNeedsTwoCellsAndTwoMatchingDraws() {
        val helper = PatternHelper()
        val states = mutableListOf<LockViewState>()

        // One cell is below the two-cell minimum, so the callback never fires and patternDrawn
        // stays false.
        helper.validateForSetting(listOf(4)) { states += it }
        assertTrue(states.isEmpty())
        assertFalse(helper.patternDrawn)

        helper.validateForSetting(listOf(0, 4, 8)) { states += it }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST), states)
        assertTrue(helper.patternDrawn)
        assertFalse(helper.secondStepDone)

        // This draw differs from the first only in its last cell, 7 against 8, which is enough to
        // fail the match and keep secondStepDone false.
        helper.validateForSetting(listOf(0, 4, 7)) { states += it }
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, states.last())
        assertFalse(helper.secondStepDone)
    }

    @Test
    fun tooShortUnlockCountsAsAFailedAttempt() {
        val helper = PatternHelper()
        // Two one-cell unlock attempts are enough here to bring up the forget-pattern option
        // without verifying.
        repeat(2) { helper.validateForChecking(listOf(1)) }
        assertFalse(helper.verified)
        assertTrue(helper.forgetPatternVisible)
    }
}
