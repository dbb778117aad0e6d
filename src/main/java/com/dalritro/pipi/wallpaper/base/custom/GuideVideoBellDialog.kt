/*
 * Shows a full-screen guide popup for video ringtones, and onShow tracks an event each time it
 * appears. Tapping the image tracks a click event, opens HotSubjectWallpaperListAct and clears
 * isShowAd4GuideDismiss before dismissing. Because that flag is cleared, onDismiss skips both its
 * tracking and the callback. Any other dismissal, such as a tap on the content area, tracks
 * another event and calls VideoBellCallback.close when a callback is set.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 视频铃声引导弹框
 */
class GuideVideoBellDialog(
    var mContext: Context,
    var callback: VideoBellCallback? = null
) : BaseFullScreenPopupView(mContext) {

    /**
     * This starts as true, so every plain dismissal reports. Only the image-click path sets it to
     * false, and nothing sets it back.
     */
    var isShowAd4GuideDismiss = true // 控制弹框dismiss时是否上传曝光

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.imgVideoBell).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(
                Intent(
                    mContext,
                    HotSubjectWallpaperListAct::class.java
                )
            )
            // The flag must be cleared before dismiss, because dismissal leads into onDismiss,
            // which checks it.
            isShowAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                Element_Content = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // When the flag is false, neither the event nor close() fires. The caller therefore gets
        // no close() when the user leaves through the image.
        if (isShowAd4GuideDismiss) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.guide_look_video_bell

    interface VideoBellCallback {
        fun close()
    }
}
