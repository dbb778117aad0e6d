/*
 * Writes the current time, date and Chinese weekday name into the widget's three text views. Each
 * lookup is null-safe, so a layout without one of them simply skips it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Fills the comic-style super widget: the time, the date and the weekday. */
class ComicStyleBinder {

    fun bind(root: View) {
        // One Date is shared, so all three views show the same moment: 14:05 on 7 March gives
        // "14:05" and "03/07".
        val now = Date()
        root.findViewById<TextView>(R.id.tvTime)?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        root.findViewById<TextView>(R.id.tvDate)?.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(now)
        root.findViewById<TextView>(R.id.tvWeek)?.text = TimeUtils.getChineseWeek(now)
    }
}
