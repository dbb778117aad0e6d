package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** A screen that shows tag groups (subjects) as [WallPaperLoader] loads them. */
interface TagGroupListView : BaseView {
    fun showData(data: ArrayList<TagGroupBean>?)

    fun onLoadFailed(code: Int)

    /** The loader's answer: the loaded tag groups. */
    fun showTagGroups(data: ArrayList<TagGroupBean>?) = showData(data)

    override fun showError(code: Int) = onLoadFailed(code)
}
