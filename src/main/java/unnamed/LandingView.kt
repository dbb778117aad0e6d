package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * Shows one landing wallpaper that HomePresenter fetched. Implementers name the event in several
 * ways; each name hands on to the next.
 */
interface LandingView : BaseView {
    fun showLanding(bean: LandingBean) = onBeanLoaded(bean)
    fun onBeanLoaded(bean: LandingBean) = onItemSelected(bean)
    fun onItemSelected(bean: LandingBean) {}

    fun onLoadFailed(code: Int) {}
}
