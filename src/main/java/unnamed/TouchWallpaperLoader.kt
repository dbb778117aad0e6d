package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

/**
 * Downloads the pictures of a touch wallpaper before it is shown; the callback gets the
 * wallpaper when all came, or when one failed.
 */
class TouchWallpaperLoader(
    private val bean: TouchWallpaperBean,
    private val callback: CommonCallBack<TouchWallpaperBean, TouchWallpaperBean>
) {

    fun load() {
        val urls = bean.imageGroup.orEmpty().map { it.imgUrl }
        if (urls.isEmpty() || urls.any { it.isEmpty() }) {
            callback.onFailure(bean)
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                return try {
                    urls.forEach { Glide.with(Utils.getApp()).downloadOnly().load(it).submit().get() }
                    true
                } catch (e: Exception) {
                    false
                }
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) callback.onSuccess(bean) else callback.onFailure(bean)
            }
        })
    }
}
