/*
 * Bootstraps the app process: onCreate stores the instance, turns on ad debug logging in test
 * mode, then runs initModules, which returns at once outside the main process. In the main process
 * it builds the EssentialInfo config and hands it to AppContextHolder before any other module
 * starts. It then starts analytics, session, download, charging, accessibility, lock, widget, pet
 * and island managers in a fixed order. Consent from SessionManager2 gates the new widget manager
 * at startup and is checked again on each header request.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AccessibilityHelper
import unnamed.AdLogger
import unnamed.AnalyticsManager
import unnamed.AppContextHolder
import unnamed.AppLaunchAdManager
import unnamed.AppStateManager
import unnamed.EssentialInfo
import unnamed.HttpHeaderRegistry
import unnamed.PackageHelper
import unnamed.PetManager
import unnamed.SessionManager2
import unnamed.StartupTask
import unnamed.StringDecoder
import unnamed.UserStateMonitor
import unnamed.WidgetUpdater

class MainApplication : Application() {

    companion object {
        /**
         * Set only by initModules in the main process, or through setApplicationOrNull, so other
         * processes get null from getApplicationOrNull.
         */
        private var application: MainApplication? = null
        fun getApplicationOrNull(): MainApplication? = application
        fun setApplicationOrNull(value: MainApplication?) {
            application = value
        }

        /**
         * Assigned near the start of onCreate in every process, before initModules reads it in
         * initConfig.
         */
        lateinit var instance: MainApplication
    }

    private fun initModules() {
        // 检查当前进程是否为主进程
        if (PackageHelper.getCurrentProcessName(this) != packageName) {
            return
        }

        // 1. 配置初始化
        initConfig()

        // 2. 统计管理器
        AnalyticsManager.init(this)

        MainActivityAdManage.getFirstStart()
        // 4. 会话管理
        SessionManager2.logout()

        StartupTask.run()

        application = this
        registerActivityLifecycleCallbacks(AppLaunchAdManager)

        // 9. HTTP头
        initHttpHeaders()

        // 10. 下载工具
        DownloadHelper.init(this)

        // 11. 充电
        ChargeManager.init(this)

        AccessibilityHelper.init(this)

        // 13. 文字锁
        TextLockManager.bindServiceIfEnabled(this)

        // 14. Widget刷新
        WidgetUpdater.init(this)
        MyAppWidgetHelper.init(this)

        // 15. 宠物管理器
        PetManager.init(this)

        // 16. 桌面灵动岛
        DesktopIslandManager.initIsland(this)

        // 17. 用户状态回调
        initUserCallbacks()

        // 18. 已同意隐私时初始化Widget
        if (SessionManager2.isConsentGiven()){
           NewAppWidgetManager.initialize(applicationContext)
        }
    }

    private fun initConfig() {
        val config = EssentialInfo.Builder()
            .setVersionCode(1)
            .setAppPackage(StringDecoder.decode(""))
            .setUmengKey("")
            .setFirebaseKey(StringDecoder.decode(""))
            .setAppsFlyerKey("")
            .build()
        AppContextHolder.init(instance, config)
    }

    /** 用户状态回调 */
    private fun initUserCallbacks() {
        // The readiness and consent callback is installed only in test mode; otherwise nothing is
        // registered with UserStateMonitor here.
        if (AppContextHolder.isTestMode()) {
            UserStateMonitor.setCallback(object : UserStateMonitor.Callback {
                override fun isReady(): Boolean = SessionManager2.isReady()
                override fun isPrivacyAgreed(): Boolean = SessionManager2.isConsentGiven()
            })
        }
    }

    /** HTTP 公共头 */
    private fun initHttpHeaders() {
        HttpHeaderRegistry.setHeadersProvider(object : HttpHeaderRegistry.HeadersProvider {
            override fun getHeaders(): JSONObject? {
                // 未同意隐私时不提供公共头
                if (!SessionManager2.isConsentGiven()) return null
                return AppStateManager.buildRequestParams()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()

        val startTime = System.currentTimeMillis()
        Tag.log(StringDecoder.decode("") + startTime)

        if (AppContextHolder.isTestMode()) {
            AdLogger.setDebug(true)
        }

        // Must come before initModules, because initConfig reads the lateinit instance, which
        // would throw if it were still unassigned.
        instance = this
        initModules()
    }


}
