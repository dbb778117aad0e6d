package unnamed

import com.blankj.utilcode.util.AppUtils

/** The app's version, as reported with events. */
object AppVersion {
    @JvmStatic
    fun getVersionName(): String = AppUtils.getAppVersionName()

    @JvmStatic
    fun getVersionCode(): Int = AppUtils.getAppVersionCode()
}
