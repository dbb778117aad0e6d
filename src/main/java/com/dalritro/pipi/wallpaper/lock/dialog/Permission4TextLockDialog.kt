/*
 * Bottom popup that asks for two grants, the draw-over-other-apps permission and an accessibility
 * service, and reports back through callBack once both are on. Each button sends an analytics
 * event and opens the matching system settings. The user returns from settings to the host
 * activity, so a lifecycle observer on that activity's ON_START rechecks both grants. The observer
 * is registered in onCreate and removed in onDismiss, so the check runs only while the dialog is
 * alive. Both update methods read a grant and repaint its button, so every check also refreshes
 * the view.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import kotlinx.android.synthetic.main.dialog_permission_for_text_lock.view.*
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class Permission4TextLockDialog(var mContext: Activity, var callBack: (Int) -> Unit) :
    BaseBottomPopupView(mContext) {

    // 创建一个观察者实例
    val observer: LifecycleObserver by lazy {
        // Adding this to a lifecycle that is already started replays ON_START at once. So
        // checkPermissions also runs as soon as the dialog is created, and if both grants already
        // exist it reports 200 and closes immediately.
        object : LifecycleObserver {
            // 当 Lifecycle.Event 为 ON_START 的事件触发回调时，此方法会调用
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                checkPermissions()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        // 将观察者添加到 Activity
        (mContext as? AppCompatActivity)?.lifecycle?.addObserver(observer)

        // Paints both buttons to match the current grants before any listener can fire.
        updateAdPermissionView()
        updateFloatPermissionView()

        tvFloatPermission.setOnClickListener {
            // Tapping a button whose grant is already on does nothing.
            if (!isOverlayGranted()) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                AppLaunchAdManager.setSkipAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // 回调处理最后统一由onStart观察者处理
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        tvAdPermission.setOnClickListener {
            // An accessibility service cannot be switched on from inside the app, so this opens
            // the system accessibility settings and relies on the ON_START recheck when the user
            // comes back.
            if (!AccessibilityHelper.isServiceEnabled(mContext)) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                AppLaunchAdManager.setSkipAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                AccessibilityHelper.openSettings(mContext)
            }
        }

        this.imgClose.setOnClickListener {
            dismiss()
        }
    }

    private fun checkPermissions() {
        // Both update calls run before the test, so each button is repainted even when the first
        // grant is off; an inline && would skip the second.
        val adPermissionIsOpen = updateAdPermissionView()
        val floatPermissionIsOpen = updateFloatPermissionView()

        // Only when both grants are on does callBack get code 200 and the dialog close; otherwise
        // the dialog stays open for the remaining grant.
        if (adPermissionIsOpen && floatPermissionIsOpen) {
            // 权限均已开启
            callBack.invoke(200)
            dismiss()
        }
    }

    // 关闭弹窗时会被调用
    override fun onDismiss() {
        super.onDismiss()
        // 判断权限是否打开
        val adPermissionOpen: Boolean = updateAdPermissionView()
        val floatPermissionOpen: Boolean = updateFloatPermissionView()
        var permissionClose: String? = null
        if (adPermissionOpen && floatPermissionOpen) {
            permissionClose = StringDecoder.decode("")
        } else if (adPermissionOpen) {
            permissionClose = StringDecoder.decode("")
        } else if (floatPermissionOpen) {
            permissionClose = StringDecoder.decode("")
        } else {
            permissionClose = StringDecoder.decode("")
        }
        // Reports the close event with that label. The observer is removed right after, so a later
        // ON_START of the activity cannot run checkPermissions on a dismissed dialog.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                permissionClose
            )
        )
        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    /**
     * 动态更新无障碍服务的权限按钮状态
     */
    private fun updateAdPermissionView(): Boolean {
        // Returns the grant state and restyles tvAdPermission: a grey outline when on, and the
        // theme outline with the common button color when off.
        val adPermissionIsOpen: Boolean = AccessibilityHelper.isServiceEnabled(mContext)
        if (adPermissionIsOpen) {
            tvAdPermission.setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            tvAdPermission.text = StringDecoder.decode("")
            tvAdPermission.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            tvAdPermission.setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            tvAdPermission.text = StringDecoder.decode("")
            tvAdPermission.setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return adPermissionIsOpen
    }

    /**
     * 动态更新悬浮窗权限状态
     */
    private fun updateFloatPermissionView(): Boolean {
        // Same pattern as updateAdPermissionView, applied to tvFloatPermission and the overlay
        // grant.
        val floatPermission = isOverlayGranted()
        if (floatPermission) {
            tvFloatPermission.setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            tvFloatPermission.text = StringDecoder.decode("")
            tvFloatPermission.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            tvFloatPermission.setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            tvFloatPermission.text = StringDecoder.decode("")
            tvFloatPermission.setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return floatPermission
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    /**
     * 所需权限是否都已经打开？
     */
    fun isAllPermissionsGranted(): Boolean {
        // Reads the two grants without touching any view, so it can be called before the popup's
        // layout is inflated.
        return isOverlayGranted() && AccessibilityHelper.isServiceEnabled(mContext)
    }


    private fun isOverlayGranted(): Boolean {
        // Before Android 6.0 (API 23), apps received the overlay permission at install time, so it
        // counts as granted here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true
        return PermissionUtils.isGrantedDrawOverlays()

    }
}
