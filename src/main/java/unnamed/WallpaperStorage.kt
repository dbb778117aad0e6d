package unnamed

import android.content.Context
import android.text.TextUtils

/**
 * Where a made wallpaper is uploaded: the address of its file in the wallpaper storage.
 * The storage's address is kept hidden, so no upload address can be made and the upload
 * reports its failure.
 */
object WallpaperStorage {

    private val storageBaseUrl: String = StringDecoder.decode("")

    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The upload address of the file [fileName] in the folder [dir]; empty when the storage is unknown. */
    @JvmStatic
    fun getFilePath(dir: String, context: Context, fileName: String): String {
        if (appContext == null) init(context)
        if (TextUtils.isEmpty(storageBaseUrl)) return ""
        val folder = dir.trim('/')
        return if (folder.isEmpty()) "$storageBaseUrl/$fileName" else "$storageBaseUrl/$folder/$fileName"
    }
}
