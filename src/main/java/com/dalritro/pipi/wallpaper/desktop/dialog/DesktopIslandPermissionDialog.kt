/*
 * Shows a bottom popup that walks the user through granting overlay-drawing and accessibility
 * permissions, and runs the listener when Next is tapped with both granted. On create it logs a
 * shown event, registers a lifecycle observer on the activity and wires the buttons. The observer
 * restyles both permission buttons whenever the activity reaches ON_START, so coming back from a
 * system settings screen refreshes them. Button taps and the final close are reported through
 * sendEvent, which attaches the constructor's source, subtitle and description to every event. On
 * destroy it reports which permissions ended up granted and removes the observer.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * source, description and subtitle are only copied into tracking events, while the listener is
 * only invoked from the Next button.
 */
class DesktopIslandPermissionDialog(
    mActivity: AppCompatActivity,
    private val source: String = "",
    private val description: String = "",
    private val subtitle: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(mActivity) {

    /**
     * Same activity passed to the base popup; used for lifecycle registration and the
     * accessibility checks.
     */
    var mContext: AppCompatActivity = mActivity

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }

    override fun onCreate() {
        sendEvent("", StringDecoder.decode(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        initEvent()
    }

    override fun onDestroy() {
        // The status event is sent before the observer is removed and before super tears the popup
        // down.
        sendPermissionStatusEvent()
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    private fun initEvent() {
        // 关闭按钮
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // 开启悬浮窗
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            sendEvent(StringDecoder.decode(""))
            // Only requests when missing; the granted case needs no work because ON_START restyles
            // the button after the user returns.
            if (!hasOverlayPermission()) {
                // Called just before the app leaves for a system settings screen, here and in the
                // accessibility branch.
                AppLaunchAdManager.setSkipAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {

                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }

        }
        // 开启无障碍
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            sendEvent(StringDecoder.decode(""))
            if (!AccessibilityHelper.isAccessibilityEnabled(mContext)) {
                //跳转无障碍服务设置
                AppLaunchAdManager.setSkipAd()
                AccessibilityHelper.openAccessibilitySettings(mContext)
            }
        }
        // 悬浮窗教程
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            CourseDialogLauncher.showFloat(context)
        }
        // 无障碍教程
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            CourseDialogLauncher.showAccessible(context)
        }
        // 下一步
        findViewById<TextView>(R.id.next).setOnClickListener {
            sendEvent(StringDecoder.decode(""))
            // Both permissions are required: with accessibility on but overlay off, or the
            // reverse, a toast shows and the dialog stays open.
            if (!(AccessibilityHelper.isAccessibilityEnabled(mContext) && hasOverlayPermission())) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // The listener runs before dismiss, so the caller acts while the dialog is still
            // showing; dismissal then leads to the status event.
            listener.invoke()
            dismiss()
        }

    }

    /**
     * Property initializers run at construction, so this is set before onCreate registers it.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleButton()
            refreshFloatButton()
        }
    }

    private fun refreshFloatButton(): Boolean {
        // Granted gives the grey style and turns clicking off; missing gives the highlighted style
        // and turns it on. Returns whether the permission is held.
        return if (hasOverlayPermission()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    private fun refreshAccessibleButton(): Boolean {
        // Same pattern as the overlay button, driven by the accessibility check.
        return if (AccessibilityHelper.isAccessibilityEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * 检查悬浮窗权限（适配Android 6.0+）
     */
    private fun hasOverlayPermission(): Boolean {
        // Before API 23 the overlay permission is granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true // 6.0以下默认true
        return PermissionUtils.isGrantedDrawOverlays()
    }

    /** 引导弹窗埋点 */
    private fun sendEvent(
        action: String,
        target: String = StringDecoder.decode(""),
        detail: String = ""
    ) {
        // action varies per call, target falls back to a decoded default, and detail stays empty
        // except for the close-time status events; description is sent as the imageUrl field.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action,
                target,
                detail,
                subtitle,
                source = source,
                imageUrl = description
            )
        )
    }

    /** 弹窗关闭时统计权限状态 */
    private fun sendPermissionStatusEvent() {
        val isGrantA = AccessibilityHelper.isAccessibilityEnabled(mContext)
        val isGrantD = hasOverlayPermission()

        // Order matters: both granted is tested first, then overlay only, then accessibility only.
        // For example, accessibility on with overlay off skips the first two branches and lands on
        // the third.
        when {
            isGrantA && isGrantD -> {
                sendEvent(action = StringDecoder.decode(""), detail = StringDecoder.decode(""))
            }

            isGrantD -> {
                sendEvent(action = StringDecoder.decode(""), detail = StringDecoder.decode(""))
            }

            isGrantA -> {
                sendEvent(action = StringDecoder.decode(""), detail = StringDecoder.decode(""))
            }

            else -> {
                sendEvent(action = StringDecoder.decode(""), detail = StringDecoder.decode(""))
            }
        }
    }
}
