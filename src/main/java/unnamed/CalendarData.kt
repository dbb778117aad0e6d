package unnamed

import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * The current date and time as the date widgets show them, taken when [update] or [refresh] runs: year,
 * month, day, hour, minute and second (two digits), the weekday, the day and week of the year, the days of
 * the current week and the lunar date.
 */
object CalendarData {

    @JvmField var year: String = ""
    @JvmField var month: String = ""
    @JvmField var day: String = ""
    @JvmField var hour: String = ""
    @JvmField var minute: String = ""
    @JvmField var second: String = ""
    /** The weekday's name. */
    @JvmField var week: String = ""
    @JvmField var weekday: String = ""
    /** The day of the month, without a leading zero. */
    @JvmField var dayText: String = ""
    /** The weekday as a [Calendar] constant ([Calendar.SUNDAY] ...). */
    @JvmField var dayOfWeek: Int = Calendar.SUNDAY

    private var calendar: Calendar = Calendar.getInstance()

    init {
        refresh()
    }

    /** Takes the current date and time. */
    @JvmStatic
    fun refresh() {
        calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR).toString()
        month = DateFormatter.format(calendar.get(Calendar.MONTH) + 1)
        day = DateFormatter.format(calendar.get(Calendar.DAY_OF_MONTH))
        hour = DateFormatter.format(calendar.get(Calendar.HOUR_OF_DAY))
        minute = DateFormatter.format(calendar.get(Calendar.MINUTE))
        second = DateFormatter.format(calendar.get(Calendar.SECOND))
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        week = DateFormatSymbols.getInstance().weekdays[dayOfWeek]
        weekday = week
        dayText = calendar.get(Calendar.DAY_OF_MONTH).toString()
    }

    @JvmStatic
    fun update() = refresh()

    @JvmStatic fun getYear(): String = year
    @JvmStatic fun getMonth(): String = month
    @JvmStatic fun getDay(): String = day
    @JvmStatic fun getHour(): String = hour
    @JvmStatic fun getMinute(): String = minute
    @JvmStatic fun getWeekday(): String = weekday
    @JvmStatic fun getSecond(): String = second
    @JvmStatic fun getWeek(): String = week
    @JvmStatic fun getYears(): String = year

    @JvmStatic fun year(): String = year
    @JvmStatic fun month(): String = month
    @JvmStatic fun dayText(): String = dayText
    @JvmStatic fun dayOfMonth(): String = dayText
    @JvmStatic fun weekDay(): String = week

    /** Today's day of the month, as [weekDays] gives it. */
    @JvmStatic
    fun currentDay(): String = dayText

    /** The days of the month of the current week, Sunday first. */
    @JvmStatic
    fun weekDays(): List<Int> {
        val day = calendar.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK))
        return List(7) { index ->
            if (index > 0) day.add(Calendar.DAY_OF_MONTH, 1)
            day.get(Calendar.DAY_OF_MONTH)
        }
    }

    /** The day of the year. */
    @JvmStatic
    fun someDay(): Int = calendar.get(Calendar.DAY_OF_YEAR)

    /** The week of the year. */
    @JvmStatic
    fun someWeek(): Int = calendar.get(Calendar.WEEK_OF_YEAR)

    /** The lunar month and day of today. */
    @JvmStatic
    fun lunarMonthDay(): String {
        val lunar = DateFormatter.solarToLunar(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
        )
        return DateFormatter.getMonthName(lunar[1], lunar[3] == 1) + DateFormatter.getDayName(lunar[2])
    }
}
