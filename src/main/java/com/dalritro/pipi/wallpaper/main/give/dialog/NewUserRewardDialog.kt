/*
 * Shows a full-screen new-user reward popup whose content and outcome depend on `rewardType`.
 * `onCreate` fills the views for that type and then binds the close and confirm buttons. Both
 * buttons end in `dismiss`, which sends a tracking event and settles the reward. For weekVip it
 * schedules hiding the floating view; for every other type it adds `rewardCount` to the set count.
 * `rewardCount` is 1 unless the freeDoubleSetup path replaced it.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class NewUserRewardDialog(context: Activity, rewardType: RewardType)
    : BaseFullScreenPopupView(context) {
    var mContext = context
    var rewardType = rewardType
    /**
     * Only `showFreeDoubleReward` changes this, to 2 or 3, so firstReward and freeSetup credit 1
     * on dismiss.
     */
    private var rewardCount = 1
    override fun onCreate() {
        trackEvent(
            "", StringDecoder.decode(""))
        // firstReward and freeSetup share `showFreeSetup`, which changes nothing and keeps the
        // layout as inflated.
        when (rewardType) {
            RewardType.firstReward -> showFreeSetup()
            RewardType.weekVip -> showWeekVipReward()
            RewardType.freeSetup -> showFreeSetup()
            RewardType.freeDoubleSetup -> showFreeDoubleReward()
            else -> {}
        }
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_reward

    /**
     * Every event built here carries `rewardType.detail` as its last field, so events can be told
     * apart by reward type.
     */
    private fun trackEvent(eventTrackName: String, fromPage: String = StringDecoder.decode("")) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventTrackName,
                fromPage,
                rewardType.detail.toString()
            )
        )
    }

    private fun showFreeSetup() {

    }

    private fun showFreeDoubleReward() {
        // This has to run before `dismiss`, so that the number shown in the title and detail is
        // the same one that gets credited.
        rewardCount = randomRewardCount()
        findViewById<TextView>(R.id.rewardTitle).text =
            rewardCount.toString() + StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text =
            StringDecoder.decode("") + rewardCount
    }

    private fun showWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text =
            StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text =
            StringDecoder.decode("")
        findViewById<ImageView>(R.id.rewardImage)
            .setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    /**
     * For weekVip no set count is added; the floating view is scheduled to hide and a second event
     * is sent instead.
     */
    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.scheduleHideFloatView()
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), "",
                    StringDecoder.decode("")
                )
            )
        } else {
            WallPaperModuleHelper.addSetCount(rewardCount)
        }
        // The parent dismiss runs last, after the reward has been settled.
        super.dismiss()
    }

    /**
     * 随机获取2-3次
     */
    private fun randomRewardCount(): Int {
        val random = Random()
        // `nextInt(2)` returns 0 or 1, so the result is 2 or 3; for example, 1 + 2 = 3.
        return random.nextInt(2) + 2
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener(View.OnClickListener {
            // Confirm sends its own event and then `dismiss` sends the exit event, so confirm
            // records two events and close records one.
            trackEvent(StringDecoder.decode(""))
            dismiss()
        })
    }
}
