/*
 * Shows a bottom popup that asks the user to grant two permissions: drawing over other apps and an
 * accessibility service. It reports the current permission state once when created, and logs each
 * button tap through a shared tracking helper. A lifecycle observer is attached to the host
 * activity while the popup is open. It refreshes both buttons on every ON_START, so their look
 * follows the real permission state after the user comes back from the system screens. The
 * observer is removed on dismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*
import unnamed.AccessibilityHelper
import unnamed.AppLaunchAdManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * mContext must be an AppCompatActivity because its lifecycle is observed. The three string
 * arguments are copied unchanged into every tracking event.
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
) : BaseBottomPopupView(mContext) {

    /**
     * addObserver replays ON_START right away if the activity is already started, so the buttons
     * also get their first state during onCreate.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    override fun onCreate() {
        // Runs once per onCreate, before the observer is attached.
        reportPermissionState()

        (mContext as AppCompatActivity).lifecycle.addObserver(observer)

        initClickListeners()
    }

    /** 初始化点击事件 */
    private fun initClickListeners() {
        // 悬浮窗权限授权按钮
        tvFloat.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            if (!canDrawOverlays()) {
                // setSkipAd is called only when the app is about to leave for a permission screen.
                AppLaunchAdManager.setSkipAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Left empty because the ON_START observer redraws the button when the
                    // activity comes back.
                    override fun onGranted() {

                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }
        // 无障碍权限授权按钮
        tvAccessible.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The settings screen opens only while the service is off; a tap when it is already on
            // only logs the event.
            if (!AccessibilityHelper.isAccessibilityServiceEnabled(mContext)) {
                AppLaunchAdManager.setSkipAd()
                AccessibilityHelper.openAccessibilitySettings(mContext)
            }
        }

    }

    /**
     * Below API 23 (M), overlay drawing has no runtime grant, so it counts as allowed.
     */
    private fun canDrawOverlays() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    /** 更新无障碍按钮状态 */
    private fun updateAccessibleButton(): Boolean {
        if (AccessibilityHelper.isAccessibilityServiceEnabled(context)) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvAccessible.text = StringDecoder.decode("")
            tvAccessible.isClickable = false
            return true
        } else {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvAccessible.text = StringDecoder.decode("")
            tvAccessible.isClickable = true
        }
        return false
    }

    /** 更新悬浮窗按钮状态 */
    private fun updateFloatButton(): Boolean {
        // Same two-state pattern as the accessibility button, driven by canDrawOverlays.
        if (canDrawOverlays()) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvFloat.text = StringDecoder.decode("")
            tvFloat.isClickable = false
            return true
        } else {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tvFloat.text = StringDecoder.decode("")
            tvFloat.isClickable = true
        }
        return false
    }

    /** 权限状态上报 */
    private fun reportPermissionState() {
        val enabled = AccessibilityHelper.isAccessibilityServiceEnabled(mContext)
        val canDrawOverlays = canDrawOverlays()
        // Branch order matters: the both-granted case must come first. For example, enabled=true
        // with overlay=true hits the first branch, while enabled=true with overlay=false falls
        // through to the third.
        when {
            enabled && canDrawOverlays -> {
                // 已开启悬浮窗权限 & 已开启无障碍权限
                trackEvent(
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            canDrawOverlays -> {
                // 已开启悬浮窗权限
                trackEvent(
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            enabled -> {
                // 已开启无障碍权限
                trackEvent(
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            else -> {
                // 权限都未开启
                trackEvent(
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
        }
    }

    /**
     * Builds every event with a fixed id, tab and module plus this dialog's constructor values.
     * Only type, position and extra vary per call.
     */
    private fun trackEvent(
        eventType: String,
        eventPosition: String = StringDecoder.decode(""),
        eventExtra: String = ""
    ) {
        SensorsEventTracker.track2(
            id = StringDecoder.decode(""),
            jsonObj = SensorsEventTracker.buildEventJson(
                eventTab = StringDecoder.decode(""),
                eventModule = StringDecoder.decode(""),
                eventType = eventType,
                eventPosition = eventPosition,
                eventExtra = eventExtra,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId,
            ),
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_repair

    /**
     * Removing the observer first stops later ON_START events from touching this popup's views
     * after it is dismissed.
     */
    override fun onDismiss() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }
}
