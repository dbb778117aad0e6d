package unnamed

import android.content.Intent

/** Whether the VIP page was opened by the launcher's VIP-login route (it sets this flag on the intent). */
object LaunchIntentHelper {

    @JvmStatic
    fun isFromVipLogin(intent: Intent?): Boolean =
        intent?.getBooleanExtra(StringDecoder.decode(""), false) ?: false
}
