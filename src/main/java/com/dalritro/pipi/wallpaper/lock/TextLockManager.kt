/*
 * Runs the text-lock feature as a process-wide singleton. It stores the chosen wallpaper, the
 * on/off flags, the locked package list and the page state in key-value storage, and reaches
 * TextLockService through a bound binder. setTextLock is the entry point: it checks the overlay
 * and accessibility permissions (showing a dialog when either is missing), downloads the wallpaper
 * if no local file exists, then calls openTextLockFunction to persist the bean, bind the service
 * and show the success screen. Later, onAppSwitched matches the foreground package against the
 * saved list and either shows the overlay, throttled by minIntervalMillis, or removes it. Overlay
 * calls do nothing until onServiceConnected has stored the binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.lang.ref.WeakReference
import unnamed.ActivityInfoProvider
import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.ResultCallback3
import unnamed.StringDecoder

object TextLockManager {

    /** The title the text-lock events give the page that [pageInfo] names: that page's event name. */
    fun getPageTitle(pageInfo: String?): String = PageTag.values().firstOrNull { it.info == pageInfo }?.des ?: ""

    private val KEY_WALLPAPER_JSON = StringDecoder.decode("")
    private val KEY_TEXT_LOCK_ENABLED = StringDecoder.decode("")
    private val KEY_RESERVED = StringDecoder.decode("")
    private val KEY_AUTO_LOCK_ENABLED = StringDecoder.decode("")

    private val KEY_PAGE_TAG = StringDecoder.decode("")
    private val KEY_PAGE_INFO = StringDecoder.decode("")

    private val KEY_LOCK_TARGET = StringDecoder.decode("")
    private val KEY_LOCKED_PACKAGES = StringDecoder.decode("")
    private val KEY_GUIDE_SHOWN = StringDecoder.decode("")
    private val KEY_SETUP_DONE = StringDecoder.decode("")

    /**
     * Holds the callback from requestDecoratePermission until onPermissionGranted or
     * onPermissionDenied fires it once and clears it. A second request made before then replaces
     * the first.
     */
    private var pendingPermissionCallback: PermissionCallback? = null
    /**
     * In-memory copy of the saved wallpaper, set by openTextLockFunction or filled lazily from
     * storage by loadWallpaperBean.
     */
    private var wallpaperBean: WallPaperBean? = null
    private var lastUpdateMillis = 0L
    //两次刷新之间的最小间隔
    private var minIntervalMillis = 1000L // 默认1秒
    /**
     * A weak reference, so this object does not keep the binder alive. It stays null until the
     * service connects, and get() may return null later.
     */
    var binderRef: WeakReference<TextLockService.TextLockBinder>? = null

    // 允许配置最小间隔，设置最小值为1秒
    fun setMinInterval(intervalMillis: Long) {
        // Example: setMinInterval(300) stores 1000, while setMinInterval(2500) stores 2500.
        minIntervalMillis = if (intervalMillis < 1000L) 1000L else intervalMillis
    }
    //判断距上次更新是否超过最小间隔
    private fun isIntervalElapsed(): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastUpdateMillis
        // The comparison is strict. With a 1000 ms interval and the last update at 5000, a call at
        // 6000 returns false and a call at 6001 returns true.
        return elapsed > minIntervalMillis
    }

    //数据更新的时间
    fun markUpdated() {
        // Only this method moves lastUpdateMillis, so isIntervalElapsed always measures from the
        // last call made here.
        lastUpdateMillis = System.currentTimeMillis()
    }

    //判断间隔执行的方法
    fun refreshIfDue() {
        // Without a saved wallpaper there is nothing to show, so the overlay is skipped even when
        // the interval has passed.
        if (loadWallpaperBean() == null) return
        if (isIntervalElapsed()) {
            // Null-safe chain: it does nothing if the service never connected or the binder has
            // been collected.
            binderRef?.get()?.showOverlay()
        }
    }

    //判断是否拥有悬浮窗权限
    fun hasOverlayPermission(): Boolean {
        // Before API 23 (M) the overlay permission is granted at install time, so the runtime
        // check is skipped.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
    //检查悬浮窗与无障碍权限，未授予时弹出权限对话框
    private fun checkPermission(activity: Activity, call: (Int) -> Unit) {
        // Both permissions are needed. When both are held, the callback runs synchronously with
        // 200.
        if (hasOverlayPermission() && isAccessibilityEnabled(activity)) {
            call.invoke(200)
        } else {
            DialogBuilder.Builder(activity)
                .setDialog(Permission4TextLockDialog(activity) {
                    // Only a 200 result from the dialog continues. Any other result leaves call
                    // uninvoked, so setTextLock stops there.
                    if (it == 200) {
                        call.invoke(200)
                    }
                })
                .show()
        }
    }

    //无障碍权限判断
    fun isAccessibilityEnabled(context: Context): Boolean {
        val packageName: String = context.getPackageName()
        // Builds the "package/ServiceClass" form in which the enabled-services setting lists
        // components.
        val targetServiceName = packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        // Stays 0 when the setting is missing and the exception is caught, and then the method
        // returns false.
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
        } catch (e: Settings.SettingNotFoundException) {
        }
        // The setting value is a colon-separated list of component names, split here one entry at
        // a time.
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue: String? = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()
                    // Matches case-insensitively and returns on the first hit.
                    if (accessibilityService.equals(targetServiceName, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun startActionIntent(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }
    //文字锁已启用时重新启用并绑定服务
    fun bindServiceIfEnabled(context: Context) {
        // Writes the enabled flag again and binds the service, so binderRef is set again in a
        // fresh process. It does nothing while the flag is false.
        if (isTextLockEnabled()) {
            enableTextLock()
            bindTextLockService(context)
        }
    }
    //设置封面 申请悬浮窗权限 保存缓存 开启服务 保存信息
    fun setTextLock(context: Activity?, bean: WallPaperBean?, setSuccessfulCallBack: () -> Unit = {}){
        //参数为空时直接返回
        context ?: return
        // A null activity or bean ends the call quietly, and setSuccessfulCallBack is not run.
        bean ?: return
        // The order is permission, then download, then openTextLockFunction. Each step runs only
        // after the previous one reports 200.
        checkPermission(context) {
            Tag.log(StringDecoder.decode(""))
            val downLoadSuccess: (Int) -> Unit = {
                Tag.log(StringDecoder.decode(""))
                openTextLockFunction(context, bean, setSuccessfulCallBack)
            }
            downloadWallpaperIfMissing(context, bean, downLoadSuccess)
        }
    }
    //设置封面结果保存
    fun openTextLockFunction(activity: Activity, bean: WallPaperBean, eb: () -> Unit = {}){
        enableTextLock()
        wallpaperBean = bean
        // The bean is kept both in memory and as JSON, so loadWallpaperBean can restore it after
        // the process restarts.
        val json = GsonUtils.toJson(wallpaperBean)
        SPUtils.getInstance().put(KEY_WALLPAPER_JSON, json)
        // bindService is asynchronous: binderRef is only set later, in onServiceConnected.
        bindTextLockService(activity)
        WallPaperModuleHelper.showSetSuccess(
            activity      = activity,
            scene         = SetSuccessScene.TEXT_LOCK,
            bean          = bean,
            pageTag       = ActivityInfoProvider.getPageTag(activity)
        )
        // Persists the package names of the in-memory lockedApps list, so the apps set through
        // setLockedApps become the ones onAppSwitched reacts to. A null list is stored as an empty
        // array.
        saveCurrentLockedApps()
        markGuideShown()
        eb.invoke()
    }
    private fun downloadWallpaperIfMissing(activity: Activity, bean: WallPaperBean, pb: (Int) -> Unit) {
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        // When the file already exists, the download is skipped and pb runs synchronously.
        if (java.io.File(path).exists()) {
            pb.invoke(200)
        } else {
            AppStateManager.showProgressBar(
                StringDecoder.decode(""),
                activity = activity
            )
            DownloadHelper.download(
                activity,
                bean,
                object : DownloadCallback<WallPaperBean> {
                    override fun onDownloadProgress(currentSize: Int, totalSize: Int) {

                    }

                    override fun onDownloadSuccess(result: WallPaperBean) {
                        AppStateManager.hideProgressBar(activity)
                        // The progress bar is hidden before the destroyed check, so it is removed
                        // even when the chain stops here.
                        if (activity.isDestroyed) return
                        val localPath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
                        // Checks again that the file exists after the download. If it does not, pb
                        // is not called and setTextLock ends.
                        if (java.io.File(localPath).exists()) {
                            pb.invoke(200)
                        }
                    }

                    override fun onDownloadFailed() {
                        // A failure only hides the progress bar. No callback runs, so setTextLock
                        // ends without enabling anything.
                        AppStateManager.hideProgressBar(activity)
                    }
                }
            )
        }
    }
    private fun bindTextLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. All binds share the single
        // serviceConnection object.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // The cast expects TextLockService to return its TextLockBinder from onBind.
            val bd = service as TextLockService.TextLockBinder
            binderRef = WeakReference(bd)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }
    private fun saveCurrentLockedApps() {
        saveLockedPackages(lockedApps)
    }
    private fun markGuideShown() {
        SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
    }
    fun isTextLockEnabled() = SPUtils.getInstance().getBoolean(KEY_TEXT_LOCK_ENABLED, false)
    fun isGuideShown() = SPUtils.getInstance().getBoolean(KEY_GUIDE_SHOWN, false)
    //申请装饰权限
    fun requestDecoratePermission(context: Context, callback: ResultCallback3<Int>) {
        // A later call overwrites this before the earlier result arrives, so only the newest
        // caller hears back.
        pendingPermissionCallback = object : PermissionCallback {
            // The results map to ints: 1 for granted, 0 for failed.
            override fun onGranted() = callback.call(1)

            override fun onFailed() = callback.call(0)
        }
        context.startActivity(
            Intent(context, PermissionForDecorateViewActivity::class.java)
        )
    }
    //启用文字锁
    fun enableTextLock() {
        // This flag gates bindServiceIfEnabled and onAppSwitched.
        SPUtils.getInstance().put(KEY_TEXT_LOCK_ENABLED, true)
    }
    //禁用文字锁
    fun disableTextLock() {
        SPUtils.getInstance().put(KEY_TEXT_LOCK_ENABLED, false)
    }
    fun enableAutoLock() {
        SPUtils.getInstance().put(KEY_AUTO_LOCK_ENABLED, true)
    }
    fun disableAutoLock() {
        SPUtils.getInstance().put(KEY_AUTO_LOCK_ENABLED, false)
    }
    fun isAutoLockEnabled() = SPUtils.getInstance().getBoolean(KEY_AUTO_LOCK_ENABLED, false)
    fun saveLockTarget(target: String) = SPUtils.getInstance().put(KEY_LOCK_TARGET, target)
    fun getLockTarget(): String = SPUtils.getInstance().getString(KEY_LOCK_TARGET, StringDecoder.decode(""))
    fun setLockedApps(apps: ArrayList<AppInfoBean>?) {
        lockedApps = apps
    }
    fun getLockedApps(): ArrayList<AppInfoBean>? = lockedApps
    fun saveLockedPackages(apps: ArrayList<AppInfoBean>?) {
        // Only package names are kept. For example, two apps become a JSON array of their two
        // package-name strings.
        val list = apps?.map { it.packageName } ?: emptyList()
        val json = GsonUtils.toJson(list)
        SPUtils.getInstance().put(KEY_LOCKED_PACKAGES, json)
    }
    fun getLockedPackages(): List<String> {
        val json = SPUtils.getInstance().getString(KEY_LOCKED_PACKAGES, StringDecoder.decode(""))
        // If parsing yields null, an empty list is returned instead.
        val list = GsonUtils.fromJson<List<String>>(json, GsonUtils.getListType(String::class.java))
        return list ?: emptyList()
    }
    fun onPermissionGranted() {
        // Fires once and then clears, so a later result with no new request does nothing.
        pendingPermissionCallback?.onGranted()
        pendingPermissionCallback = null
    }
    fun onPermissionDenied() {
        pendingPermissionCallback?.onFailed()
        pendingPermissionCallback = null
    }
    fun dismissTextLock() {
        // Does nothing when no binder is available.
        getBinder()?.removeOverlay()
    }
    private fun getBinder() = binderRef?.get()

    private fun savePageTag(pageTag: String) {
        // Page tag and page info use AndroidApi storage, while the other keys in this object use
        // SPUtils.
        AndroidApi.getStorage().put(KEY_PAGE_TAG, pageTag)
    }
    private fun savePageInfo(info: String) {
        AndroidApi.getStorage().put(KEY_PAGE_INFO, info)
    }
    //应用切换
    fun onAppSwitched(packageName: String) {
        // When the feature is off, the overlay is neither shown nor dismissed.
        if (!isTextLockEnabled()) return
        // Example: with ["com.a"] saved, switching to com.a shows the overlay if the interval has
        // passed, and switching to any other package removes it.
        if (getLockedPackages().contains(packageName)) {
            refreshIfDue()
        } else {
            dismissTextLock()
        }
    }
    //页面信息
    fun getPageInfo(): String = AndroidApi.getStorage().getString(KEY_PAGE_INFO, "")
    //页面标签
    fun getPageTag(): String = AndroidApi.getStorage().getString(KEY_PAGE_TAG, "")
    //标签
    fun getPageTagText(pageTag: String?): String =
        when (pageTag){
            // Compares pageTag with each PageTag's info. A null or unmatched tag falls to the else
            // branch.
            PageTag.TEXT_LOCK_LIST_VIEW.getInfo() -> StringDecoder.decode("")
            PageTag.VIDEO_COMMUNITY.getInfo() -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    //页面保存
    fun savePageState(pageTag: String, pageInfo: String) {
        // Tag and info are written as two separate puts.
        savePageTag(pageTag)
        savePageInfo(pageInfo)

    }
    //权限结果回调
    interface PermissionCallback {fun onGranted()
        fun onFailed()}
    fun loadWallpaperBean(): WallPaperBean? {
        // Reads storage only while the cache is empty. After the first successful parse, the
        // cached bean is returned.
        if (wallpaperBean == null) {
            val json = SPUtils.getInstance().getString(KEY_WALLPAPER_JSON)
            // A parse failure is swallowed and leaves the cache null, so null is returned.
            if (!TextUtils.isEmpty(json)) {
                try {
                    val bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    wallpaperBean = bean
                } catch (e: Exception) {}
            } else return null
        }
        return wallpaperBean
    }
    /**
     * Held in memory only, until saveCurrentLockedApps writes its package names to storage.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null

    //标记设置完成状态
    fun markSetupDone() {
        // Persisted on its own and read only by isSetupDone.
        SPUtils.getInstance().put(KEY_SETUP_DONE, true)
    }

    //检查是否已完成设置
    fun isSetupDone(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_SETUP_DONE, false)
    }
}
