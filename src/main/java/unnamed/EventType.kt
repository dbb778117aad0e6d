/*
 * Supplies the three pet event names as EventType values, each factory call making a new instance
 * with its fixed name.
 */
package unnamed

/** Which pet event is reported. */
class EventType private constructor(value: String) : ReportActions(value) {

    companion object {
        @JvmStatic
        fun petDetailShow(): EventType = EventType("pet_detail_show")

        @JvmStatic
        fun petOpen(): EventType = EventType("pet_open")

        @JvmStatic
        fun petOpenAd(): EventType = EventType("pet_open_ad")
    }
}
