package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * The app's accessibility service and overlay permission: whether they are granted, the settings
 * pages that grant them, the foreground app the service reports, and the choices of the
 * wallpaper-making flows that run through the service (the decorate ones go to [WallpaperDecorateManager]).
 */
object AccessibilityHelper {

    private const val PREFS = "accessibility_helper"
    private const val KEY_PROGRESS = "saved_progress"
    private const val KEY_MAKE_PROGRESS = "make_progress"
    private const val KEY_KEEP_ALIVE = "keep_alive"

    private var app: Application? = null

    /** The package of the window the accessibility service saw last. */
    private var foregroundPackage: String? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    private fun prefs(): SharedPreferences? =
        app?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Whether one of this app's accessibility services is switched on in the system settings. */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context?): Boolean {
        if (context == null) return false
        val enabled = try {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED) == 1
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
        if (!enabled) return false
        val services = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(services)
        for (entry in splitter) {
            val component = ComponentName.unflattenFromString(entry) ?: continue
            if (component.packageName == context.packageName) return true
        }
        return false
    }

    @JvmStatic
    fun isAccessibilityServiceEnabled(context: Context?): Boolean = isAccessibilityEnabled(context)

    @JvmStatic
    fun isServiceEnabled(context: Context?): Boolean = isAccessibilityEnabled(context)

    /** Opens the system's accessibility settings, where the user switches the service on. */
    @JvmStatic
    fun openAccessibilitySettings(context: Context?) {
        if (context == null) return
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            AdLogger.logWarn(PREFS, "no accessibility settings:", e.message)
        }
    }

    @JvmStatic
    fun openSettings(context: Context?) = openAccessibilitySettings(context)

    @JvmStatic
    fun requestAccessibility(activity: Activity) {
        if (!isAccessibilityEnabled(activity)) openAccessibilitySettings(activity)
    }

    @JvmStatic
    fun requestAccessibilityPermission(activity: Activity) = requestAccessibility(activity)

    /** Whether the app may draw over other apps. */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Tells [callback] 1 when the app may draw over other apps; otherwise opens the overlay permission page
     * and tells it 0.
     */
    @JvmStatic
    fun requestOverlayPermission(activity: Activity, callback: ResultCallback3<Int>) {
        if (hasOverlayPermission(activity)) {
            callback.call(1)
        } else {
            openOverlaySettings(activity)
            callback.call(0)
        }
    }

    /** Opens the overlay permission page of this app. */
    private fun openOverlaySettings(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)
        )
        try {
            activity.startActivity(intent)
        } catch (e: RuntimeException) {
            AdLogger.logWarn(PREFS, "no overlay settings:", e.message)
        }
    }

    /** Told by the accessibility service when another app's window comes to the front; the decorate overlay follows it. */
    @JvmStatic
    fun onWindowPackageChanged(packageName: String?) {
        foregroundPackage = packageName
        packageName?.let { WallpaperDecorateManager.onAction(it) }
    }

    @JvmStatic
    fun getSavedProgress(): Int = prefs()?.getInt(KEY_PROGRESS, 50) ?: 50

    @JvmStatic
    fun saveProgress(progress: Int) {
        prefs()?.edit()?.putInt(KEY_PROGRESS, progress)?.apply()
    }

    @JvmStatic
    fun setMakeProgress(progress: Int) {
        prefs()?.edit()?.putInt(KEY_MAKE_PROGRESS, progress)?.apply()
    }


    @JvmStatic
    fun setWechatChoose(chosen: Boolean) = WallpaperDecorateManager.setIsWeChat(chosen)


    @JvmStatic
    fun setQqChoose(chosen: Boolean) = WallpaperDecorateManager.setIsQQ(chosen)


    /** Hands [bean] to the decorate overlay as the wallpaper it lays over the chosen chat apps. */
    @JvmStatic
    fun applyWallpaper(activity: Activity, bean: WallPaperBean) = WallpaperDecorateManager.applyWallPaper(activity, bean)

    /** Whether the decorate wallpaper shows over the other apps once it is set. */
    var shouldShowView: Boolean
        get() = WallpaperDecorateManager.isDecorateShown()
        set(value) = WallpaperDecorateManager.setDecorateShown(value)

    /** Whether a tap on the decorate wallpaper hides it. */
    var shouldClickHide = false

    /** The opacity of the decorate wallpaper, in percent. */
    var floatAlpha: Int
        get() = WallpaperDecorateManager.getOpacityPercent()
        set(value) = WallpaperDecorateManager.setOpacityPercent(value)

    /** Lays [bean] over the other apps, with the showing and opacity choices above. */
    @JvmStatic
    fun showFloatWindow(activity: Activity, bean: WallPaperBean) = applyWallpaper(activity, bean)

    /** Marks that the service should be kept running (all its permissions are granted). */
    @JvmStatic
    fun startKeepAlive() {
        prefs()?.edit()?.putBoolean(KEY_KEEP_ALIVE, true)?.apply()
    }

    @JvmStatic
    fun stopKeepAlive() {
        prefs()?.edit()?.putBoolean(KEY_KEEP_ALIVE, false)?.apply()
    }

}
