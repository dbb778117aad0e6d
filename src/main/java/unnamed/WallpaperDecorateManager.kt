/*
 * Singleton that stores decoration settings in SPUtils preferences, binds DecorateService and
 * forwards show and remove requests to the binder that service returns. applyWallPaper or
 * restoreIfNeeded must run first: they set the enabled flag and bind, and until onServiceConnected
 * stores the binder, show and remove do nothing. Permission requests keep one pending callback
 * that the notify methods resolve.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.DecorateService.DecorateBinder
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object WallpaperDecorateManager {

    /**
     * Preference keys for the bean JSON, the enabled, shown and restore-pending flags and the
     * opacity float.
     */
    private val keyWallPaperBean = StringDecoder.decode("")
    private val keyDecorateEnabled = StringDecoder.decode("")
    private val keyDecorateShown = StringDecoder.decode("")
    private val keyRestorePending = StringDecoder.decode("")
    private val keyOpacity = StringDecoder.decode("")
    /**
     * In-memory copy of the bean, set by applyWallPaper or filled lazily from preferences by
     * getWallPaperBean.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * Held weakly, so once the binder is collected currentBinder returns null and show and remove
     * calls become no-ops until a new bind connects.
     */
    private var binderRef: WeakReference<DecorateBinder>? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val binder = service as DecorateBinder
            binderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }
    private var permissionCallback: PermissionCallback? = null

    /**
     * BIND_AUTO_CREATE starts the service if needed, and each call binds the same shared
     * connection again.
     */
    private fun bindService(context: Context) {
        context.bindService(
            Intent(
                context,
                DecorateService::class.java,
            ), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }


    private fun enableDecorate() {
        SPUtils.getInstance().put(keyDecorateEnabled, true)
    }

    private fun disableDecorate() {
        SPUtils.getInstance().put(keyDecorateEnabled, false)
    }

    private val actionShowDecorate = StringDecoder.decode("")
    private val actionHideDecorate = StringDecoder.decode("")
    /**
     * Does nothing unless the enabled flag is set. The show action shows the view only when the
     * shown flag is stored. The hide action also calls showOnAction, but only when restore is
     * pending. Any other string removes the view. Example: enabled, hide action and restore
     * pending false give no call at all.
     */
    fun onAction(action: String) {
        if (isDecorateEnabled()) {
            when (action) {
                actionShowDecorate -> {
                    if (isDecorateShown()) {
                        showOnAction()
                    }
                }

                actionHideDecorate -> {
                    if (isRestorePending()) {
                        showOnAction()
                    }
                }

                else -> {
                    handleUnknownAction()
                }
            }
        }
    }

    private fun handleUnknownAction() {
        removeDecorateView()
    }

    private fun showOnAction() {
        showDecorateView()
    }

    /**
     * Kept only in memory and starts at 50 in each process; getOpacity reads the stored float
     * instead.
     */
    private var opacityPercent = 50
    fun getOpacityPercent() = opacityPercent
    fun setOpacityPercent(percent: Int) {
        opacityPercent = percent
        // Maps 0..100 linearly onto 0.1..0.7: 0 gives 0.1, 50 gives 0.4 and 100 gives 0.7. Values
        // outside the range are not clamped, so 200 stores 1.3.
        SPUtils.getInstance().put(keyOpacity, (0.1f + (percent / 100f) * 0.6f))
    }

    /** Whether the decoration is laid over WeChat. */
    fun setIsWeChat(enabled: Boolean) {
        SPUtils.getInstance().put("decorate_wechat", enabled)
    }

    /** Whether the decoration is laid over QQ. */
    fun setIsQQ(enabled: Boolean) {
        SPUtils.getInstance().put("decorate_qq", enabled)
    }

    fun getOpacity(): Float {
        // Returns 0.5 when nothing has been stored, not the 0.4 that the default 50 percent maps
        // to.
        return SPUtils.getInstance().getFloat(keyOpacity, 0.5f)
    }


    private fun currentBinder(): DecorateBinder? {
        return binderRef?.get()
    }

    fun isDecorateShown(): Boolean {
        return SPUtils.getInstance().getBoolean(keyDecorateShown, false)
    }

    fun setDecorateShown(show: Boolean) {
        SPUtils.getInstance().put(keyDecorateShown, show)
    }

    fun isRestorePending(): Boolean {
        return SPUtils.getInstance().getBoolean(keyRestorePending, false)
    }

    fun setRestorePending(pending: Boolean) {
        SPUtils.getInstance().put(keyRestorePending, pending)
    }

    fun setBinderRef(ref: WeakReference<DecorateBinder>?) {
        binderRef = ref
    }

    fun getBinderRef(): WeakReference<DecorateBinder>? {
        return binderRef
    }

    /**
     * Returns the cached bean first; otherwise it parses the stored JSON and caches the result. An
     * empty string or a parse failure returns null and leaves the stored value, so the next call
     * tries again.
     */
    fun getWallPaperBean(): WallPaperBean? {
        if (wallPaperBean != null) {
            return wallPaperBean
        } else {
            val sp = SPUtils.getInstance().getString(keyWallPaperBean)
            if (!TextUtils.isEmpty(sp)) {
                try {
                    val wallPaperBean = GsonUtils.fromJson(sp, WallPaperBean::class.java)
                    try {
                        this.wallPaperBean = wallPaperBean
                    } catch (_: Exception) {
                    }
                    return wallPaperBean
                } catch (e: Exception) {
                    return null
                }
            } else {
                return null
            }
        }

    }


    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(keyDecorateEnabled, false)
    }

    /**
     * Re-enables and rebinds only when a flag says the view was showing or is due back; it does
     * not show the view itself.
     */
    fun restoreIfNeeded(context: Context) {
        if (isRestorePending() || isDecorateShown()) {
            enableDecorate()
            bindService(context)
        }
    }

    fun applyWallPaper(context: Context, bean: WallPaperBean) {
        enableDecorate()
        wallPaperBean = bean
        // Persisted as JSON so getWallPaperBean can rebuild it after the in-memory copy is lost.
        SPUtils.getInstance().put(keyWallPaperBean, GsonUtils.toJson(bean))
        bindService(context)
    }

    fun showDecorateView() {
        if (getWallPaperBean() != null) {
            currentBinder()?.show()
        }
    }

    fun removeDecorateView() {
        currentBinder()?.removeDecorateView()

    }

    /**
     * Check accessibility service status.
     *
     * @return True if the accessibility service is enabled, false otherwise.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val service =
            context.packageName + "/" + DecorateAccessibilityService::class.java.getCanonicalName()
        var accessibilityEnabled = 0
        try {
            // A missing setting leaves the value at 0, so the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                context.getApplicationContext().getContentResolver(),
                StringDecoder.decode(""),
            )
        } catch (ignored: Settings.SettingNotFoundException) {
        }

        val colonSplitter = TextUtils.SimpleStringSplitter(':')

        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.getApplicationContext().getContentResolver(),
                StringDecoder.decode("")
            )
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                // The setting holds colon-separated entries. Each entry goes to
                // StringMatcher.matches against the package/class string built above, and the
                // first match returns true.
                while (colonSplitter.hasNext()) {
                    val accessibilityService = colonSplitter.next()

                    if (StringMatcher.matches(accessibilityService, service, true)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    fun openSettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    fun requestPermission(context: Context, callback: Callback2<Int>) {
        // Replaces any earlier pending callback; a grant is reported as 1 and a failure as 0.
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }

        }
        context.startActivity(
            Intent(
                context,
                PermissionForDecorateViewActivity::class.java
            )
        )
    }

    fun notifyPermissionGranted() {
        // Clearing after the call means each callback fires at most once, and later notifications
        // with nothing pending do nothing.
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    interface PermissionCallback {
        //授权成功
        fun onGranted();

        //授权失败
        fun onFailed();
    }
}
