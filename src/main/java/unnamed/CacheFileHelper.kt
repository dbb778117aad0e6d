package unnamed

import android.content.Context
import java.io.File

/** Files the app keeps in its cache directory. */
object CacheFileHelper {

    /** The path of the cache file named [name]. */
    @JvmStatic
    fun getCacheFilePath(context: Context, name: String): String = File(context.cacheDir, name).absolutePath
}
