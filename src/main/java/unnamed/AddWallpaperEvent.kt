package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** EventBus message: wallpapers chosen to be added to the multi-wallpaper set. */
class AddWallpaperEvent(val wallpaperList: ArrayList<WallPaperBean>) {
    override fun toString(): String = "AddWallpaperEvent(size=${wallpaperList.size})"
}
