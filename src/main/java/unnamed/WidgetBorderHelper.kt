package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.resIdOf

/**
 * The borders of the photo widgets: a border's picture is named after the border and the widget's
 * size; the default border has none.
 */
object WidgetBorderHelper {

    /** No border picture. */
    private const val NO_BORDER = -1

    /** The border picture of [borderName] for [bean]'s size, or -1 when it has none. */
    @JvmStatic
    fun getBorderResId(bean: WidgetConfig, borderName: String): Int {
        if (borderName.isEmpty()) return NO_BORDER
        val resId = resIdOf("widget_border_${borderName}_${bean.category}", "drawable")
        return if (resId == 0) NO_BORDER else resId
    }

    @JvmStatic
    fun applyBorder(view: ImageView?, bean: WidgetConfig, borderName: String) {
        view ?: return
        val resId = getBorderResId(bean, borderName)
        if (resId == NO_BORDER) view.setImageDrawable(null) else view.setImageResource(resId)
    }

    @JvmStatic
    fun setBorder(view: ImageView?, bean: WidgetConfig, borderName: String) = applyBorder(view, bean, borderName)

    /** The built-in avatar of the shaking avatar widget named [resName]. */
    @JvmStatic
    fun findByResName(resName: String): ShakeAvatarEnum? = ShakeAvatarEnum.values().firstOrNull { it.resName == resName }
}
