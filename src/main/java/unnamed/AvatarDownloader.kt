package unnamed

import android.app.Activity
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType

/**
 * The avatar page's shared state: which layout its lists show ([position]), told to every registered
 * list, and the download of a chosen avatar into the gallery.
 */
class AvatarDownloader {
    private val listeners = mutableListOf<AvatarDownloadListener>()

    var position: Int = 0
        private set

    fun addListener(listener: AvatarDownloadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AvatarDownloadListener) {
        listeners.remove(listener)
    }

    fun notifyPositionChanged(position: Int) {
        this.position = position
        listeners.toList().forEach { it.updateFooter(position) }
    }

    /**
     * The avatar's download button carries its unlock (VIP or ad): whoever is not VIP sees the reward ad first,
     * as the detail page's download does, and the avatar is saved when it closes.
     */
    fun requestDownload(activity: Activity, avatar: AvatarBean, eventHelper: EventHelper) {
        if (AdManager.adEnabled && !AppStateManager.isVip() && !AppStateManager.isReviewMode() && !AppStateManager.isAdFree()) {
            AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                .withShowWhenLoaded()
                .withContainer(AdContainer())
                .withListener(object : AdCallback2() {
                    override fun onAdClosed(controller: AdController) {
                        saveToGallery(activity, avatar, eventHelper)
                    }
                })
                .build()
                .load(activity)
        } else {
            saveToGallery(activity, avatar, eventHelper)
        }
    }

    /** Saves [avatar]'s picture to the gallery and shows the success dialog; tells the user when it fails. */
    private fun saveToGallery(activity: Activity, avatar: AvatarBean, eventHelper: EventHelper) {
        val url = avatar.previewImage
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        Glide.with(activity).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (activity.isFinishing) return
                if (ImageUtils.save2Album(resource, Bitmap.CompressFormat.PNG) != null) {
                    DialogBuilder.Builder(activity)
                        .asCustom(AvatarDownloadSuccessDialog(activity, eventHelper))
                        .show()
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) = Unit
        })
    }
}
