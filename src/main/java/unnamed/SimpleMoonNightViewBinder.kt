/*
 * Writes the current time, date and weekday into a widget view, and separately writes a loaded
 * weather result into its location, temperature, description and range fields. Each field is
 * looked up by id and skipped when the layout lacks it, so one binder serves layouts that show
 * only some of these fields.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the moon-night weather widget: the time and date, then the weather once it is loaded.
 */
class SimpleMoonNightViewBinder {

    fun initViews(view: View) {
        val now = Date()
        view.findViewById<TextView>(R.id.tvTime)?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvDate)?.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
    }

    fun bind(view: View) = initViews(view)

    fun bindWeather(view: View, result: WeatherFetcher.WeatherResult) {
        val current = result.query.curWeather
        view.findViewById<TextView>(R.id.tvLocation)?.text = result.location.district.ifEmpty { result.location.city }
        // Without current weather the field shows 0° rather than staying blank; the range below
        // reads minimum then maximum, so 12 and 20 give 12°/20°.
        view.findViewById<TextView>(R.id.tvTemperature)?.text = "${current?.temperature ?: 0}°"
        view.findViewById<TextView>(R.id.tvDes)?.text = current?.skyconDes ?: ""
        view.findViewById<TextView>(R.id.tvMaxMinTemperature)?.text =
            "${current?.temperatureMin ?: 0}°/${current?.temperatureMax ?: 0}°"
    }
}
