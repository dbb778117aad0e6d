/*
 * Shows a centred popup that asks the user to watch rewarded video ads a set number of times
 * before a free chance unlocks. On creation it reads the saved watch count for the bean's execId.
 * Each reward then increments curPercent, saves it through FreeVipHelper and redraws via
 * refreshUi. refreshUi picks one of three looks (no views, partly watched, threshold reached) and
 * sets dialogState to 1 at the threshold, which turns the unlock button from loading another ad
 * into confirming and dismissing. Button clicks and every redraw send tracking events labelled by
 * the buttonStr, stateStr and objectId getters.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdCallback2
import unnamed.AdController
import unnamed.DetainDialogCallback
import unnamed.LoadingHelper
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: DetainDialogCallback?
) : BaseCenterPopupView(activity) {


    var curPercent = 0 //已观看的视频次数
    var dialogState = 0 // 0-待解锁 1-完全解锁
    /**
     * Read lazily on first use and then kept, so the threshold stays fixed for this dialog even if
     * FreeVipHelper later returns another value.
     */
    val maxPercent by lazy { FreeVipHelper.getUnlockThreshold() }//解锁所需的视频次数

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()
        // Without an eventHelper or bean the count stays 0 and no refresh happens here, so the
        // layout keeps its default contents until the first reward.
        eventHelper?.bean?.let { it ->
            val readPlayRecord = FreeVipHelper.getPlayRecord(it.execId, 1)
            // A missing play record counts as zero videos watched.
            curPercent = readPlayRecord?.playVideoCount ?: 0
            refreshUi()
        }
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            //点击按钮
            SensorsEventTracker.track2(
                id = StringDecoder.decode(""),
                jsonObj = SensorsEventTracker.buildEventJson(
                    clickType = StringDecoder.decode(""),
                    popUpType = StringDecoder.decode(""),
                    button = buttonStr,
                    nextStep = StringDecoder.decode(""),
                    objectType = objectId,
                    popUpState = stateStr,
                    bonusDuration = maxPercent,
                    percentage = "${getPercent()}%",
                    beanType = eventHelper?.beanType ?: ""
                )
            )
            // dialogState is set by refreshUi: 0 loads one more ad, 1 reports confirmation and
            // closes.
            when (dialogState) {
                0 -> {
                    loadRewardAd()
                }

                1 -> {
                    callback?.onConfirm()
                    dismiss()
                }
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                id = StringDecoder.decode(""),
                jsonObj = SensorsEventTracker.buildEventJson(
                    clickType = StringDecoder.decode(""),
                    popUpType = StringDecoder.decode(""),
                    button = StringDecoder.decode(""),
                    nextStep = StringDecoder.decode(""),
                    objectType = objectId,
                    popUpState = stateStr,
                    bonusDuration = maxPercent,
                    percentage = "${getPercent()}%",
                    beanType = eventHelper?.beanType ?: ""
                )
            )
            // Closing after the unlock does not report onClose, so the callback hears of a close
            // only while the chance is still locked.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }

    private fun loadRewardAd() {
        //加载视频广告
        LoadingHelper.showLoading()
        // The loading indicator shown above is hidden when the ad loads or fails to load; a
        // failure to show only raises a toast.
        AdController.Builder(AdTag.AD_44030).withSkipChecks()
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(adController: AdController) {
                    super.onAdLoaded(adController)
                    LoadingHelper.hideLoading()
                }

                // The count is saved before the UI refresh, so reopening the dialog for the same
                // execId resumes from the stored count.
                override fun onReward(adController: AdController) {
                    //记录视频播放次数
                    curPercent++
                    reportProgressToServer(curPercent)
                    refreshUi()

                }

                override fun onAdShowFailed(adController: AdController) {
                    super.onAdShowFailed(adController)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdLoadFailed(adController: AdController) {
                    super.onAdLoadFailed(adController)
                    LoadingHelper.hideLoading()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            }).build().show(activity)
    }

    // 保存观看次数
    private fun reportProgressToServer(percent: Int) {
        eventHelper?.bean?.let {
            // The record is keyed by execId; with no bean nothing is stored and the progress lasts
            // only as long as this dialog.
            FreeVipHelper.savePlayRecord(it.execId, percent)
        }
    }

    private fun refreshUi() {
        // Example with maxPercent 3: a count of 1 or 2 shows "1/3" or "2/3" on the button, and 3
        // switches to the unlocked look.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }

            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // This is the only place dialogState changes, and it is never set back to 0.
                dialogState = 1
            }

            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$curPercent/${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // The same 0 to 100 value drives both the percentage label and the progress bar.
        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent)
            .setText("${percent}%")
        findViewById<ProgressBar>(R.id.progressBar)
            .progress = percent

        // A display event goes out on every refresh, including the first one from onCreate and
        // each one after a reward.
        SensorsEventTracker.track2(
            id = StringDecoder.decode(""),
            jsonObj = SensorsEventTracker.buildEventJson(
                clickType = StringDecoder.decode(""),
                popUpType = StringDecoder.decode(""),
                nextStep = StringDecoder.decode(""),
                objectType = objectId,
                popUpState = stateStr,
                bonusDuration = maxPercent,
                percentage = "${getPercent()}%",
                beanType = eventHelper?.beanType ?: ""
            )
        )

    }


    // 转换为百分比（整数0-100）
    private fun getPercent(): Int {
        // Example: 2 of 3 videos gives 66, because toInt drops the fraction; a threshold of 0 or a
        // count above it gives 100.
        return if (maxPercent > 0 && curPercent <= maxPercent) {
            ((curPercent.toFloat() / maxPercent) * 100).toInt()
        } else {
            100
        }
    }

    /**
     * Uses the same three-way split on curPercent as refreshUi, so the tracked button label
     * matches what is shown.
     */
    private val buttonStr: String
        get() = when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }

            maxPercent -> {
                StringDecoder.decode("")
            }

            else -> {
                StringDecoder.decode("")
            }
        }

    private val stateStr: String
        get() = when (curPercent) {
            0 -> {
                StringDecoder.decode("")
            }

            maxPercent -> {
                StringDecoder.decode("")
            }

            else -> {
                StringDecoder.decode("")
            }
        }

    /**
     * Only actionType 0, 1, 2 and 5 have labels; any other value, or a null eventHelper, gives an
     * empty string.
     */
    private val objectId: String
        get() = when (eventHelper?.actionType) {
            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            2 -> {
                StringDecoder.decode("")
            }

            5 -> {
                StringDecoder.decode("")
            }

            else -> ""
        }
}
