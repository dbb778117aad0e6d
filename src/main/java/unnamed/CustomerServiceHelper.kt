package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.dalritro.pipi.wallpaper.base.LinkType

/**
 * Opens the app's customer-service and community links (QQ group, QQ service, Douyin, Kuaishou) in the app
 * that handles them. The links are kept hidden, so here no app takes them and nothing opens.
 */
object CustomerServiceHelper {

    private fun linkOf(type: LinkType): String = when (type) {
        LinkType.QQ_GROUP -> StringDecoder.decode("")
        LinkType.QQ_CUSTOMER_SERVICES -> StringDecoder.decode("")
        LinkType.DOU_YIN -> StringDecoder.decode("")
        LinkType.KUAI_SHOU -> StringDecoder.decode("")
        else -> ""
    }

    /** Opens the link of [type]; whether an app took it. */
    @JvmStatic
    fun open(activity: Activity, type: LinkType): Boolean {
        val link = linkOf(type)
        if (link.isEmpty()) return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openLink(activity: Activity, type: LinkType): Boolean = open(activity, type)

    @JvmStatic
    fun openService(activity: Activity, type: LinkType): Boolean = open(activity, type)

    @JvmStatic
    fun joinQqGroup(activity: Activity, type: LinkType): Boolean = open(activity, type)
}
