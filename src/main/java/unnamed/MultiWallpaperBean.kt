package unnamed

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The saved multi-wallpaper set: its wallpapers and the one chosen to play first. */
@Keep
class MultiWallpaperBean {
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    var selectedIndex: Int = 0

    /** The index to start playing from, kept inside the list. */
    fun startIndex(): Int = if (selectedIndex in wallpapers.indices) selectedIndex else 0
}
