package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * The widget detail page: what WidgetPetManager loaded or decided reaches it under the page's names.
 */
interface WidgetDetailCallback : DetailCallback {

    fun onWidgetListLoaded(list: List<WidgetInfoBean>)

    /** The unlock dialog ended with [result]. */
    fun onConfirmDialog(result: Int)

    /** A request ended (the page stops its progress). */
    fun onRewardEarned(type: Int)

    fun onWidgetUnlockResult(widget: WidgetConfig, action: Int)

    override fun onDetailLoaded(list: List<WidgetInfoBean>) = onWidgetListLoaded(list)

    override fun onResult(code: Int) = onConfirmDialog(code)

    override fun setViewState(state: Int) = onRewardEarned(state)

    override fun onWidgetLoadedAt(widget: WidgetConfig, index: Int) = onWidgetUnlockResult(widget, index)
}
