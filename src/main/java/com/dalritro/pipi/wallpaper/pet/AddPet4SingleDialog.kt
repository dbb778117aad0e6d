/*
 * A centered popup that lets the user add the given PetBean as a new pet or use it to replace the
 * single pet currently shown. initView first calls loadPet1, which keeps that shown pet as pet1
 * only when there is exactly one pet view, and then wires up the close, add and replace buttons.
 * Add passes petBean to PetManager.displayPet. Replace passes pet1 and petBean to
 * PetManager.replacePet. Both then pass 1 to the optional callback and dismiss the popup. Each
 * button makes a SensorsEventTracker.track2 call, and so does onCreate.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_add_pet_for_single.view.*
import unnamed.PetManager
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 添加宠物给单个宠物用的弹框
 */
class AddPet4SingleDialog(context: Context, bean: PetBean, callBack: ResultCallback3<Int>? = null)
    : BaseCenterPopupView(context) {

    /**
     * Optional receiver of the result: add and replace both call it with 1, while close never
     * calls it.
     */
    var callBack: ResultCallback3<Int>? = null
    var petBean: PetBean
    /**
     * Stays null unless loadPet1 finds exactly one pet view.
     */
    var pet1: PetBean? = null
    lateinit var mContext: Context

    init {
        this.mContext = context
        this.petBean = bean
        this.callBack = callBack
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode("")))
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        imgClose.setOnClickListener { onCloseClick() }
        
        clAddPet.setOnClickListener { onAddPetClick() }
        
        clReplacePet.setOnClickListener { onReplacePetClick() }
    }
    
    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick() {
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
        dismiss()
    }
    
    /**
     * 添加宠物按钮点击事件
     */
    private fun onAddPetClick() {
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
        
        PetManager.displayPet(petBean)
        callBack?.call(1)
        dismiss()
    }
    
    /**
     * 替换宠物按钮点击事件
     */
    private fun onReplacePetClick() {
        SensorsEventTracker.track2(StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
        
        // When pet1 is null no replacement happens, yet the callback still receives 1 and the
        // popup still closes.
        pet1?.let { PetManager.replacePet(it, petBean) }
        callBack?.call(1)
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun getMaxWidth(): Int {
        // Width cap of screen width minus 64 dp on each side combined. For example, a 1080 px
        // screen at density 3 gives 1080 - 192 = 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun initView() {
        super.initView()
        // loadPet1 runs before the listeners are set, so pet1 is already resolved by the time
        // replace can be tapped.
        loadPet1()
        initClickListeners()
    }
    
    /**
     * 加载单独宠物数据
     */
    private fun loadPet1() {
        val viewPets = PetManager.getPetViews()
        // With zero pet views, or two or more, pet1 stays null and replace does not change any
        // pet.
        if (viewPets.size == 1) {
            val petView = viewPets[0]
            pet1 = petView.bean
        }
    }
}
