package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.mine.AboutAct

/** The address of the user agreement; kept hidden like the app's other addresses. */
private val userAgreementUrl: String = StringDecoder.decode("")

/** The address of the privacy policy; kept hidden like the app's other addresses. */
private val privacyPolicyUrl: String = StringDecoder.decode("")

/** Opens [url] in the browser; nothing opens when there is no address or no browser. */
fun AboutAct.openWebPage(url: String) {
    if (TextUtils.isEmpty(url)) return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/** Opens the user agreement. */
fun AboutAct.uploadPreferredId() = openWebPage(userAgreementUrl)

/** Opens the privacy policy. */
fun AboutAct.uploadSecondaryId() = openWebPage(privacyPolicyUrl)
