/*
 * Shows a centered popup confirming that an avatar download finished. When the popup is created,
 * it tracks one event through SensorsEventTracker using the helper's objectId and bean. Both the
 * close icon and the confirm button only dismiss it.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.dialog_avatar_download_success.view.*
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(
    context: Context,
    private val helper: EventHelper,
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_avatar_download_success

    override fun onCreate() {
        super.onCreate()
        // A null helper bean leaves execId blank and selects the non-VIP branch for execIsVip.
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
        ivClose.setOnClickListener {
            dismiss()
        }

        tvConfirm.setOnClickListener {
            dismiss()
        }

        // The background is picked once, when the view is set up, so a later change in login state
        // does not restyle it.
        tvConfirm.setBackgroundResource(
            if (AppStateManager.isLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35
        )

    }

}
