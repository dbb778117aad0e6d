package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/** A screen that shows the list of daily recommendations. */
interface DayRecommendListView : BaseView {
    fun showDayRecommendList(list: DayRecommendListBean)
}
