/*
 * Launch screen that starts an animated progress bar and waits for AppCore.showPage to report an
 * outcome through an ActivityListener. observeLaunchResult turns onDone into 200 and a policy
 * state of 2 into 500. initData sends 200 to reportLaunchAndStart, which tracks an event,
 * increments the launch count and starts the presenter, and sends 500 to the guest-mode wallpaper
 * list, closing this screen.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import kotlinx.android.synthetic.main.activity_launcher.*
import unnamed.ActivityListener
import unnamed.AppCore
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MyLauncherActivity : BaseOldActivity() {

    companion object {
        @JvmField
        val EXTRA_ID = StringDecoder.decode("")
        @JvmField
        val TAG = StringDecoder.decode("")
    }

    /*
    * 重写返回事件
    * */
    override fun onBackPressed() {
        // When the boolean extra is true, the press is consumed and the activity stays open.
        if (isAirpodsBluetooth)
            return
        super.onBackPressed()
    }

    override fun isTransparentStatusBar(): Boolean {
        return false
    }

    /**
     * Read once from the launching intent on first access; a missing extra yields false.
     */
    private val isAirpodsBluetooth: Boolean by lazy {
        intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    private val launcherPresenter: LauncherPresenter by lazy {
        LauncherPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher;
    }

    override fun initListeners() {
        super.initListeners()
        // No listener is passed, so reaching 95 triggers nothing here; launch flow is driven by
        // initData instead.
        progressLaunch.startProgressAnimation()

    }




    override fun initData() {
        observeLaunchResult {
            // Codes other than 200 and 500 fall through with no action.
            when (it) {
                200 -> {
                    reportLaunchAndStart()
                }

                500 -> {
                    openGuestMode()
                }
            }
        }
    }

    fun reportLaunchAndStart() {
        // 出现启动页的时候上报
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""))
        )
        // Tracking and counting run before the presenter starts, so each launch is recorded even
        // if start fails.
        AppStateManager.incrementLaunchCount()

        launcherPresenter.start()
    }

    private fun openGuestMode() {
        val intent = Intent(this, GuestModeWallpaperListAct::class.java)
        startActivity(intent)
        // Finishing removes this screen, so backing out of the guest list does not return here.
        finish()
    }


    private fun observeLaunchResult(callback: (Int) -> Unit) {
        AppCore.showPage(this@MyLauncherActivity, object : ActivityListener {
            override fun onDone() {
                callback(200)
            }

            override fun onPolicyState(code: Int) {
                // Other policy codes produce no callback, leaving the screen waiting for onDone.
                if (code == 2) {
                    callback(500)
                }
            }
        })
    }
}
