/*
 * Reads the running app's own package info from PackageManager; a package that cannot be found
 * yields an empty name or code 0 instead of an exception.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.blankj.utilcode.util.Utils

/** The app's own package name, version name and version code. */
object AppInfoUtils {

    @JvmStatic
    fun getPackageName(): String = Utils.getApp().packageName

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // From Android P (API 28) the 64-bit longVersionCode is read; older releases only have the
        // int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
