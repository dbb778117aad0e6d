package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONObject
import java.io.File

/**
 * The gravity theme of a [GravityBean]: its JSON description (as ThemesListObject reads it) and the
 * folder its layer pictures are downloaded to.
 */
class WallpaperRecord(item: GravityBean) {
    val themeJson: String
    val themePath: String

    init {
        val layers = item.imageGroup?.size ?: 0
        val themeFile = "gravity_${item.id}"
        themeJson = JSONObject().apply {
            put("idx", item.id)
            put("themeName", item.wallpaperName ?: "")
            put("themeFile", themeFile)
            put("includedBack", layers > 0)
            put("includedMiddle", layers > 1)
            put("includedFront", layers > 2)
        }.toString()
        themePath = File(WallPaperModuleHelper.cacheFilesPath(), themeFile).path
    }

    companion object {
        /** The folder of [item]'s layer pictures. */
        fun folderOf(item: GravityBean): File = File(WallpaperRecord(item).themePath)
    }
}
