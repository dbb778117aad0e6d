package unnamed

import android.net.Uri
import android.text.TextUtils

/**
 * Keeps the link a start came with, so the main screen can open the page it names.
 */
object SchemeHandler {

    @Volatile
    var pendingUri: Uri? = null
        private set

    @JvmStatic
    fun handle(link: String?) {
        pendingUri = if (TextUtils.isEmpty(link)) null else Uri.parse(link)
    }
}
