package unnamed

import java.util.Calendar

/**
 * The values the large widgets' previews show: how far the year has gone.
 */
class WidgetHelper2 {

    /** Today's day of the year. */
    fun getCurrentValue(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    /** The days of this year. */
    fun getTargetValue(): Int = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
}
