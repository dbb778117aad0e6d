/*
 * Shows a full-screen guide popup for setting multiple wallpapers, which the companion's show
 * builds and hands to XPopup. Each time the popup appears it stores true in an SPUtils boolean
 * preference and sends a SensorsEventTracker event. isShown reads that kind of preference with
 * false as the default. Tapping the image runs the caller's callback and then dismisses. Any other
 * tap on the content only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.lxj.xpopup.XPopup

/**
 * 设置多壁纸引导弹框
 */
class GuideSetMultiWallpaperDialog(
    var mContext: Context,
    var setWallpaperCallback: () -> Unit,
) : BaseFullScreenPopupView(mContext) {

    companion object {
        private val PREF_KEY = StringDecoder.decode("")

        /**
         * 显示弹框
         *
         * @param onWallSet 点击立即设为壁纸后回调
         */
        fun show(context: Context, onWallSet: () -> Unit) {
            // The caller's lambda becomes setWallpaperCallback. XPopup then drives onCreate,
            // onShow and onDismiss.
            val dialog = GuideSetMultiWallpaperDialog(context, onWallSet)
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        }

        fun isShown(): Boolean {
            return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
        }

        /**
         * 保存已显示状态
         */
        fun saveShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // The image's own listener takes its taps, so this path closes the popup without running
        // the callback.
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs while the popup is still attached, and only then does dismissal
            // start.
            setWallpaperCallback.invoke()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The flag is written on every display, whether or not the user acts on the popup.
        saveShown()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                Element_Content = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.guide_set_multi_wallpaper
}
