package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * Keeps the task test group the server put the device in.
 */
object TaskAbHelper {

    private const val KEY_TASK_AB = "task_ab"

    @JvmStatic
    fun setTaskAb(taskAb: Int?) {
        SPUtils.getInstance().put(KEY_TASK_AB, taskAb ?: 0)
    }

    @JvmStatic
    fun getTaskAb(): Int = SPUtils.getInstance().getInt(KEY_TASK_AB, 0)
}
