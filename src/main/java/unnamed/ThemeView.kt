package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import java.util.ArrayList

/**
 * The themes tab: it shows the theme categories as tabs.
 */
interface ThemeView : BaseView {

    fun setTabs(list: ArrayList<ThemeTabBean>)

    /** Loading the tabs ended with the state [currentPageIndex] (0 when they failed to load). */
    fun onStatusChanged(currentPageIndex: Int)

    override fun showError(code: Int) = onStatusChanged(0)
}
