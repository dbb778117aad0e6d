package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A screen that shows the wallpapers of a category as [WallPaperLoader] loads them. */
interface CategoryWallPaperView : BaseView {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadError(code: Int)

    /** The loader's answer: the loaded page. */
    fun showCategoryWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)

    override fun showError(code: Int) = onLoadError(code)
}
