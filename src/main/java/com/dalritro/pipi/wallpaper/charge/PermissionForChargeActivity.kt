/*
 * Runs a settings screen with three steps for the charging screen: overlay permission (type 0),
 * lock-screen display (type 1) and pop-up (type 2). initViews restores each step's done state from
 * ChargeManager settings. The overlay button asks for the permission directly, while the other two
 * buttons record pendingAction and open the app's system settings page. When the user comes back,
 * onStart shows CheckPermissionDialog for that step and marks it done only if the user confirms.
 * onDestroy calls ChargeManager's stateCallback when all three steps are satisfied, then clears
 * the callback.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import kotlinx.android.synthetic.main.activity_permission_for_charge.*
import unnamed.AppLaunchAdManager
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 充电屏设置
 */
class PermissionForChargeActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }

    /**
     * -1 means no step is waiting for confirmation; 1 and 2 are the step types passed to
     * CheckPermissionDialog. A click sets it, and onStart reads it and resets it.
     */
    var pendingAction = -1


    override fun initViews() {
        super.initViews()

        // Only steps 1 and 2 are stored in settings; step 0 is checked live against the real
        // overlay permission.
        val settings = ChargeManager.instance.getSettings()
        //更新 状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                updateOpenStatus(0)
            }
        } else {//android 6.0 以下是不需要  获取悬浮窗权限
            // Below API 23 the overlay step is treated as done, so its button is hidden.
            updateOpenStatus(0)

        }

        // Restoring a step through updateOpenStatus also writes the same flag back and saves the
        // settings.
        if (settings.isLockShowOpened()) {
            updateOpenStatus(1)

        }

        if (settings.isPopOpened()) {
            updateOpenStatus(2)

        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener { onBackClicked() }

        tvOpenFloatPermission.setOnClickListener {
            // Reset to -1 so that coming back from the overlay permission screen shows no
            // confirmation dialog.
            pendingAction = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppLaunchAdManager.setSkipAd()
                // Below API 23 the click does nothing, but initViews has already hidden this
                // button there.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                        )
                        )

                        // Updates the UI only; the overlay grant is not persisted and is rechecked
                        // on the next launch.
                        updateOpenStatus(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        tvOpenLockShow.setOnClickListener {
            pendingAction = 1
            AppLaunchAdManager.setSkipAd()
            // The lock-show state is not read back from the system; the user confirms it in
            // onStart's dialog after returning.
            PermissionUtils.launchAppDetailsSettings()
        }

        tvOpenPop.setOnClickListener {
            pendingAction = 2
            AppLaunchAdManager.setSkipAd()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    private fun onBackClicked() {
        finish()
    }

    override fun initPresenter() {
        super.initPresenter()
        SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), null,
                StringDecoder.decode("")
        )
        )
    }

    /**
     * Hides the step's button and shows its check mark; types 1 and 2 also set their stored flag,
     * and any other type changes nothing on screen.
     */
    fun updateOpenStatus(type: Int) {
        val manager = ChargeManager.instance
        val settings = manager.getSettings()
        when (type) {
            0 ->// 悬浮窗 权限
            {
                tvOpenFloatPermission.visibility = View.GONE
                imgOpenFloatOk.visibility = View.VISIBLE
            }

            1 -> // 锁屏显示
            {
                tvOpenLockShow.visibility = View.GONE
                imgOpenLockOk.visibility = View.VISIBLE
                settings.setLockShowOpened(true)
            }

            2 ->
            {
                tvOpenPop.visibility = View.GONE
                imgOpenPopOk.visibility = View.VISIBLE
                settings.setPopOpened(true)
            }
            else -> {
            }
        }
        // Runs for every type, including 0 and unknown values, which then save the settings
        // unchanged.
        manager.saveSettings(settings)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = ChargeManager.instance
            val settings = manager.getSettings()
            // All three conditions must hold; below API 23 the callback is never invoked and is
            // only cleared.
            if (PermissionUtils.isGrantedDrawOverlays() && settings.isPopOpened() && settings.isLockShowOpened()) {
                val callback = manager.stateCallback
                callback?.onChanged()
            }
        }

        // Cleared in every case, so the ChargeManager singleton keeps no callback once this screen
        // is gone.
        ChargeManager.instance.stateCallback = null
    }


    override fun onStart() {
        super.onStart()
        // onStart also runs on the first launch and after overlay requests, where pendingAction is
        // -1, so no dialog appears.
        if (pendingAction == -1) {
            return
        }
        // Example: tapping tvOpenLockShow sets pendingAction to 1 and opens settings; on return,
        // this dialog opens for type 1, and result 1 logs an event and calls updateOpenStatus(1).
        DialogBuilder.Builder(this)
                .setCustomDialog(CheckPermissionDialog(this, pendingAction)
                        .withCallback(object : CheckPermissionDialog.Callback2 {
                            override fun onChoice(type: Int, result: Int) {
                                // Any result other than 1 leaves the step unchanged, so the user
                                // can tap its button again.
                                if (result == 1) {
                                    when (type) {
                                        1 -> {
                                            SensorsEventTracker.track2(
                                                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode("")
                                            )
                                            )
                                        }
                                        2 -> {
                                            SensorsEventTracker.track2(
                                                    StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode("")
                                            )
                                            )
                                        }
                                    }
                                    updateOpenStatus(type)
                                }
                            }
                        }))
                .show()


        // Reset right after the dialog is shown, so a later onStart, for example after returning
        // from the background, does not show it again.
        pendingAction = -1
    }
}
