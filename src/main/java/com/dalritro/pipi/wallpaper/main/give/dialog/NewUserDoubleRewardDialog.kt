/*
 * Full-screen popup for new users that offers a rewarded ad for another reward or for a doubled
 * free setup, and reports tracking events for each action. Both ad buttons go through
 * NewUserGiftManage.showMotivationalAd. Its callback opens the matching reward dialog and then
 * dismisses this popup. The overridden dismiss reports one more event on every closing path.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NewUserDoubleRewardDialog(var mContext: Activity) :
    BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_new_user_double_reward
    override fun onCreate() {
        // The hint text is only filled when the remaining task count is not -1; otherwise the
        // layout's own text stays in place.
        if (NewUserGiftManage.getRemainingTaskNum() != -1) {
            findViewById<TextView>(R.id.vipHint).text =
                StringDecoder.decode("") + NewUserGiftManage.getRemainingTaskNum() + StringDecoder.decode("")
        }
        initViewEvent()
        reportEvent("", StringDecoder.decode(""))
    }

    private fun initViewEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // Closing without watching an ad still increments the set count by 1, the same as the
            // once-more path.
            WallPaperModuleHelper.addSetCount(1)
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.onceMore).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            NewUserGiftManage.showMotivationalAd(
                mContext as Activity, StringDecoder.decode(""), StringDecoder.decode(""),
                findViewById(R.id.loadAdMasks), true
            ) {
                // A rewarded result grants weekVip and a failed one grants freeSetup; either way
                // the set count goes up by 1.
                if (it) {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
                } else {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeSetup)
                }
                WallPaperModuleHelper.addSetCount(1)
                dismiss()
            }
        }
        findViewById<ConstraintLayout>(R.id.doubleReceive).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // This call omits the trailing true argument, and its callback ignores the ad result,
            // so freeDoubleSetup is always shown and the set count is not incremented.
            NewUserGiftManage.showMotivationalAd(mContext as Activity, StringDecoder.decode(""), StringDecoder.decode(""),
                findViewById(R.id.loadAdMasks)
            ) {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
                dismiss()
            }
        }
    }
    /**
     * 埋点
     */
    private fun reportEvent(
        button: String,
        componentName: String = StringDecoder.decode("")
    ) {
        val eventJson = SensorsEventTracker.buildEventJson(
            event_name = StringDecoder.decode(""),
            page_name = StringDecoder.decode(""),
            button = button,
            component_name = componentName,
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), eventJson)
    }

    /**
     * Every dismissal, including those from the ad callbacks, reports an event before the parent
     * closes the view.
     */
    override fun dismiss() {
        reportEvent(StringDecoder.decode(""))
        super.dismiss()
    }
}
