package unnamed

import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

/**
 * The app's first start work: the key-value store the modules after it read.
 */
object StartupTask {

    @JvmStatic
    fun run() {
        MMKV.initialize(Utils.getApp())
    }
}
