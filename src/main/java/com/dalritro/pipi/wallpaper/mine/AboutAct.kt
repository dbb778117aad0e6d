/*
 * About screen: it fills the title, version and app-name labels and links the disclaimer,
 * user-agreement and policy rows to their actions. In test mode it also counts rapid taps on the
 * logo. A main-looper Handler resets the count once 500 ms pass without another tap.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.StringDecoder
import unnamed.openWebPage
import unnamed.uploadPreferredId
import unnamed.uploadSecondaryId

class AboutAct : BaseActivity() {
    /**
     * Taps in the current burst; reset to 0 by handler.
     */
    var clickCount = 0 //计数

    /**
     * Any message it receives clears clickCount; onLogoClick posts one delayed after each tap.
     */
    var handler: Handler = object : Handler(
        Looper.getMainLooper()
    ) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    /**
     * Ignored outside test mode and while tvDevicesId is visible. Removing the pending reset
     * before posting a new one means taps under 500 ms apart keep adding up. For example, three
     * taps 300 ms apart reach 3, and the count resets 500 ms after the third tap.
     */
    private fun onLogoClick(act: AboutAct, view: View) {
        if (!AppContextHolder.isTestMode()) return
        val tvDevicesId = act.findViewById<TextView>(R.id.tvDevicesId)
        if (tvDevicesId.visibility == View.VISIBLE) return
        handler.removeCallbacksAndMessages(null)
        //计算点击次数
        act.clickCount++
        handler.sendEmptyMessageDelayed(4096, 500)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_about

    override fun initViews() {
        super.initViews()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = StringDecoder.decode("")
        val tvAboutVersion = findViewById<TextView>(R.id.tvAboutVersion)
        // Decoded prefix followed by the installed version name.
        val versionName = StringDecoder.decode("") + AppUtils.getAppVersionName()
        tvAboutVersion.text = versionName
        val tvAboutName = findViewById<TextView>(R.id.tvAboutName)
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        // Captured so each click handler receives this activity as an explicit argument.
        val act = this
        val rlAboutDisclaimer = findViewById<RelativeLayout>(R.id.rlAboutDisclaimer)
        rlAboutDisclaimer.setOnClickListener { view -> onDisclaimerClick(act, view) }
        val rlAboutUserAgreement = findViewById<RelativeLayout>(R.id.rlAboutUserAgreement)
        rlAboutUserAgreement.setOnClickListener { view -> onUserAgreementClick(act, view) }
        val rlAboutPolicy = findViewById<RelativeLayout>(R.id.rlAboutPolicy)
        rlAboutPolicy.setOnClickListener { view -> onPolicyClick(act, view) }
        val imgAboutLogo = findViewById<ImageView>(R.id.imgAboutLogo)
        imgAboutLogo.setOnClickListener { view -> onLogoClick(act, view) }
    }

    private fun onDisclaimerClick(act: AboutAct, view: View) {
        val urlPart = StringDecoder.decode("")
        val channelTag = AppStateManager.getChannelTag()
        // The page address is built by joining decoded pieces around the channel tag and urlPart.
        val url = StringDecoder.decode("") + channelTag + StringDecoder.decode("") +
                urlPart + StringDecoder.decode("")
        act.openWebPage(url)
    }

    private fun onUserAgreementClick(act: AboutAct, view: View) {
        // Delegates to the uploadPreferredId extension; the policy row does the same with
        // uploadSecondaryId.
        act.uploadPreferredId()
    }

    private fun onPolicyClick(act: AboutAct, view: View) {
        act.uploadSecondaryId()
    }
}
