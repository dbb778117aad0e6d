package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Told which recommended item was tapped after a wallpaper was set, and from which tab. */
interface SetSuccessRecommendClickCallback {
    fun onItemClick(bean: BaseBean, source: String)
}
