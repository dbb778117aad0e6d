/*
 * Writes the current time, date, weekday and battery level into a widget view, and separately
 * writes a loaded weather result into its location, temperature, description and min/max fields.
 * The null-safe lookups skip any field that the layout lacks.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the purple smart widget: the time, the date and the battery, then the weather once it is loaded.
 */
class SmartPurpleViewBinder {

    fun bind(view: View) {
        val now = Date()
        view.findViewById<TextView>(R.id.tvTime)?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvDate)?.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${batteryPercent(view)}%"
    }

    fun bindWeather(weatherView: View, weatherResult: WeatherFetcher.WeatherResult) {
        val current = weatherResult.query.curWeather
        weatherView.findViewById<TextView>(R.id.tvLocation)?.text = weatherResult.location.district.ifEmpty { weatherResult.location.city }
        weatherView.findViewById<TextView>(R.id.tvTemperature)?.text = "${current?.temperature ?: 0}°"
        weatherView.findViewById<TextView>(R.id.tvDes)?.text = current?.skyconDes ?: ""
        weatherView.findViewById<TextView>(R.id.tvMaxMinTemperature)?.text =
            "${current?.temperatureMin ?: 0}°/${current?.temperatureMax ?: 0}°"
    }

    /**
     * Reads the capacity property as a percent and gives 0 when there is no battery manager. The
     * clamp to 0..100 shows a negative reading such as -1 as 0% and anything above 100 as 100%.
     */
    private fun batteryPercent(view: View): Int {
        val manager = view.context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return 0
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100)
    }
}
