package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

/**
 * A page that shows the wallpapers a search found.
 */
interface SearchView2 : BaseView {

    fun onWallPapersLoaded(walls: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    fun showSearchResults(walls: ArrayList<WallPaperBean>) = onWallPapersLoaded(walls)

    override fun showError(code: Int) = onLoadFailed(code)
}
