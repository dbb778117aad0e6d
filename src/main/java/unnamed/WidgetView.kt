/*
 * A BaseView that also receives a list of widget beans to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

interface WidgetView : BaseView {
  fun showWidgets(widgets: java.util.ArrayList<WidgetBean>)
}
