package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService

/**
 * Sets the touch wallpaper: keeps the wallpaper the user chose for the live-wallpaper service,
 * and asks the system to make the service the wallpaper.
 */
object TouchWallpaperHelper {

    /** Plain technical key of the chosen wallpaper. */
    private const val KEY_CURRENT_BEAN = "touch_wallpaper_current"

    @Volatile
    private var currentBean: TouchWallpaperBean? = null

    @JvmStatic
    fun setCurrentBean(bean: TouchWallpaperBean) {
        currentBean = bean
        SPUtils.getInstance().put(KEY_CURRENT_BEAN, GsonUtils.toJson(bean))
    }

    /** The wallpaper the service shows: the one chosen last, also after a restart. */
    @JvmStatic
    fun getCurrentBean(): TouchWallpaperBean? {
        currentBean?.let { return it }
        val json = SPUtils.getInstance().getString(KEY_CURRENT_BEAN)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, TouchWallpaperBean::class.java).also { currentBean = it }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(TouchWallpaperDetailAct.KEY_GUIDE_SHOWN, false)

    /** Whether the touch wallpaper is now the live wallpaper. */
    @JvmStatic
    fun isSetResultOk(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return TextUtils.equals(context.packageName, info.packageName) &&
                TextUtils.equals(info.serviceName, TouchWallpaperService::class.java.name)
    }

    /** Makes [bean] the wallpaper: at once when the service already is the wallpaper, else through the system's chooser. */
    @JvmStatic
    fun setWallpaper(activity: Activity, bean: TouchWallpaperBean, onSet: () -> Unit) {
        setCurrentBean(bean)
        if (isSetResultOk(activity)) {
            onSet()
            return
        }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity, TouchWallpaperService::class.java)
        )
        try {
            activity.startActivityForResult(intent, TouchWallpaperDetailAct.REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.startActivityForResult(
                    Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),
                    TouchWallpaperDetailAct.REQUEST_CODE
                )
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}
