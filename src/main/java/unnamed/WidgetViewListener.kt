package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * A widget's view on the edit page, as the page drives it: each setting the user changes on the
 * page reaches the view through one of these calls. A view takes the calls of the settings it has.
 */
interface WidgetViewListener {

    fun onBackgroundColorChosen(choose: BackgroundColorChoose) {}

    fun onColorSelected(bean: ColorBean) {}

    /** The transparency (0..100) of the widget's background. */
    fun onIndexChanged(i: Int) {}

    fun updateBackgroundColor(choose: BackgroundColorChoose) {}

    fun updateTextColor(bean: ColorBean) {}

    fun onStateChanged(state: Int) {}

    fun onVisibilityChanged(visible: Boolean) {}

    fun onNameChanged(name: String) {}

    fun onTextChanged(text: String) {}

    fun onIconColumnChanged(bean: IconColumnNumBean) {}

    fun onIconCornerChanged(corner: EditConfig.IconCorner) {}

    fun onQuickStartAppSelected(bean: QuickStartAppBean) {}

    fun getQuickStartApps(): ArrayList<QuickStartAppBean> = ArrayList()

    fun onDateChanged(listener: QuickStartListener) {}

    fun onPageChanged(page: Int) {}

    fun onSizeChanged(index: Int, size: Int) {}

    fun onFocusChanged(b: Boolean) {}

    fun onSwitchChanged(b: Boolean) {}

    fun onPageShow() {}

    fun onRefresh() {}

    fun onReset() {}

    fun onSave() {}

    fun onConfigSaved() {}

    fun onConfigSubmit() {}

    fun onDestroy() {}

    fun isSupport(id: String): Boolean = false

    fun getContentLayoutRes(code: String): Int = 0
}
