package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

/**
 * A page that shows a list of wallpapers its presenter loaded. Pages name their callbacks
 * differently: the presenter's calls reach whichever one the page has.
 */
interface WallPaperListView : BaseView {

    fun showWallPapers(list: ArrayList<WallPaperBean>) = performTextLockListData(list)

    fun performTextLockListData(result: ArrayList<WallPaperBean>) {}

    override fun showError(code: Int) = showLoadFailed(code)

    fun showLoadFailed(errorCode: Int) = onLoadError(errorCode)

    fun onLoadError(type: Int) {}
}
