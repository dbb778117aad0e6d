package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * A list of magic wallpapers fed by HomePresenter. Implementers name the events in several ways;
 * each name hands on to the next.
 */
interface MagicListView : BaseView {
    fun showMagicList(list: ArrayList<MagicBean>) = onDataLoaded(list)
    fun onDataLoaded(list: ArrayList<MagicBean>) = onMagicListLoaded(list)
    fun onMagicListLoaded(list: ArrayList<MagicBean>) {}

    override fun showError(code: Int) = onLoadError(code)
    fun onLoadError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(code: Int) {}
}
