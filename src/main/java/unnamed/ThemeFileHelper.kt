package unnamed

import android.content.Context
import java.io.File

/** Where a theme's wallpapers are kept on the device: one folder per theme, one file per wallpaper. */
object ThemeFileHelper {

    @JvmStatic
    fun getStaticWallpaperPath(context: Context, themeId: String, wallpaperId: String): String =
        File(themeDir(context, themeId), "$wallpaperId.jpg").path

    @JvmStatic
    fun getVideoWallpaperPath(context: Context, themeId: String, wallpaperId: String): String =
        File(themeDir(context, themeId), "$wallpaperId.mp4").path

    private fun themeDir(context: Context, themeId: String): File =
        File(context.filesDir, "theme/$themeId").apply { mkdirs() }
}
