package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * In test mode, shows a list item's statistics (exposure and intention rates, labels, site-wide counts)
 * in its debug panel; otherwise keeps the panel hidden.
 */
object DebugInfoHelper {

    @JvmStatic
    fun bind(root: LinearLayout?, bean: BaseBean) = showDebugInfo(root, bean)

    @JvmStatic
    fun showDebugInfo(root: LinearLayout?, bean: BaseBean) {
        root ?: return
        if (!AppContextHolder.isTestMode()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        root.removeAllViews()
        listOf(
            "exposure" to bean.wallpaperExposure,
            "intention" to bean.wallpaperIntentionPercent,
            "label1" to bean.primaryLabel,
            "label2" to bean.secondaryLabel,
            "shows" to bean.totalWpShowCntStd,
            "setRate" to bean.totalSetWpInteRate
        ).forEach { (key, value) ->
            root.addView(TextView(root.context).apply { text = "$key: ${value ?: ""}" })
        }
    }
}
