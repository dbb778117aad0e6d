package unnamed

import android.icu.text.DateFormat
import android.icu.util.ChineseCalendar
import android.icu.util.ULocale
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Dates for the clock and calendar widgets: two-digit numbers, and the Chinese lunar date of a day with the
 * names of its month and day (through the platform's ICU Chinese calendar).
 */
object DateFormatter {

    /** The offset between the Chinese calendar's extended year and the Gregorian year. */
    private const val EXTENDED_YEAR_OFFSET = 2637

    private val chineseLocale = ULocale("zh@calendar=chinese")

    /** [value] with at least two digits ("05"). */
    @JvmStatic
    fun format(value: Int): String = String.format(Locale.US, "%02d", value)

    @JvmStatic
    fun formatNumber(value: Int): String = format(value)

    /** The lunar date of the Gregorian [year]-[month]-[day] (month from 1): year, month, day, and 1 in a leap month. */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val chinese = ChineseCalendar()
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day).timeInMillis
        return intArrayOf(
            chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    @JvmStatic
    fun convertDate(year: Int, month: Int, day: Int): IntArray = solarToLunar(year, month, day)

    private fun lunar(year: Int, month: Int, day: Int, leap: Boolean = false): ChineseCalendar {
        val chinese = ChineseCalendar()
        chinese.clear()
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET)
        chinese.set(ChineseCalendar.MONTH, month - 1)
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, if (leap) 1 else 0)
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day)
        return chinese
    }

    /** The number of days of lunar [month] of lunar [year]. */
    @JvmStatic
    fun daysInMonth(year: Int, month: Int): Int =
        lunar(year, month, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH)

    private fun formatLunar(calendar: ChineseCalendar, skeleton: String): String =
        DateFormat.getInstanceForSkeleton(calendar, skeleton, chineseLocale.toLocale()).format(calendar.time)

    /** The name of lunar [month] (a leap month when [leap]). */
    @JvmStatic
    fun getMonthName(month: Int, leap: Boolean): String {
        val year = solarToLunar(GregorianCalendar().get(GregorianCalendar.YEAR), 6, 1)[0]
        return formatLunar(lunar(year, month, 1, leap), "MMMM")
    }

    /** The name of day [day] of a lunar month. */
    @JvmStatic
    fun getDayName(day: Int): String {
        val year = solarToLunar(GregorianCalendar().get(GregorianCalendar.YEAR), 6, 1)[0]
        return formatLunar(lunar(year, 1, day), "d")
    }

    @JvmStatic
    fun lunarDayName(day: Int): String = getDayName(day)
}
