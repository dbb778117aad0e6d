package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog

/**
 * The points-exchange offer: its entrance on the detail pages, its popup and the exchange itself
 * (a launch the backend names). The offer shows only while the backend's config turns it on.
 */
object ExchangeManager {

    @Volatile
    private var enabled = false

    @JvmStatic
    fun canShow(): Boolean = enabled

    @JvmStatic
    fun bindEntrance(view: ImageView?) {
        view ?: return
        view.visibility = if (canShow()) View.VISIBLE else View.GONE
        view.setOnClickListener {
            val activity = it.context as? Activity ?: return@setOnClickListener
            show(activity)
        }
    }

    @JvmStatic
    fun moveIntegralEntrance(view: ImageView?) = bindEntrance(view)

    @JvmStatic
    fun show(activity: Activity) {
        DialogBuilder.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    @JvmStatic
    fun exchange(context: Context) {
        JsonIntentHelper.start(context, StringDecoder.decode(""))
    }
}
