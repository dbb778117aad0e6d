package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** What the wallpaper detail pager opens with: the list it pages through and the one to show first. */
data class DetailArgs(
    val wallpapers: ArrayList<WallPaperBean>,
    val selectPosition: Int
) {
    /** The one to show first. */
    val position: Int get() = selectPosition
}
