package unnamed

import java.util.ArrayList

/**
 * A page listing the user's own widgets.
 */
interface WidgetListView : BaseView {

    fun showWidgets(list: ArrayList<WidgetConfig>)

    fun onPageChanged(page: Int)

    fun onListLoaded(list: ArrayList<WidgetConfig>) = showWidgets(list)
}
