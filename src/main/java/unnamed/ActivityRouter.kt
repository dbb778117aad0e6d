package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Opens the system-style media picker for the wallpaper-making screens and hands what the user picked,
 * with the screen that edits it, back to the caller.
 */
object ActivityRouter {

    /** What the user picked: the media, their type, and the screen that makes a wallpaper of them. */
    class RouteResult(
        @JvmField val requestType: Int,
        @JvmField val targetClass: Class<*>,
        @JvmField val medias: ArrayList<LocalMedia>
    ) {
        /** The picked media's type ([SelectMimeType.ofImage] or [SelectMimeType.ofVideo]). */
        @JvmField val mediaType: Int = requestType

        @JvmField val mediaList: ArrayList<LocalMedia> = medias
    }

    /** Loads the picker's thumbnails with Glide. */
    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }

    private fun pick(context: Context, mimeType: Int, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(context)
            .openGallery(mimeType)
            .setImageEngine(GlideImageEngine)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(false)
            .forResult(listener)
    }

    private fun route(
        source: String, context: Context, mimeType: Int, targetClass: Class<*>, callback: ResultCallback3<RouteResult>
    ) {
        pick(context, mimeType, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result.isNullOrEmpty()) return
                AdLogger.logInfo(source, "picked", result.size)
                callback.call(RouteResult(mimeType, targetClass, result))
            }

            override fun onCancel() {}
        })
    }

    /** Lets the user pick an image, then hands it with [targetClass] to [callback]. */
    @JvmStatic
    fun selectPicture(source: String, context: Context, targetClass: Class<*>, callback: ResultCallback3<RouteResult>) =
        route(source, context, SelectMimeType.ofImage(), targetClass, callback)

    /** Lets the user pick a video, then hands it with [targetClass] to [callback]. */
    @JvmStatic
    fun selectVideo(source: String, context: Context, targetClass: Class<*>, callback: ResultCallback3<RouteResult>) =
        route(source, context, SelectMimeType.ofVideo(), targetClass, callback)

    @JvmStatic
    fun openWithImage(source: String, context: Context, targetClass: Class<*>, callback: ResultCallback3<RouteResult>) =
        selectPicture(source, context, targetClass, callback)

    @JvmStatic
    fun openWithVideo(source: String, context: Context, targetClass: Class<*>, callback: ResultCallback3<RouteResult>) =
        selectVideo(source, context, targetClass, callback)

    /** Lets the user pick one image; [listener] gets it. */
    @JvmStatic
    fun openPicker(context: Context, listener: OnResultCallbackListener<LocalMedia>) =
        pick(context, SelectMimeType.ofImage(), listener)
}
