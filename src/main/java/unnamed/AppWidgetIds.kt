package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One home-screen widget placed by the user: the system's app widget id, the primary id of the
 * widget config it shows, and when it was placed.
 */
@Entity
class AppWidgetIds(
    @PrimaryKey var widgetId: Int,
    var providerId: Int,
    var tag: Long
) {
    /** The system's app widget id. */
    val id: Int
        get() = widgetId

    /** The primary id of the widget config this widget shows. */
    val searchPrimaryId: Int
        get() = providerId

    override fun toString(): String = "AppWidgetIds(widgetId=$widgetId, providerId=$providerId, tag=$tag)"
}
