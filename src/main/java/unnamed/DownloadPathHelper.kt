package unnamed

import android.content.Context
import java.io.File

/** Where a super widget's background image is downloaded to: one file a widget code, in the app's cache. */
object DownloadPathHelper {

    private const val DIR = "super_widget_backgrounds"

    @JvmStatic
    fun getPath(context: Context, widgetCode: String): String =
        File(File(context.cacheDir, DIR), widgetCode).absolutePath
}
