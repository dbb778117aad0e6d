/*
 * Shows a bottom popup for one theme with four actions: close, set wallpaper, set icon and set
 * widget. Each tap first sends a tracking event tagged with the theme's id and then acts.
 * Wallpaper requests go back to the caller through customCallBack with 100, and destroying the
 * popup sends 0. The icon and widget buttons open a further dialog instead. Listeners are attached
 * in onShow, so the views must exist before any click can arrive.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_theme_set.view.*
import unnamed.DialogBuilder
import unnamed.DialogCallbacks
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * customCallBack is the only path back to the owner, which gets 100 for each wallpaper tap and 0
 * when the popup is destroyed.
 */
class ThemeSetDialog(
    var mContext: AppCompatActivity,
    var themeBean: ThemeBean,
    var customCallBack: ResultCallback3<Int>
) : BaseBottomPopupView(mContext), DialogCallbacks {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun onCreate() {
        super.onCreate()
        // Fires once per creation, before the popup is shown, and records which theme was opened.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                page_pv_type = StringDecoder.decode(""),
                go_wallpaper_type = StringDecoder.decode(""),
                show_detail_source = StringDecoder.decode(""),
                from_page_id = "${themeBean.id}"
            ),
        )
    }


    override fun onShow() {
        super.onShow()
        // These calls run in order on every show; only setListeners does any work here.
        loadData()
        setupViewPager()
        setListeners()
        onReady()
    }

    override fun setListeners() {
        close.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page_pv_type = StringDecoder.decode(""),
                    go_wallpaper_type = StringDecoder.decode(""),
                    search_word = StringDecoder.decode(""),
                    show_detail_source = StringDecoder.decode(""),
                    from_page_id = "${themeBean.id}"
                )
            )
            // Closing sends no value through customCallBack itself; the owner still receives 0
            // later from onDestroy.
            dismiss()
        }
        tvSetWallpaper.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page_pv_type = StringDecoder.decode(""),
                    go_wallpaper_type = StringDecoder.decode(""),
                    search_word = StringDecoder.decode(""),
                    show_detail_source = StringDecoder.decode(""),
                    from_page_id = "${themeBean.id}"
                )
            )
            // The popup stays open after this call, so the owner must do the work and may call
            // setWallpaperButtonState to lock the button.
            customCallBack.call(100)
        }
        tvSetIcon.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page_pv_type = StringDecoder.decode(""),
                    go_wallpaper_type = StringDecoder.decode(""),
                    search_word = StringDecoder.decode(""),
                    show_detail_source = StringDecoder.decode(""),
                    from_page_id = "${themeBean.id}"
                )
            )
            // autoDismiss(true) is passed to the builder for the nested dialog, which is opened
            // over this popup without closing it.
            DialogBuilder.Builder(mContext)
                .autoDismiss(true)
                .asCustom(
                    ThemeSetIconAndWidgetDialog(
                        mContext as AppCompatActivity,
                        themeBean,
                    )
                )
                .show()
        }
        tvSetWidget.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page_pv_type = StringDecoder.decode(""),
                    go_wallpaper_type = StringDecoder.decode(""),
                    search_word = StringDecoder.decode(""),
                    show_detail_source = StringDecoder.decode(""),
                    from_page_id = "${themeBean.id}"
                )
            )
            // Differs from the icon button's dialog only by the extra argument 1.
            DialogBuilder.Builder(mContext)
                .autoDismiss(true)
                .asCustom(
                    ThemeSetIconAndWidgetDialog(
                        mContext as AppCompatActivity,
                        themeBean,
                        1
                    )
                )
                .show()
        }
    }

    // Disables the set-wallpaper button once the wallpaper has been applied.
    fun setWallpaperButtonState(isSetWallpaper: Boolean) {
        // A false value changes nothing, so once the button is locked it stays locked for the life
        // of this view.
        if (isSetWallpaper) {
            // The safe call skips the update if the view is not yet available.
            tvSetWallpaper?.apply {
                isClickable = false
                text = StringDecoder.decode("")
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends 0 on every destroy, whether the popup was closed with the close button or some
        // other way.
        customCallBack.call(0)
    }

    /**
     * This hook and the two below are empty, so onShow does nothing beyond attaching listeners.
     */
    override fun onReady() {}

    override fun setupViewPager() {}

    override fun loadData() {}
}
