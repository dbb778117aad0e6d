package unnamed

import android.Manifest
import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

/** Asks for the permission to read the user's pictures and videos (making wallpapers and icons from them). */
object PermissionRequester {

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        PermissionUtils.permission(*permissions).callback(callback).request()
    }

    @JvmStatic
    fun request(activity: Activity, callback: PermissionUtils.SimpleCallback) = requestPermission(activity, callback)
}
