/*
 * Checks that CellFactory builds nine cells in row-major order over an 800 by 800 area, keeps text
 * set by index before the cells are built, and answers hit tests by each cell's bounds.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.dalritro.pipi.wallpaper.StartApp
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class CellFactoryTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun cellsFormAThreeByThreeGridAndKeepTheirText() {
        // The text is set by index before createCells runs, so the factory must carry it over to
        // the cell it builds at index 4.
        CellFactory.setTextAt(4, "mid")
        val cells = CellFactory.createCells(800, 800, 0, 0, 0, 0)

        assertEquals(9, cells.size)
        // row-major: cell 5 is in the middle row, right column
        assertEquals(2, cells[5].x)
        // With three columns, index 5 gives 5 div 3 = 1 for y and 5 mod 3 = 2 for x.
        assertEquals(1, cells[5].y)
        assertEquals("mid", cells[4].text)
        // The point (400, 400) is the centre of the 800 by 800 area, so only the middle cell,
        // index 4, may contain it, and the top-left cell 0 may not.
        assertTrue(cells[4].containsPoint(400f, 400f))
        assertFalse(cells[0].containsPoint(400f, 400f))
    }
}
