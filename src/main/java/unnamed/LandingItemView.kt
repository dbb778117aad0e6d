package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * A list of landing wallpapers fed by HomePresenter. Implementers name the events in several ways;
 * each name hands on to the next.
 */
interface LandingItemView : BaseView {
    fun showLandingItems(list: ArrayList<LandingBean>) = onListLanding(list)
    fun onListLanding(list: ArrayList<LandingBean>) = onLandingLoaded(list)
    fun onLandingLoaded(list: ArrayList<LandingBean>) {}

    override fun showError(code: Int) = onLoadFail(code)
    fun onLoadFail(code: Int) = onLoadError(code)
    fun onLoadError(code: Int) {}
}
