package unnamed

import android.content.Intent

/** Tells whether a page was opened from outside the app (push, widget) and so should lead back to the main screen. */
object IntentChecker {

    @JvmStatic
    fun shouldReturnToMain(intent: Intent?): Boolean {
        if (intent == null) return false
        return intent.getBooleanExtra(StringDecoder.decode(""), false)
    }
}
