package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The page of the user's widgets. */
interface MyWidgetView {
    fun showWidgetList(list: ArrayList<WidgetBean>)
    fun onRequestError(code: Int)
}
