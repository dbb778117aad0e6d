package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A screen that shows gravity wallpapers as [WallPaperLoader] loads them. */
interface GravityListView : BaseView {
    fun showList(list: ArrayList<GravityBean>)

    fun onLoadFailed(code: Int)

    /** The loader's answer: the loaded page. */
    fun showGravities(list: ArrayList<GravityBean>) = showList(list)

    override fun showError(code: Int) = onLoadFailed(code)
}
