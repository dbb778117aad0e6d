/*
 * Reads the clock once and the battery level from BatteryManager, and writes both into the
 * widget's text fields. A field missing from the layout is skipped by the safe call.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the iOS-style super widget: the time, the date, the weekday and the battery level.
 */
class IosWidgetBinder {

    fun bind(widgetView: View) {
        // One Date feeds every format, so time, date and weekday cannot disagree across a minute
        // or midnight boundary.
        val now = Date()
        widgetView.findViewById<TextView>(R.id.tvTime)?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        widgetView.findViewById<TextView>(R.id.tvDate)?.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(now)
        widgetView.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
        widgetView.findViewById<TextView>(R.id.tvBattery)?.text = "${batteryPercent(widgetView)}%"
    }

    private fun batteryPercent(view: View): Int {
        // Without a BatteryManager the level shows as 0%. coerceIn keeps any out-of-range reading,
        // such as a negative value, within 0 to 100.
        val manager = view.context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return 0
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100)
    }
}
