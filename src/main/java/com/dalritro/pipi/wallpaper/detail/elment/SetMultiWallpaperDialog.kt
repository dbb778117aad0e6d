/*
 * Shows a bottom popup where the user makes two choices and then confirms. One choice is yes or
 * no, held in voice; the other is single or multi, held in mode. initView paints both button pairs
 * from the current field values and then wires the six click listeners. Each option click logs a
 * tracking event and calls an update method that writes the field and restyles its pair together.
 * The confirm click logs an event, dismisses the popup, stores the inverse of voice through
 * WallPaperModuleHelper.setAutoSet and passes voice and mode to callBack.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * Function: 设置多张壁纸弹窗
 *
 */
class SetMultiWallpaperDialog(context: Context, var callBack : (Boolean,Int)->Unit) : BaseBottomPopupView(context){

    //是否语音播报
    var voice = !WallPaperModuleHelper.isSettingEnabled()
    //壁纸数量(单张 1 - 多张 2)
    var mode : Int = 1

    /**
     * Layout inflated by the base popup; it must contain every view id looked up below.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

    override fun initView() {
        super.initView()

        // Painting happens before any click is possible, so the popup opens with the
        // construction-time values. For example, voice starts false when
        // WallPaperModuleHelper.isSettingEnabled() returns true, and mode starts at 1.
        updateVoiceButtons(voice)
        updateModeButtons(mode)

        initClickListeners()
    }

    /**
     * Confirm handler: the tracking event is sent first, then the popup closes and the setting and
     * callback are applied.
     */
    private fun onSetClick(dialog: SetMultiWallpaperDialog, view: View) {

        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

        dialog.dismiss()
        // The stored setting is the opposite of voice, so choosing yes (voice true) stores false,
        // and choosing no stores true.
        WallPaperModuleHelper.setAutoSet(!voice)
        // The fields keep their values after dismiss, so the callback gets the last selections.
        // For example, no plus multi arrives as (false, 2).
        dialog.callBack.invoke(dialog.voice, dialog.mode)

    }

    override fun onCreate() {
        super.onCreate()

        //曝光埋点
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), action = StringDecoder.decode("")))
    }

    //===========初始化事件===========
    private fun initClickListeners() {
        // Each handler receives this dialog explicitly and reads or writes state through that
        // reference.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onCloseClick(this@SetMultiWallpaperDialog, v) }
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener { v -> onVoiceYesClick(this@SetMultiWallpaperDialog, v) }
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener { v -> onVoiceNoClick(this@SetMultiWallpaperDialog, v) }
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener { v -> onSingleClick(this@SetMultiWallpaperDialog, v) }
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener { v -> onMultiClick(this@SetMultiWallpaperDialog, v) }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { v -> onSetClick(this@SetMultiWallpaperDialog, v) }

    }

    /**
     * Closing only dismisses; neither the setting nor callBack is touched, so the selections are
     * discarded.
     */
    private fun onCloseClick(dialog: SetMultiWallpaperDialog, v: View?){
        dialog.dismiss()
    }

    private fun onVoiceYesClick(dialog: SetMultiWallpaperDialog, v: View?){
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

        // Sets voice and restyles the pair in one step.
        dialog.updateVoiceButtons(true)
    }

    private fun onVoiceNoClick(dialog: SetMultiWallpaperDialog, v: View?){
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

        dialog.updateVoiceButtons(false)
    }

    private fun onSingleClick(dialog: SetMultiWallpaperDialog, v: View?){
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

        // 1 is the single value that updateModeButtons checks for.
        dialog.updateModeButtons(1)
    }

    private fun onMultiClick(dialog: SetMultiWallpaperDialog, v: View?){
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

        // Any value other than 1 selects the multi styling; 2 is the value the callback reports
        // for this choice.
        dialog.updateModeButtons(2)
    }

    /**
     * The selected side gets the common background and button colour, and the other side gets the
     * grey background and black text. Both sides are restyled every time, so repeated clicks leave
     * exactly one highlighted.
     */
    private fun updateVoiceButtons(selectedYes: Boolean) {
        voice = selectedYes

        if (selectedYes) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /**
     * Despite the parameter name, this takes the mode number. Only 1 highlights single; every
     * other value takes the else branch and highlights multi. mode stores the raw value, so a call
     * with 3 would show multi but report 3 to the callback.
     */
    private fun updateModeButtons(selectedSingle: Int) {
        mode = selectedSingle

        if (selectedSingle == 1) {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))

            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }

}
