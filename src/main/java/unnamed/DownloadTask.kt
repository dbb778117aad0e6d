package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * Downloads the files of a list of wallpapers one after another (those already on disk are
 * skipped), then tells [onResult] on the main thread: [SUCCESS] once all are there, [FAILED] as
 * soon as one fails. [targetFilePath] is the file being fetched.
 */
class DownloadTask(
    private val activity: Activity,
    private val wallpapers: List<WallPaperBean>,
    private val onResult: (Int) -> Unit
) {

    var targetFilePath: String? = null
        private set

    private var index = 0

    fun start() {
        index = 0
        next()
    }

    private fun next() {
        while (index < wallpapers.size) {
            val bean = wallpapers[index]
            val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
            if (!File(path).exists()) {
                targetFilePath = path
                DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
                    override fun onSuccess(result: WallPaperBean) {
                        index++
                        activity.runOnUiThread { next() }
                    }

                    override fun onFail() {
                        activity.runOnUiThread { onResult(FAILED) }
                    }
                })
                return
            }
            index++
        }
        targetFilePath = null
        onResult(SUCCESS)
    }

    companion object {
        const val SUCCESS = 200
        const val FAILED = 500
    }
}
