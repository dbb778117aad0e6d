/*
 * Shows a centered popup that lets the user put petBean in place of one of the first two pets
 * returned by PetManager.getPetViews. initView first loads both preview images and caches their
 * beans in pet1 and pet2, then wires the close button and the two replace buttons. A replace click
 * passes its cached pet and petBean to PetManager.replacePet, reports 1 through callBack and
 * dismisses. Opening the dialog and each button click are reported to SensorsEventTracker.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AddPet4DoubleDialog(
    context: Context,
    var petBean: PetBean,
    var callBack: ResultCallback3<Int>? = null
) : BaseCenterPopupView(context) {

    /**
     * Set only by loadPreviewImages when at least two pet views exist. Otherwise they stay null
     * and the replace buttons skip replacePet.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null
    var mContext: Context = context
    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_double

    /**
     * Caps the width at the screen width minus 64dp; for example, a 1080px screen at density 3
     * gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun initView() {
        super.initView()
        // Runs before the listeners are bound, so pet1 and pet2 already hold the beans shown in
        // the previews when a replace button is tapped.
        loadPreviewImages()
        bindClickListeners()
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), fromModule = StringDecoder.decode("")))
    }

    // ====================== 初始化数据 ======================
    private fun loadPreviewImages() {
        PetManager.getPetViews().apply {
            // With fewer than two views, no image is loaded and both pets stay null. With more
            // than two, only the first two are offered.
            if (size >= 2) {
                pet1 = get(0).bean
                Glide.with(mContext).load(pet1?.previewImage)
                    .into(findViewById<ImageView>(R.id.imgPet1))

                pet2 = get(1).bean
                Glide.with(mContext).load(pet2?.previewImage)
                    .into(findViewById<ImageView>(R.id.imgPet2))
            }
        }
    }

    // ====================== 绑定点击事件 ======================
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }

        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            // Attaches the replaced pet's wallpaperName, or an empty string when pet1 is null.
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pet1?.wallpaperName ?: ""))
            pet1?.let { old -> PetManager.replacePet(old, petBean) }
            // Reports 1 even when pet1 is null and nothing was replaced.
            callBack?.call(1)
            dismiss()
        }

        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pet2?.wallpaperName ?: ""))
            pet2?.let { old -> PetManager.replacePet(old, petBean) }
            callBack?.call(1)
            dismiss()
        }
    }


}
