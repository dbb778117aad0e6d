package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import java.io.File

/** Sets a gravity theme as the live wallpaper. */
object WallpaperHelper {

    /** A theme to set: its JSON description, the folder of its files and the cache folder of themes. */
    class ThemeData(val themeJson: String?, val themePath: String?, val cachePath: String?)

    /** Whether the gravity live wallpaper is the one in use. */
    @JvmStatic
    fun isWallpaperActive(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == Pixel4DWallpaper::class.java.name
    }

    /**
     * Makes [data]'s theme the gravity wallpaper's; when the gravity wallpaper is not in use, opens the
     * system's live-wallpaper preview for it ([requestCode] comes back to [activity]).
     */
    @JvmStatic
    fun requestWallpaperChange(activity: Activity, requestCode: Int, data: ThemeData) {
        val theme = ThemesListObject(data.cachePath ?: "", data.themeJson)
        val path = data.themePath
        if ((theme.folder == null || !File(theme.folder).isDirectory) && !path.isNullOrEmpty()) {
            theme.folder = path
        }
        GlobalSettings.settings.setCurrentTheme(theme, false)
        if (isWallpaperActive(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity, Pixel4DWallpaper::class.java)
        )
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            activity.startActivityForResult(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode)
        }
    }
}
