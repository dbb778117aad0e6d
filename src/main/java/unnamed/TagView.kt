package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import java.util.ArrayList

/**
 * A page of tag groups: the whole list, or one page of it at a time.
 */
interface TagView : BaseView {

    /** The groups of one page came. */
    fun onTagListLoaded(list: ArrayList<TagGroupBean>)

    /** The whole list came (the paged page shows its own). */
    fun onEmptyTags(list: ArrayList<TagGroupBean>)

    fun onRefreshFinished(type: Int)

    fun showTagGroups(list: ArrayList<TagGroupBean>) = onEmptyTags(list)

    fun showTagGroupsPage(list: ArrayList<TagGroupBean>) = onTagListLoaded(list)

    override fun showError(code: Int) = onRefreshFinished(code)
}
