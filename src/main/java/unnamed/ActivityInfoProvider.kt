package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * The page tag of a screen (which page the user came from, for the statistics): put into the intent
 * that opens the screen and read back from it.
 */
object ActivityInfoProvider {

    /** The intent extra that carries the page tag's id (the key the app's base activity reads; kept hidden). */
    private val extraKey: String
        get() = StringDecoder.decode("")

    /** The page tag whose id is [id], or [PageTag.UNKNOWN]. */
    @JvmStatic
    fun pageTagFor(id: Int): PageTag = PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN

    @JvmStatic
    fun putPageTag(intent: Intent, tag: PageTag) {
        intent.putExtra(extraKey, tag.id)
    }

    @JvmStatic
    fun setPageTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    @JvmStatic
    fun attachPageTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    /** The page tag of [context]'s screen, or [PageTag.UNKNOWN] when it is no screen. */
    @JvmStatic
    fun getPageTag(context: Context?): PageTag {
        var current = context
        while (current is ContextWrapper && current !is Activity) current = current.baseContext
        return if (current is Activity) {
            pageTagFor(current.intent?.getIntExtra(extraKey, -1) ?: -1)
        } else {
            PageTag.UNKNOWN
        }
    }

    @JvmStatic
    fun from(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun fromActivity(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun forActivity(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun of(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun pageTag(context: Context?): PageTag = getPageTag(context)

    @JvmStatic
    fun getInstance(context: Context?): PageTag = getPageTag(context)
}
