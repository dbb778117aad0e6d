/*
 * Screen that lets a user set TransparentWallpaperService2 as the live wallpaper once subscription
 * checks pass. Tapping the setup row stores a preference and reports a tracking event. It then
 * sends users who hold none of the month, year or lifetime VIP states to the VIP page, and asks
 * everyone else for a runtime permission. A granted permission either reports success at once,
 * when the service is already the active wallpaper, or opens an external screen with request code
 * 100 and checks the active wallpaper again in onActivityResult. The activity stays on EventBus
 * from initPresenter until onDestroy, so other code can restart the permission step or trigger the
 * exchange offer.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLaunchAdManager
import unnamed.AppStateManager
import unnamed.ExchangeManager
import unnamed.FromPageDescription
import unnamed.ActivityInfoProvider
import unnamed.VipLauncher
import unnamed.RequestPermissionEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TransparentActivity : BaseActivity() {
    companion object {
        /**
         * Puts the caller's page tag on the intent; callers that omit it get PageTag.UNKNOWN.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            ActivityInfoProvider.attachPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    /**
     * 设置屏幕透视
     */
    private val transparentScreenSetup: RelativeLayout by lazy {
        // Resolved on first access, which happens in initViews; touched before the content view is
        // set, findViewById would return null and fail this non-null type.
        findViewById(R.id.transparent_screen_setup)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun initViews() {
        super.initViews()
        val activity = this
        transparentScreenSetup.setOnClickListener {
            // The preference is written before the VIP check, so it is stored even when the user
            // ends up on the VIP page.
            SPUtils.getInstance().put(StringDecoder.decode(""), StringDecoder.decode(""))
            activity.onSetupRequested()
        }
    }


    override fun initPresenter() {
        super.initPresenter()
        // Matched by the unregister in onDestroy; the two subscriber methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this)
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                originSource = StringDecoder.decode(""),
                wallPaperType = StringDecoder.decode(""),
                pageType = StringDecoder.decode(""),
                from = pageTag.info
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: RequestPermissionEvent) {
        // This path skips the VIP check in onSetupRequested and goes straight to the permission
        // request.
        requestPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: FromPageDescription) {
        // Matches the same PageTag.TRANSPARENT.des value passed as fromPage when the VIP page is
        // launched; the offer is then shown only if ExchangeManager allows it and the user lacks
        // the month VIP state.
        if (data.fromPageDes == PageTag.TRANSPARENT.des) {
            if (ExchangeManager.canShow() && !AppStateManager.hasMonthVip()) {
                ExchangeManager.show(this)
            }
        }
    }

    private fun onSetupRequested() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                originSource = StringDecoder.decode(""),
                wallPaperType = StringDecoder.decode(""),
                toast = StringDecoder.decode(""),
                pageType = StringDecoder.decode(""),
                from = pageTag.info
            )
        )
        // Holding any one of the three VIP states is enough to continue; with none, the user gets
        // a toast and the VIP page, and the permission is never requested.
        if (!AppStateManager.hasMonthVip()
            && !AppStateManager.hasYearVip()
            && !AppStateManager.hasLifetimeVip()
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            VipLauncher.launch(this, EventHelper().apply {
                fromPage = PageTag.TRANSPARENT.des
            })
            return
        }
        requestPermission()
    }


    private fun requestPermission() {
        // The wallpaper is set only from onGranted; a denial ends the flow with a toast and
        // nothing retries it.
        PermissionUtils.permission(StringDecoder.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    setLiveWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            }).request()
    }

    /**
     * 设置透视壁纸
     */
    private fun setLiveWallpaper() {
        // Skips the external screen when the service is already the active wallpaper and reports
        // success directly.
        if (isLiveWallpaperActive) {
            // 已经设置成功了，直接回调
            WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TRANSPARENT_WALLPAPER, pageType = pageTag)
            return
        }
        val intent = Intent(StringDecoder.decode(""))
        val info = ComponentName(applicationContext, TransparentWallpaperService2::class.java)
        intent.putExtra(StringDecoder.decode(""), info)
        AppLaunchAdManager.setSkipAd()
        // Request code 100 must match the check in onActivityResult, or the result is never
        // examined.
        startActivityForResult(intent, 100)
    }

    private val isLiveWallpaperActive: Boolean
        /**
         * @return 判断是否设置成功
         */
        get() {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            val info = wallpaperManager?.wallpaperInfo
            // True only when both the active wallpaper's service class name and its package match
            // this app's service, compared case-insensitively; with no live wallpaper active, info
            // is null and the result is false.
            if (info != null && applicationContext != null) {
                return TransparentWallpaperService2::class.java.name.equals(
                    info.serviceName,
                    ignoreCase = true
                ) && applicationContext.packageName.equals(info.packageName, ignoreCase = true)
            }
            return false
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored, and success is judged by reading the active wallpaper again,
        // so a cancelled screen simply reports nothing.
        if (requestCode == 100) {
            if (isLiveWallpaperActive) {
                // 壁纸设置成功
                WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TRANSPARENT_WALLPAPER, pageType = pageTag)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
