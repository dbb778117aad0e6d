package unnamed

import com.blankj.utilcode.util.ResourceUtils

/** Text kept in the app's assets. */
object ConstantHelper {

    /** The text of the asset file at [path], or an empty string. */
    @JvmStatic
    fun assetsString(path: String): String =
        if (path.isEmpty()) "" else ResourceUtils.readAssets2String(path) ?: ""
}
