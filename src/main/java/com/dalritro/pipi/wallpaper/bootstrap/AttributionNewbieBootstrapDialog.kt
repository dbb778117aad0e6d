/*
 * Shows a full-screen onboarding popup for one wallpaper, first pointing at the set-wallpaper
 * button and then at the set-skin button. The companion's show() builds the popup and skips it
 * once the skin step has been seen. onCreate() records a tracking event, picks the starting step
 * from showType and wires the clicks. Tapping the blank area moves from the wallpaper step to the
 * skin step, and a second tap closes the popup. Either action button closes the popup and forwards
 * the click to AttributionListener.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_dialog_attribution_newbie_bootstrap.view.*
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 新手引导弹窗
 * @param wallpaperId 壁纸ID
 * @param listener 设壁纸、设皮肤按钮的点击回调监听
 * @param showType 显示类型 0普通 1显示皮肤弹窗
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: AttributionListener?,
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {


    /**
     * skinShown lives in the companion, so every instance shares it for the life of the process,
     * and it stays true until setSkinShown(false) is called.
     */
    companion object {

        // 是否已展示过设皮肤引导，展示过后不再弹出
        private var skinShown = false

        /**
         *  显示新手引导
         *  @param activity 宿主页面
         *  @param wallpaperId 壁纸Id
         *  @param listener 设壁纸、设皮肤按钮的点击事件
         *
         */
        fun show(
            activity: Activity, wallpaperId: Int, listener: AttributionListener,
            showType: Int = 0
        ) {
            // Once any instance has reached the skin step, later calls return here and build no
            // popup.
            if (isSkinShown()) return
            // Tapping outside does not close the popup, so it closes only through a second blank
            // tap or one of the two buttons.
            DialogBuilder.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(
                    AttributionNewbieBootstrapDialog(
                        activity, wallpaperId, listener, showType
                    )
                )
                .show()
        }

        fun isSkinShown() = skinShown

        fun setSkinShown(shown: Boolean) {
            skinShown = shown
        }
    }


    override fun onCreate() {
        // showType 0 takes the first tracking call, and any other value, including 1, takes the
        // else branch.
        if (showType == 0) SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = wallpaperId.toString()
            )
        )
        else SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = wallpaperId.toString()
            )
        )
        // Only showType 1 opens straight on the skin step; any other value keeps the visibilities
        // set in the layout.
        if (showType == 1) {
            // The flag is set as soon as the skin step appears, so closing the popup without a tap
            // still blocks later show() calls.
            skinShown = true
            setWallpaper.visibility = View.GONE
            setWallpaperHint.visibility = View.GONE
            setSkin.visibility = View.VISIBLE
            setSkinHint.visibility = View.VISIBLE
        }
        // 点击空白处：先从设壁纸引导切到设皮肤引导，再点则关闭
        blank.setOnClickListener {
            // The wallpaper button's visibility marks the current step. With showType 0 the first
            // blank tap switches steps and the second closes the popup. With showType 1 the button
            // is already GONE, so the first tap closes it.
            if (setWallpaper.visibility == View.VISIBLE) {
                setWallpaper.visibility = View.GONE
                setWallpaperHint.visibility = View.GONE
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                setSkin.visibility = View.VISIBLE
                setSkinHint.visibility = View.VISIBLE
                // Reaching the skin step by tapping blocks later show() calls, just as showType 1
                // does.
                skinShown = true
            } else {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        setWallpaper.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
            // The popup is asked to close before the listener runs, so the listener's work starts
            // with the dismissal already requested.
            dismiss()
            // listener is nullable in the constructor; when it is null, a click only tracks and
            // closes the popup. show() always passes a non-null listener.
            listener?.onWallpaperClick()
        }
        setSkin.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
            dismiss()
            listener?.onSkinClick()
        }
    }

    /**
     * The synthetic view references used in onCreate (blank, setWallpaper, setWallpaperHint,
     * setSkin, setSkinHint) come from this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }


    /**
     * Each button click calls one of these methods after its tracking event and dismiss().
     */
    interface AttributionListener {
        fun onWallpaperClick()
        fun onSkinClick()
    }
}
