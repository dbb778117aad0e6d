/*
 * Mutable holder of a chance count, a date string and a first-day flag.
 */
package unnamed

data class ChanceState(
    var chanceNum: Int = 0,
    var curDate: String = "",
    var isFirstDay: Boolean = false
)
