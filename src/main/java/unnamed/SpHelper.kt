package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * The app's default preferences.
 */
object SpHelper {

    @JvmStatic
    fun preferences(): SPUtils = SPUtils.getInstance()
}
