package unnamed

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * Gets a magic wallpaper ready on the make page: fetches its elements' pictures into the image
 * cache off the main thread, then tells the page that the magic can start, or that it failed.
 */
class MagicPresenter(private val callback: ElementGroupCallback) {

    fun bindBean(bean: MagicBean) {
        val urls = bean.elementGroup.mapNotNull { it.imgUrl }.filter { it.isNotEmpty() }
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
                if (loaded) callback.onMagicStarted(bean.id) else callback.onMagicError(bean.id)
            }
        }, "magic-presenter").start()
    }
}
