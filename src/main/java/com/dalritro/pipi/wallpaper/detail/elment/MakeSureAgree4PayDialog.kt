/*
 * Confirms the user's agreement before a payment step in a centered popup. The agree button starts
 * disabled and counts down from alipayRemainTime seconds, or 3 when the ad config or that value is
 * null, by reposting countdownRunnable each second on tvAgree. onDestroy removes the pending
 * runnable. Each button reports a tracking event, and agreeing dismisses the popup and passes 1 to
 * callback. The two agreement links open pages through JsonIntentHelper, built from
 * AppStateManager values.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppStateManager
import unnamed.JsonIntentHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
@Describe 确定支付宝弹窗
 */
class MakeSureAgree4PayDialog(context: Context, var callback: (Int) -> Unit) : BaseCenterPopupView(context) {

    private var remainingSeconds = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * One tick decrements the count and then re-renders, and the re-render posts the next tick
     * while seconds remain.
     */
    private val countdownRunnable = Runnable {
        remainingSeconds--
        updateAgreeText()
    }

    override fun initView() {
        super.initView()
        startCountdown()
        bindClickListeners()
    }

    private fun startCountdown() {
        updateAgreeText()
    }

    /**
     * Starting from 3, the label shows 3, 2 and 1 across ticks while the button stays disabled.
     * When the count reaches 0, the final text appears and the button becomes clickable. A start
     * value of 0 or less enables it at once.
     */
    private fun updateAgreeText() {
        if (remainingSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text = "${StringDecoder.decode("")}$remainingSeconds${StringDecoder.decode("")}"
            // Posting here on every render keeps the countdown running, and the else branch posts
            // nothing, so the countdown stops at 0.
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            //设置tvAgree为可点击
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    pageId = StringDecoder.decode(""),
                    pageTitle = StringDecoder.decode(""),
                    nextPage = StringDecoder.decode(""),
                    click = StringDecoder.decode("")
                )
            )
            dismiss()
        }
        // This handler can only run once the countdown has re-enabled the button.
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    pageId = StringDecoder.decode(""),
                    pageTitle = StringDecoder.decode(""),
                    nextPage = StringDecoder.decode(""),
                    click = StringDecoder.decode("")
                )
            )
            dismiss()
            callback(1)
        }
        // The jump target is built by joining decoded fragments with the current title and param.
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val param = StringDecoder.decode("")
            val title = AppStateManager.title
            JsonIntentHelper.jump(
                context, "${StringDecoder.decode("")}$title${
                    StringDecoder.decode(
                        ""
                    )
                }$param${StringDecoder.decode("")}")
        }
        // Works like the link above but uses label instead of title.
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val param = StringDecoder.decode("")
            val label = AppStateManager.label
            JsonIntentHelper.jump(
                context,
                "${StringDecoder.decode("")}$label${StringDecoder.decode("")}$param${StringDecoder.decode("")}"
            )
        }
    }

    /**
     * Removes the pending tick so it cannot run after the popup is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

    /**
     * Reports that the popup was shown, once per creation.
     */
    override fun onCreate() {
        super.onCreate()
        //神策上报弹窗
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                pageId = StringDecoder.decode(""),
                pageTitle = StringDecoder.decode(""),
                click = StringDecoder.decode("")
            )
        )
    }

    /**
     * Leaves 64dp of total horizontal margin.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
