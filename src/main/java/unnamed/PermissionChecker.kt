package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.util.Log

/**
 * Whether the magic live wallpaper is the one the system shows, and the pending "set it" request
 * the make page keeps while the system's wallpaper chooser is open.
 */
object PermissionChecker {

    private const val TAG = "PermissionChecker"
    private const val MAGIC_SERVICE = "com.dalritro.pipi.wallpaper.magic.MagicWallpaperService"

    @Volatile
    private var setRequested = false

    /** True when the system's live wallpaper is this app's magic wallpaper. */
    @JvmStatic
    fun checkPermission(context: Context): Boolean {
        val info = try {
            WallpaperManager.getInstance(context).wallpaperInfo
        } catch (e: RuntimeException) {
            null
        }
        return info != null && info.packageName == context.packageName && info.serviceName == MAGIC_SERVICE
    }

    @JvmStatic
    fun hasPermission(activity: Activity): Boolean = checkPermission(activity.applicationContext)

    /** Marks that setting the magic wallpaper was asked for. */
    @JvmStatic
    @JvmOverloads
    fun requestPermission(activity: Activity? = null) {
        setRequested = true
    }

    @JvmStatic
    fun clearPermissionRequest() {
        setRequested = false
    }

    @JvmStatic
    fun isRequested(): Boolean = setRequested

    /** Notes which material a made magic wallpaper uses. */
    @JvmStatic
    fun reportMaterialUse(id: String, materialNo: String) {
        Log.i(TAG, "material $materialNo used by $id")
    }
}
