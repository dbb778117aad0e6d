package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * The large widget's detail page: its info loads, the user unlocks it, and it goes to the home screen.
 */
interface WidgetCallback : BaseView {

    fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean)

    fun onLoadFailed(msg: Int)

    /** The widget was unlocked: it is saved among the user's widgets. */
    fun saveToMyWidgets(msg: Int)

    /** The saved widget is ready to be added to the home screen. */
    fun addWidgetToHome(widgetPo: WidgetConfig)

    fun onResult(code: Int) = saveToMyWidgets(code)

    fun onWidgetLoaded(config: WidgetConfig) = addWidgetToHome(config)

    override fun showError(code: Int) = onLoadFailed(code)
}
