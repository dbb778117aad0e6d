package unnamed

import android.content.Context
import java.io.File

/** Where the icon of an app on a quick-start widget is kept: one PNG a package, in the app's files. */
object IconPathHelper {

    private const val DIR = "quick_start_icons"

    @JvmStatic
    fun getFilePath(context: Context, name: String): String =
        File(File(context.filesDir, DIR), "$name.png").absolutePath
}
