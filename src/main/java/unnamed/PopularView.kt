/*
 * Declares a popular-recommendations page. Its showPopular and showError calls are handed on to
 * onPopularLoaded and onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/**
 * A page that shows the popular recommendations.
 */
interface PopularView : BaseView {

    fun onPopularLoaded(data: PopularRecommendBean)

    fun onLoadFailed(errCode: Int)

    fun showPopular(data: PopularRecommendBean) = onPopularLoaded(data)

    override fun showError(code: Int) = onLoadFailed(code)
}
