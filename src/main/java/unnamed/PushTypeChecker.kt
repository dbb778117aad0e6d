package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.main.MainActivity

/**
 * Tells a start from a tap on a push message and takes it to the page the message names.
 */
object PushTypeChecker {

    /** The extra that carries the type of page a push message opens. */
    @JvmField
    val EXTRA_PUSH_TYPE = StringDecoder.decode("")

    /** The extra that marks an intent made from a push message. */
    @JvmField
    val EXTRA_FROM_PUSH = StringDecoder.decode("")

    @JvmStatic
    fun isPushIntent(intent: Intent?): Boolean {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_PUSH, false)
    }

    @JvmStatic
    fun isPushType(intent: Intent?): Boolean {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_PUSH_TYPE))
    }

    /** Opens the main screen with the push message's extras, so it can go on to the named page. */
    @JvmStatic
    fun handle(activity: Activity, intent: Intent?) {
        val target = Intent(activity, MainActivity::class.java)
        intent?.extras?.let { target.putExtras(it) }
        activity.startActivity(target)
    }
}
