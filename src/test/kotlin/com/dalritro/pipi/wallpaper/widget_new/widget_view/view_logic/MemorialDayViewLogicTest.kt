package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.LayoutInflater
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** Job 47a, the countdown rules: a one-off day counts down (or up, once past), a weekly day counts to its next weekday, a monthly day to its next date, a yearly day to its next date and 0 on the day itself. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MemorialDayViewLogicTest {
    private fun count(cycle: Int, daysFromToday: Int): Pair<Int, String> {
        val app = RuntimeEnvironment.getApplication()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, daysFromToday) }.timeInMillis
        val card = LayoutInflater.from(app).inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        val logic = MemorialDayViewLogic()
        logic.updateTexts(card, app, MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycle, day)))
        return logic.dayCount to card.findViewById<TextView>(R.id.tvDayNumber).text.toString()
    }

    @Test
    fun oneOffAndWeeklyDaysCount() {
        assertEquals(12 to "12", count(0, 12))
        assertEquals(-5 to "5", count(0, -5))
        assertEquals(3 to "3", count(3, 3 - 7 * 4))
        assertEquals(5 to "5", count(3, -2))
    }

    @Test
    fun monthlyDayPastThisMonthCountsToNextMonth() {
        val today = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        val left = if (today == 1) 0 else Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) - today + 1
        assertEquals(left to "$left", count(2, 1 - today))
    }

    @Test
    fun yearlyDayCountsZeroOnItsDate() {
        assertEquals(0 to "0", count(1, 0))
    }
}
