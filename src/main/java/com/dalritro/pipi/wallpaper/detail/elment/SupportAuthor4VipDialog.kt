/*
 * Shows a bottom popup that asks the user to support an author through VIP, using the record held
 * by eventHelper. While it is alive, it publishes itself to WallPaperModuleHelper.popupRef as a
 * weak reference and clears it in onDestroy. It loads the author's photo, sends a tracking event
 * on creation and on each button click, and hands the VIP button off to VipLauncher.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*
import unnamed.VipLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.bumptech.glide.Glide

/**
 * 支持作者弹框
 *
 */

class SupportAuthor4VipDialog(var mContext: Context, var eventHelper: EventHelper) :
    BaseBottomPopupView(mContext) {

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference so WallPaperModuleHelper stops pointing at a destroyed
        // popup.
        WallPaperModuleHelper.popupRef = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                contentId = eventHelper.bean?.execId ?:""))
    }

    override fun initView() {
        super.initView()
        // The reference is weak, so the helper does not keep this popup alive.
        WallPaperModuleHelper.popupRef = WeakReference(this)
        contentView.imgClose.setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }

        // Loads only if bean, execAuthorPhoto and headUrl are all non-null. Otherwise the layout's
        // own image stays.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            Glide.with(context).load(it).placeholder(R.mipmap.img_dialog_author).
                    into(contentView.imgAuthorPhoto)
        }
        contentView.tvGrantVip.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The popup is not dismissed here, so it stays open behind the VIP flow.
            VipLauncher.launch(mContext, eventHelper)
        }
    }

    override fun onDismiss() {
        super.onDismiss()

    }
}
