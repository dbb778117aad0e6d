package unnamed

import android.app.Activity

/** Marks, before the system's live-wallpaper chooser opens, that setting a live wallpaper was asked for. */
object PermissionRequester2 {

    @JvmStatic
    fun request(activity: Activity) = PermissionChecker.requestPermission(activity)

    @JvmStatic
    fun requestPermission(activity: Activity) = PermissionChecker.requestPermission(activity)
}
