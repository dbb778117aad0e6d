/*
 * Watches activity start and stop callbacks to tell when the whole app leaves and comes back to
 * the foreground, and decides which ad to show when it returns. When the last started activity
 * stops, a delayed message is posted on the main thread, and if it fires before any activity
 * starts again, forceAd is set. The next onActivityStarted runs a chain of checks that can drop
 * the ad. It then either loads a full-screen ad over the returning activity or posts AdShowEvent
 * for MainActivity. skipAd, forceAd and waitingForResume are shared by the timer, the checks and
 * the ad listener.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

/**
 * 应用广告管理器
 * 监听 Activity 生命周期，负责控制应用切回前台时广告的显示逻辑
 */
object AppLaunchAdManager : Application.ActivityLifecycleCallbacks {
    /**
     * Set by setSkipAd so that neither the timer nor the next return check produces an ad; only
     * resetAdState clears it.
     */
    private var skipAd: Boolean = false
    /**
     * Number of activities between onActivityStarted and onActivityStopped. Android starts a new
     * activity before stopping the old one, so moving between screens keeps this above zero and
     * only leaving the app brings it to zero.
     */
    var startedCount: Int = 0
    /**
     * True from the moment the app goes to the background until the next activity start; the ad
     * listener also reads it so that DismissEvent is posted only while the app is still in front.
     */
    var waitingForResume: Boolean = false
    /**
     * Set by the timer message when the app stays in the background for at least delayMillis; when
     * true on return, a full-screen ad is shown instead of posting AdShowEvent.
     */
    var forceAd: Boolean = false
    private const val MSG_SHOW_AD = 65537
    /**
     * Background time in milliseconds before a return counts for a full-screen ad; it is read each
     * time scheduleAdCheck posts the message.
     */
    var delayMillis: Long = 5000

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Ignored once setSkipAd was called, so a skipped return never turns into a forced ad.
            if (msg.what == MSG_SHOW_AD && !skipAd) {
                forceAd = true
                Tag.COMMON.log(StringDecoder.decode(""))
            }
        }
    }

    fun setSkipAd() {
        skipAd = true
    }

    private fun scheduleAdCheck(activity: Activity) {
        waitingForResume = true
        Tag.COMMON.log(StringDecoder.decode(""))
        // Drops any earlier pending message so only the latest background period is timed.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_SHOW_AD, delayMillis)
    }

    private fun resetAdState() {
        skipAd = false
        forceAd = false
    }

    private fun isAdShowing(activity: Activity): Boolean {
        if (activity is BaseActivity) {
            // True only for a BaseActivity whose canBackPress() returns true; any other activity
            // makes the return check reset the state and stop.
            return activity.canBackPress()
        }
        return false
    }

    private fun shouldShowSplash(activity: Activity?): Boolean {
        // True only when the class name matches the one from StringDecoder and the privacy policy
        // reports isRevoked; a null activity gives false.
        return activity?.javaClass?.name == StringDecoder.decode("") && PrivacyPolicyManager.getInstance().isRevoked
    }

    private fun postShowAdEvent() {
        if (BaseActivity.getTopActivity() is MainActivity) {
            EventBus.getDefault().post(AdShowEvent())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (shouldShowSplash(activity)) {
            AppStateManager.setMainBodyType()
        }
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun isSameActivityInStack(activity: Activity): Boolean {
        for (act in BaseActivity.activityStack) {
            // Compares by localClassName, so any instance of the same class in
            // BaseActivity.activityStack counts as a match.
            if (act.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        Tag.COMMON.log(StringDecoder.decode("") + activity.localClassName)
        // Only the first start after a full trip to the background runs the return check.
        if (waitingForResume) {
            handleActivityResume(activity)
        }
    }

    private fun handleActivityResume(activity: Activity) {
        waitingForResume = false
        Tag.COMMON.log(StringDecoder.decode("") + activity.localClassName)
        // Removing the message decides forceAd: with the default 5000, coming back after 3 s
        // cancels it before it fires and forceAd stays false, while coming back after 6 s finds
        // forceAd already set.
        handler.removeCallbacksAndMessages(null)

        if (skipAd) {
            resetAdState()
            return
        }

        // Returns without resetting, so skipAd and forceAd keep their values until a later check.
        if (!isSameActivityInStack(activity)) {
            return
        }

        if (!isAdShowing(activity)) {
            resetAdState()
            return
        }

        if (isMainActivity(activity)) {
            Tag.COMMON.log(StringDecoder.decode(""))
            MainActivityAdManage.setFirstStart(false)
        }

        // No ad is shown while PopularRecommendActivity reports both paused and firstLoad.
        if (PopularRecommendActivity.paused && PopularRecommendActivity.firstLoad) {
            resetAdState()
            return
        }

        // Clears the launcher badge count through the push library before either ad path runs.
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        if (forceAd) {
            // Flags are cleared before loading, so the next background trip starts from a reset
            // state whatever the ad callbacks do.
            resetAdState()
            Tag.COMMON.log(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postShowAdEvent()
        }
    }

    private fun showFullScreenAd(activity: Activity) {
        var adView: View? = null
        var container: ViewGroup? = null

        // The overlay view and its parent are kept in the two variables above, so the callbacks
        // can remove the view that onAdPrepared added.
        AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .withListener(object : AdCallback2() {
                override fun onAdError(tb: AdController) {
                    container?.removeView(adView)
                    if (!waitingForResume) {
                        EventBus.getDefault().post(DismissEvent())
                    }
                }

                override fun onAdClosed(tb: AdController) {
                    container?.removeView(adView)
                    if (!waitingForResume) {
                        EventBus.getDefault().post(DismissEvent())
                    }
                    postShowAdEvent()
                }

                override fun onAdPrepared(tb: AdController) {
                    try {
                        // Adds a full-size overlay to the window's decor view and hands its
                        // flAdRoot frame to the ad as the place to render.
                        container = activity.window.decorView as ViewGroup
                        val inflater = LayoutInflater.from(activity)
                        adView = inflater.inflate(R.layout.layout_ad_full_screen, null)
                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        container?.addView(adView, layoutParams)

                        val adContainer = AdContainer()
                        adContainer.setRootView(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                        tb.show(activity, adContainer)
                    } catch (e: Exception) {
                    }
                }

                override fun onAdShown(tb: AdController) {
                    // Each shown ad is recorded with AdRestrictions.
                    AdRestrictions.recordShown()
                }

                override fun onAdFailed(tb: AdController) {
                    container?.removeView(adView)
                    if (!waitingForResume) {
                        EventBus.getDefault().post(DismissEvent())
                    }
                }

                override fun onAdSkipped(tb: AdController) {
                    if (!waitingForResume) {
                        EventBus.getDefault().post(DismissEvent())
                    }
                    postShowAdEvent()
                }
            })
            .build()
            .load(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        Tag.COMMON.log(StringDecoder.decode("") + activity.localClassName)
        // Reaching zero means no activity of the app is started any more, so the background timer
        // begins.
        if (startedCount <= 0) {
            scheduleAdCheck(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}
}
