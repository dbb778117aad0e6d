package unnamed

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils

/**
 * Starts the push service once per process.
 */
object PushSdk {

    @Volatile
    private var started = false

    @JvmStatic
    fun start() {
        if (started) return
        started = true
        JPushInterface.init(Utils.getApp())
    }
}
