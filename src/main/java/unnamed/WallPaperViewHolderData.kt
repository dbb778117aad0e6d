package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Pairs a list view holder with the wallpaper bean it shows. bean is a read-only alias of
 * wallPaperBean.
 */
data class WallPaperViewHolderData(
    var holder: BaseViewHolder,
    var wallPaperBean: WallPaperBean
) {
    val bean: WallPaperBean get() = wallPaperBean
}
