/*
 * Builds a settings panel for the text lock and binds its rows to TextLockManager. Each row is a
 * view whose child title, hint or checkBox is found by id inside that row. Construction runs
 * initTitles, initState and initViewEvent in that order, so the layout exists before it is read
 * and the switches get their stored values before any listener is attached. Listeners pass the
 * panel to companion functions. These record a tracking event and then change TextLockManager,
 * open system settings or show a dialog. The host can call updatePermissionHints and
 * setCloseEvent.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.AccessibilityHelper
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    /**
     * Set from the context in the inflating constructors. The dialogs fall back to
     * ActivityUtils.getTopActivity() when it is null.
     */
    private var activity: Activity? = null

    /**
     * Both shorter constructors end in the three-argument one with defStyleAttr 0, so all of them
     * run the same setup.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The context must be an Activity. Any other Context, such as an application context,
        // makes this cast throw ClassCastException.
        this.activity = context as Activity
        initTitles()
        // This must run after initTitles, which inflates the layout, and before initViewEvent.
        // Setting isChecked here then fires no listener, so it neither writes the values back to
        // TextLockManager nor sends tracking events.
        initState()
        initViewEvent()
    }

    /**
     * This super constructor exists only from Lollipop on, hence the annotation. The setup is the
     * same as the three-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.activity = context as Activity
        initTitles()
        initState()
        initViewEvent()
    }

    /**
     * Sends one click event through SensorsEventTracker with fixed event name and page values.
     * Callers vary only clickName and, optionally, belongModule.
     */
    private fun trackEvent(clickName: String, belongModule: String = StringDecoder.decode("")) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventName = StringDecoder.decode(""),
                belongPage = StringDecoder.decode(""),
                clickName = clickName,
                belongModule = belongModule
            )
        )
    }

    private fun initTitles() {
        // attachToRoot is true, so the inflated layout becomes this view's child and the lookups
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // Rows share child ids, so each lookup finds the row first and then its title. These calls
        // are not null-checked, so the layout must contain every row id.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
    }

    private fun initViewEvent() {
        // Each lambda passes this panel to a companion function, which reaches back through it for
        // context, activity and tracking.
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked -> onAppLockSwitchChanged(this, buttonView, isChecked) }
        findViewById<View>(R.id.selectApp).setOnClickListener { clickView -> onSelectAppClick(this, clickView) }
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked -> onLockSoundSwitchChanged(this, buttonView, isChecked) }
        findViewById<View>(R.id.appUsePermission).setOnClickListener { clickView -> onAppUsePermissionClick(this, clickView) }
        findViewById<View>(R.id.windowPermission).setOnClickListener { clickView -> onWindowPermissionClick(this, clickView) }
        findViewById<View>(R.id.unlockSetting).setOnClickListener { clickView -> onUnlockSettingClick(this, clickView) }
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener { clickView -> onExemptDisturbTimeClick(this, clickView) }
    }

    private fun initState() {
        // The app lock switch shows isTextLockEnabled. The lock sound switch below shows
        // isAutoLockEnabled, the same flag its listener toggles.
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTextLockEnabled()
        // The exempt-time hint shows the stored lock target, which onExemptDisturbTimeClick saves
        // from the chosen option's enumName.
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text = TextLockManager.getLockTarget()
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isAutoLockEnabled()

        updatePermissionHints()
    }

    fun setCloseEvent(closeEvent: () -> Unit) {
        // The lookup is null-safe, so a layout without a close view ignores this call. Calling it
        // again replaces the earlier listener.
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClick(closeEvent) }
    }

    /**
     * 更新权限状态提示
     */
    fun updatePermissionHints() {
        // Both permissions are read fresh on each call, so the hints reflect a grant or revoke
        // only after this method runs again.
        val hasAccessibility = TextLockManager.isAccessibilityEnabled(context)
        val hasOverlay = TextLockManager.hasOverlayPermission()

        // 应用使用权限
        if (hasAccessibility) {
            // Each branch sets a color and a text on the same hint view. Color.parseColor throws
            // IllegalArgumentException if its argument is not a valid color string.
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        }

        // 上层显示权限
        if (hasOverlay) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setText(StringDecoder.decode(""))
        }

        // A tracking event goes out on every refresh, including the one made by initState during
        // construction.
        trackEvent("", StringDecoder.decode(""))
    }

    companion object {
        /** 应用锁开关 */
        private fun onAppLockSwitchChanged(v: TextLockParameterView, buttonView: CompoundButton?, isChecked: Boolean) {
            // Tracks first, then persists the new state. The listener is attached after initState,
            // so only later changes reach this code.
            v.trackEvent(StringDecoder.decode(""))
            if (isChecked) {
                TextLockManager.enableTextLock()
            } else {
                TextLockManager.disableTextLock()
            }
        }

        /** 选择加锁的应用 */
        private fun onSelectAppClick(v: TextLockParameterView, clickView: View?) {
            v.trackEvent(StringDecoder.decode(""))
            // The dialog gets the panel's activity, or the top activity if that is null. Its
            // callback stores the selected package list through saveLockedPackages.
            DialogBuilder.Builder(v.context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(TextLockSelectAppDialog(v.activity ?: ActivityUtils.getTopActivity(), PageTag.LOCK_SETTING_PARAMETER) { list ->
                    TextLockManager.saveLockedPackages(list)
                })
                .show()
        }

        /** 加锁音效开关 */
        private fun onLockSoundSwitchChanged(v: TextLockParameterView, buttonView: CompoundButton?, isChecked: Boolean) {
            v.trackEvent(StringDecoder.decode(""))
            if (isChecked) {
                // The lock sound row drives the auto-lock setting, the same one initState reads to
                // set this switch.
                TextLockManager.enableAutoLock()
            } else {
                TextLockManager.disableAutoLock()
            }
        }

        /** 应用使用权限授权 */
        private fun onAppUsePermissionClick(v: TextLockParameterView, clickView: View?) {
            v.trackEvent(StringDecoder.decode(""))
            // The click is tracked even when accessibility is already on; in that case nothing
            // else happens.
            if (TextLockManager.isAccessibilityEnabled(v.context)) return

            AccessibilityHelper.openAccessibilitySettings(v.context)
        }

        /** 上层显示权限授权 */
        private fun onWindowPermissionClick(v: TextLockParameterView, clickView: View?) {
            v.trackEvent(StringDecoder.decode(""))
            if (TextLockManager.hasOverlayPermission()) return

            // This asks only when the overlay permission is missing. A grant does nothing here, so
            // the hint changes on a later updatePermissionHints call. A denial shows a short
            // toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // 权限已授予
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }

        /** 解锁设置 */
        private fun onUnlockSettingClick(v: TextLockParameterView, clickView: View?) {
            v.trackEvent(StringDecoder.decode(""))
            // The reset screen opens only once the guide has been shown; before that the user only
            // sees a toast.
            if (TextLockManager.isGuideShown()) {
                TextLockResetAct.start(v.context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        /** 免打扰时段设置 */
        private fun onExemptDisturbTimeClick(v: TextLockParameterView, clickView: View?) {
            v.trackEvent(StringDecoder.decode(""))
            DialogBuilder.Builder(v.context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(TextLockExemptDisturbTimeDialog(v.activity ?: ActivityUtils.getTopActivity()) { time ->
                    v.findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text = "${time.enumName}"
                    TextLockManager.setMinInterval(time.time)
                    TextLockManager.saveLockTarget(time.enumName)
                })
                .show()
        }

        /**
         * Only runs the host's callback; the panel does not hide or remove itself.
         */
        private fun onCloseClick(closeEvent: () -> Unit) {
            closeEvent.invoke()
        }
    }
}
