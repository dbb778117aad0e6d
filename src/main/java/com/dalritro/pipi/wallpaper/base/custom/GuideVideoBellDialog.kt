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

    var isShowAd4GuideDismiss = true // 控制弹框dismiss时是否上传曝光

    override fun 巼巼惽惽巼() {
        super.巼巼惽惽巼()
        惽昰巼犭昰惽昰犭惽.setOnClickListener {
            犭昰巼巼昰巼()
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
            isShowAd4GuideDismiss = false
            犭昰巼巼昰巼()
        }
    }

    override fun 犭巼巼昰() {
        super.犭巼巼昰()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                Element_Content = StringDecoder.decode("")
            )
        )
    }

    override fun 巼巼巼巼犭() {
        super.巼巼巼巼犭()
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
