/*
 * Shows one pet from a bean held in the companion object, loads its resources into petView and
 * lets the user turn the pet on with the open button. A click must pass two flags before anything
 * happens: openPetEnabled, set from PetManager.containsPet, and petLoaded, set by PetLoader. Users
 * who see ads and lack a month VIP go through a support-author dialog and an unlock ad the first
 * time they open each pet. Everyone else, and any pet already marked as opened in the store from
 * AndroidApi.getSpUtils, goes straight to openPetOnUiThread. That method stores the opened mark,
 * reports events and calls PetManager.showPet; its callback greys the button, records the open and
 * plays a second ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_pet_detail.*
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.JsonEventReporter
import unnamed.EventSource
import unnamed.EventType
import unnamed.PetEvent
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.ExecInfo
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PetDetailAct : BaseActivity() {
    
    companion object {
        /**
         * Shared by all instances: start or setBean sets it before the page opens, every step
         * below reads it, and onDestroy sets it back to null.
         */
        private var currentBean: PetBean? = null
        
        fun setBean(bean: PetBean?) {
            currentBean = bean
        }
        
        fun getBean(): PetBean? {
            return currentBean
        }

        /** The bean the unlock dialog's reports name: the pet on show. */
        fun createEventBean(): ExecInfo? = currentBean as? ExecInfo
        
        /**
         * 启动宠物详情页面
         * @param context 上下文
         * @param bean 宠物数据
         * @param pageTag 页面标签
         */
        fun start(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            // The bean is kept in the static field rather than put in the intent, so the new
            // activity reads it through the companion once it is created.
            currentBean = bean
            val intent = Intent(context, PetDetailAct::class.java)
            // 传递页面标签到宠物详情页
            ActivityInfoProvider.attachPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
    
    // 宠物是否加载成功标记
    private var petLoaded = false
    
    // 宠物是否可以打开标记（按钮是否可用）
    private var openPetEnabled = false
    
    override fun initViews() {
        super.initViews()
    }
    
    override fun getLayoutId(): Int =
        R.layout.activity_pet_detail
    
    override fun initEvents() {
        super.initEvents()
        // 打开宠物按钮
        tvOpenPet.setOnClickListener {
            onOpenPetClick()
        }
        // 关闭按钮
        imgClose.setOnClickListener {
            onCloseClick()
        }
    }
    
    override fun initBackTitle() {
        super.initBackTitle()
        // Without a bean nothing loads and openPetEnabled keeps its false default, so the open
        // button ignores every click.
        val bean = currentBean ?: return
        
        // 显示加载进度条
        AppStateManager.showProgressBar(StringDecoder.decode(""))
        
        // 加载宠物资源
        PetLoader(bean, object : CommonCallBack<PetBean, PetBean> {
            // This is the only place petLoaded becomes true, and onOpenPetClick drops clicks until
            // it does.
            override fun onSuccess(data: PetBean) {
                // 隐藏进度条
                AppStateManager.hideProgressBar()
                // 标记宠物加载成功
                petLoaded = true
                
                // 在petView上post绑定数据
                petView.post {
                    // Posted, so showing and binding the view run later from petView's message
                    // queue on the main thread.
                    petView.visibility = View.VISIBLE
                    petView.bindPet(data)
                }
            }
            
            // On failure petLoaded stays false, so the button does nothing even if it is enabled.
            override fun onFailure(errorData: PetBean) {
                // 隐藏进度条
                AppStateManager.hideProgressBar()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).load()
        
        // 检查宠物是否已添加，如果已添加则禁用按钮
        if (PetManager.containsPet(bean)) {
            // A pet that PetManager already holds gets the grey image and the disabled flag. This
            // check runs right after load() is called, not after loading finishes.
            setOpenButtonDisabled()
        } else {
            enableOpenButton()
        }
    }
    
    /**
     * Both guards must pass first. The click is then tracked, and the unlock flow is used only
     * when ads are shown, the user has no month VIP and this pet has no opened mark. For example,
     * a non-VIP user opening pet 7 a second time goes straight to openPetOnUiThread.
     */
    private fun onOpenPetClick() {
        // 如果按钮不可用（灰态），拦截点击
        if (!openPetEnabled) {
            return
        }
        
        // 如果宠物未加载成功，拦截点击
        if (!petLoaded) {
            return
        }
        
        // 上报宠物详情页开启宠物按钮点击埋点
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), currentBean?.wallpaperName ?: "",
                pageTag = pageTag.getInfo()
            )
        )
        
        // 检查VIP状态
        if (AdManager.shouldShowAds() && !AppStateManager.hasMonthVip()) {
            // 非VIP用户，检查是否已开启过宠物
            if (isPetOpened()) {
                // 该宠物已开启过，不再拦截，直接开启宠物
                openPetOnUiThread()
            } else {
                // 该宠物还未打开过，拦截处理
                showUnlockFlow()
            }
        } else {
            // VIP users, and any case where AdManager.shouldShowAds is false, open the pet at once
            // without an unlock ad.
            openPetOnUiThread()
        }
    }
    
    /**
     * 展示解锁流程
     * 弹出解锁弹窗，回调后播放广告，广告回调中开启宠物
     */
    private fun showUnlockFlow() {
        // 创建EventHelper
        val eventHelper = EventHelper()
        // The helper carries the current bean and the source page into the dialog's reports.
        eventHelper.bean = currentBean
        eventHelper.fromPage = StringDecoder.decode("")
        eventHelper.actionType = 10
        
        // 显示支持作者弹窗
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            eventHelper,
            object : ActionCallback {
                // Runs when the user accepts the dialog. The progress bar shown here is hidden
                // when the unlock ad either fails or is shown.
                override fun onAction() {
                    AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                    // 播放解锁广告
                    AdController.Builder(AdTag.AD_44020)
                        .withSkipChecks()
                        .withContainer(AdContainer())
                        .withListener(object : AdCallback2() {
                            override fun onAdLoaded(ad: AdController) {
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                        StringDecoder.decode(""), StringDecoder.decode("")
                                    )
                                )
                            }
                            // A failed ad only hides the progress bar. The pet is not opened, so
                            // the user can tap the button again.
                            override fun onAdFailed(ad: AdController) {
                                AppStateManager.hideProgressBar()
                            }
                            override fun onAdShown(ad: AdController) {
                                AppStateManager.hideProgressBar()
                            }
                            // Closing the ad is the only route from this flow to
                            // openPetOnUiThread.
                            override fun onAdClosed(ad: AdController) {
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""), StringDecoder.decode(""), null,
                                        StringDecoder.decode(""), StringDecoder.decode("")
                                    )
                                )
                                openPetOnUiThread()
                            }
                        })
                        .build()
                        .show(this@PetDetailAct)
                }
            }
        )
    }
    
    /**
     * 保存该宠物已开启的标记
     */
    private fun savePetOpened() {
        // The key is a decoded prefix followed by the bean's id, so each pet has its own mark.
        // isPetOpened builds the same key, and the two must stay in step.
        val key = StringDecoder.decode("") + currentBean?.id
        AndroidApi.getSpUtils().put(key, true)
    }
    
    /**
     * 检查该宠物是否已开启过
     */
    private fun isPetOpened(): Boolean {
        val key = StringDecoder.decode("") + currentBean?.id
        // Defaults to false, so a pet that has never been opened reads as locked.
        return AndroidApi.getSpUtils().getBoolean(key, false)
    }
    
    private fun onCloseClick() {
        finish()
    }
    
    /**
     * Runs each time the page returns to the foreground, so the show tracking and the
     * petDetailShow event repeat each time, not once per launch.
     */
    override fun onStart() {
        super.onStart()
        // 上报宠物详情页展示埋点
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), null,
                StringDecoder.decode(""), currentBean?.wallpaperName ?: "",
                pageTag = pageTag.getInfo()
            )
        )
        // 上报宠物详情页展示事件
        val petEvent = PetEvent(
            currentBean?.id?.toString() ?: "",
            EventSource.pageSource(),
            EventType.petDetailShow()
        )
        petEvent.setFirstDayFlag(AppStateManager.getFirstDayValue().toString())
        petEvent.setSex(AppStateManager.getSex().toString())
        JsonEventReporter.report(petEvent)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // After this a new start call must set the bean again before the page can load anything.
        currentBean = null
    }
    
    /**
     * 禁用打开宠物按钮（设置灰态图）
     */
    private fun setOpenButtonDisabled() {
        // onOpenPetClick checks this flag, not the image.
        openPetEnabled = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }
    
    /**
     * 启用打开宠物按钮（设置正常图）
     */
    private fun enableOpenButton() {
        openPetEnabled = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }
    
    /**
     * 播放宠物广告
     */
    private fun showPetAd() {
        // Played after the pet is shown. Its listener callbacks are all empty, so the ad's result
        // has no effect on the page.
        AdController.Builder(AdTag.AD_22012)
            .withSkipChecks()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(ad: AdController) {
                }
                override fun onAdFailed(ad: AdController) {
                }
                override fun onAdShown(ad: AdController) {
                }
                override fun onAdClicked(ad: AdController) {
                }
            })
            .build()
            .show(this)
    }
    
    /**
     * 在UI线程执行开启宠物和播放广告
     */
    private fun openPetOnUiThread() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so both click handlers and ad callbacks can call this method. The opened mark
        // is saved before showPet is called, so the next click on this pet skips the unlock
        // dialog.
        runOnUiThread {
            // 保存该宠物已开启/解锁的标记
            savePetOpened()
            
            // 上报点击开启按钮事件
            val petEvent = PetEvent(
                currentBean?.id?.toString() ?: "",
                EventSource.pageSource(),
                EventType.petOpen()
            )
            petEvent.setFirstDayFlag(AppStateManager.getFirstDayValue().toString())
            petEvent.setSex(AppStateManager.getSex().toString())
            JsonEventReporter.report(petEvent)
            
            // 开启宠物，然后在回调中播放广告
            val bean = currentBean
            // The local copy keeps the bean fixed for showPet and recordOpen even if the companion
            // field changes later.
            if (bean != null) {
                PetManager.showPet(this, bean, object : ResultCallback3<Int> {
                    override fun call(arg: Int) {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""),
                            SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), currentBean?.wallpaperName ?: "",
                                pageTag = pageTag.getInfo()
                            )
                        )
                        // 上报开启宠物成功事件
                        val successPetEvent = PetEvent(
                            currentBean?.id?.toString() ?: "",
                            EventSource.pageSource(),
                            EventType.petOpenAd()
                        )
                        successPetEvent.setFirstDayFlag(AppStateManager.getFirstDayValue().toString())
                        successPetEvent.setSex(AppStateManager.getSex().toString())
                        JsonEventReporter.report(successPetEvent)
                        // 关闭按钮并设置灰色图
                        setOpenButtonDisabled()
                        // The button was greyed just above, so taps during the following ad are
                        // dropped. recordOpen gets the local bean, while the reports above read
                        // the companion field.
                        PetPresenter.recordOpen(bean)
                        showPetAd()
                    }
                })
            }
        }
    }
}
