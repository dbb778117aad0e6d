/*
 * Shows a centered popup that offers to download one avatar. It loads the avatar's preview image,
 * marks the download button with a VIP or an ad icon depending on the avatar, and styles that
 * button by login state. The companion keeps a weak reference to the dialog it last showed, so
 * each show closes that dialog first and dismiss closes it from outside. An event is tracked
 * through SensorsEventTracker when the popup is created and again on each accepted download tap.
 * That tap then passes true to the callback and leaves the dialog open.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_avatar_download.view.*
import unnamed.AppStateManager
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * The lint check is silenced because this view only takes its own argument list, not the standard
 * view constructors.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatar: AvatarBean,
    private val helper: EventHelper,
    private val variant: Int,
    private val callback: ResultCallback3<Boolean>
) : BaseCenterPopupView(context) {

    companion object {
        // The dialog currently on screen; a new one replaces it
        private var instance: WeakReference<AvatarDownloadDialog>? = null

        /**
         * Tapping outside does not close the popup, so it ends only through the close icon,
         * dismiss or a later show.
         */
        fun show(
            context: Context,
            avatar: AvatarBean,
            helper: EventHelper,
            variant: Int,
            callback: ResultCallback3<Boolean>
        ) {
            // Closes the earlier dialog, if it is still referenced, before the new one is built.
            if (instance != null) dismiss()
            val dialog = AvatarDownloadDialog(
                context, avatar, helper, variant, callback
            )
            DialogBuilder.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
            // The reference is weak, so the companion does not keep a closed dialog in memory.
            instance = WeakReference(dialog)
        }

        fun dismiss() {
            // If the dialog was already collected, get returns null and nothing closes, but the
            // reference is cleared either way.
            instance?.get()?.dismiss()
            instance = null
        }
    }

    override fun getImplLayoutId(): Int =
        R.layout.dialog_avatar_download

    override fun onCreate() {
        super.onCreate()
        // A missing helper bean gives a blank execId, and the non-VIP branch of execIsVip.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                pageName = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                objectId = helper.objectId,
                execId = helper.bean?.execId ?: "",
                execIsVip = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    override fun initView() {
        super.initView()

        ivClose.setOnClickListener {
            dismiss()
        }

        // Any tap within 800 ms of an accepted tap is ignored, so one press reaches the callback
        // only once.
        ClickUtils.applySingleDebouncing(btnDownload, 800L) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    pageName = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    objectId = helper.objectId,
                    execId = helper.bean?.execId ?: "",
                    execIsVip = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
                )
            )
            // The dialog stays open here, so closing it after the download is left to the caller.
            callback.call(true)
        }

        Glide.with(this.context)
            .load(avatar.previewImage ?: "")
            .into(ivAvatar)

        (cdAvatar as CardView).radius = (if (variant == 0) this.context.getDimensionPixelSize(R.dimen.pipi_dp_12) else this.context.getDimensionPixelSize(R.dimen.pipi_dp_178)).toFloat()

        // Only a value of exactly 1 selects the VIP icon; every other value, null included, gets
        // the ad icon.
        btnDownload.setIcon(when (avatar.execVipFeatures == 1) {
            true -> R.mipmap.ic_avatar_vip_tag
            else -> R.mipmap.ic_avatar_ad_tag
        })

        // The login state is read once, when the view is set up, so a later login does not restyle
        // the button.
        btnDownload.setBackgroundResource(
            if (AppStateManager.isLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35
        )
    }

}
