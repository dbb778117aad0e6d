package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * The home tab's wallpaper list with its day-recommendation header, fed by HomePresenter.
 * Implementers name the events in several ways; each name hands on to the next.
 */
interface PagedListView : BaseView {
    fun showPagedWallPapers(list: ArrayList<WallPaperBean>) = performHomeTabListData(list)
    fun performHomeTabListData(list: ArrayList<WallPaperBean>) {}

    fun showRecommendInfo(info: HomeDayRecommendInfo?) {
        if (info != null) showDayRecommendInfo(info)
    }
    fun showDayRecommendInfo(info: HomeDayRecommendInfo) = onDayRecommendLoaded(info)
    fun onDayRecommendLoaded(info: HomeDayRecommendInfo) = onDayRecommendInfo(info)
    fun onDayRecommendInfo(info: HomeDayRecommendInfo) {}

    override fun showError(code: Int) = onLoadFailed(code)
    fun onLoadFailed(code: Int) {}
}
