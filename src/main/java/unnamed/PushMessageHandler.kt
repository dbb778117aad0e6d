package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.greenrobot.eventbus.EventBus

/**
 * Handles what the push service delivers: a custom message becomes the app's own notification,
 * and a push that opens the main screen while it is shown takes it to its first tab.
 */
object PushMessageHandler {

    /** The tab a push that opens the main screen shows: home. */
    private const val HOME_TAB = 0

    @JvmStatic
    fun handleCustomMessage(context: Context, message: CustomMessage) {
        val data = message.message
        if (TextUtils.isEmpty(data)) return
        try {
            PushNotificationCustomManager.onMessage(context, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onOpenMainFromPush() {
        EventBus.getDefault().post(TabSwitchEvent(HOME_TAB))
    }
}
