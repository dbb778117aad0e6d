package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * Shows one magic wallpaper that HomePresenter fetched. Implementers name the event in several
 * ways; each name hands on to the next.
 */
interface MagicDetailView : BaseView {
    fun showMagicDetail(bean: MagicBean?) = applyMagicBean(bean)
    fun applyMagicBean(bean: MagicBean?) = setMagicBean(bean)
    fun setMagicBean(bean: MagicBean?) {}

    fun onMakeError(code: Int) {}
}
