package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** Told by WidgetPetManager what it loaded for the widget detail page, or that loading failed. */
interface DetailCallback {
    fun onDetailLoaded(list: List<WidgetInfoBean>) {}
    fun onWidgetLoaded(widget: WidgetConfig) {}
    fun onWidgetLoadedAt(widget: WidgetConfig, index: Int) {}
    fun onResult(code: Int) {}
    fun setViewState(state: Int = 0) {}
}
