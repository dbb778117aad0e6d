package unnamed

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * Fetches the pictures of an element group (its cover and each element) into the image cache, off
 * the main thread, then tells the callback on the main thread: loaded, or failed, with the id it
 * was made for.
 */
class ElementGroupLoader(private val id: Int, private val callback: ElementGroupCallback) {

    fun load(group: LandingElementGroupBean) {
        val urls = (listOf(group.imgUrl) + group.elements.map { it.imgUrl })
            .filterNotNull()
            .filter { it.isNotEmpty() }
        val mainHandler = Handler(Looper.getMainLooper())
        Thread({
            val loaded = try {
                val context = Utils.getApp()
                for (url in urls) {
                    Glide.with(context).downloadOnly().load(url).submit().get()
                }
                true
            } catch (e: Exception) {
                false
            }
            mainHandler.post {
                if (loaded) callback.onLoadSuccess(id) else callback.onLoadError(id)
            }
        }, "element-group-loader").start()
    }
}
