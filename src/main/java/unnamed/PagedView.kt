package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * A paged wallpaper list fed by HomePresenter. Implementers name the events in several ways; each
 * name hands on to the next, so an implementation under any of them is reached.
 */
interface PagedView : BaseView {
    fun showPagedList(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun onDataLoaded(list: ArrayList<WallPaperBean>) = showWallPapers(list)
    fun showWallPapers(list: ArrayList<WallPaperBean>) {}

    override fun showError(code: Int) = onLoadError(code)
    fun onLoadError(code: Int) = onDataError(code)
    fun onDataError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(code: Int) {}
}
