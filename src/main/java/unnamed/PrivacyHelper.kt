package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

/**
 * Starts what waits for the user's consent, once the start passed the privacy notice.
 */
object PrivacyHelper {

    @JvmStatic
    fun prepare(activity: Activity) {
        if (PrivacyPolicyManager.getInstance().isAgreed()) {
            NewAppWidgetManager.initialize(activity.applicationContext)
        }
    }
}
