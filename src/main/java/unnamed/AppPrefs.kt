package unnamed

import android.content.Intent

/**
 * The operate notification: the new wallpapers it previews, and what its buttons do (next previews,
 * timed previews, the sound switch, opening the app).
 */
object AppPrefs {

    private val notification: WallpaperNotification by lazy {
        WallpaperNotification(AppContextHolder.getApplicationContext())
    }

    /** Shows [items] in the notification, on the background image [bgUrl] or color [bgColor]. */
    @JvmStatic
    fun saveBrandNewWallpapers(items: List<WallpaperItem>, bgUrl: String, bgColor: String) {
        notification.setWallpapers(ArrayList(items), bgUrl, bgColor)
        notification.refreshPreviews(true)
        notification.scheduleAlarm()
    }

    /** Shows the next wallpapers. */
    @JvmStatic
    fun toggleSwitchPreview() {
        notification.refreshPreviews(true)
    }

    /** Shows the next wallpapers and sets the timer for the following ones. */
    @JvmStatic
    fun toggleTimeSwitchPreview() {
        notification.refreshPreviews(true)
        notification.scheduleAlarm()
    }

    /** Opens the app from the notification's background. */
    @JvmStatic
    fun toggleLayoutBackground() {
        val context = AppContextHolder.getApplicationContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows the sound button as on or off. */
    @JvmStatic
    fun setSoundEnabled(enabled: Boolean) {
        notification.updateSoundIcon(!enabled, true)
    }
}
