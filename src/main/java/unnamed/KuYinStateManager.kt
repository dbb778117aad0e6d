package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the ringtone-VIP offer has been taken up on this device. */
object KuYinStateManager {

    private const val KEY_DONE = "ku_yin_done"

    @JvmStatic
    fun isKuYinDone(): Boolean = SPUtils.getInstance().getBoolean(KEY_DONE, false)
}
