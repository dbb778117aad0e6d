/*
 * Sets a TextView's color from a ColorBean unless the bean is disabled; then the first overload
 * runs a fallback action, the second applies the color its fallback returns.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object TextColorBinder {
    // 公用方法
    fun applyColorOrFallback(
        view: TextView,
        colorBean: ColorBean,
        fallback: () -> Unit
    ) {
        if (colorBean.disable) {
            // The view's text color is left untouched on this path.
            fallback.invoke()
        } else {
            view.setTextColor(colorBean.color)
        }
    }

    // 不可用时使用回退颜色（按参数名调用）
    fun applyColorOrFallback(
        colorBean: ColorBean,
        textView: TextView,
        fallbackColor: () -> Int
    ) {
        textView.setTextColor(if (colorBean.disable) fallbackColor.invoke() else colorBean.color)
    }
}
