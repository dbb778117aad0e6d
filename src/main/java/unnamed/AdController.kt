/*
 * Represents one ad placement, built only through Builder. load() first checks canShow(), then
 * creates an AdLoadController for the id. Its AdListener5 callbacks update state, show or hide the
 * container, report shows and closes to AdFrequencyLimiter and pass each event on to the
 * AdCallback2 listener. show() calls load() when no loader exists and then asks the loader to
 * display the ad. With showWhenLoaded set, a successful load calls show() by itself.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * Private, so instances come only from Builder.build(), which sets the remaining fields after
 * construction.
 */
class AdController private constructor(
    private var adId: String,
    private var adDes: String,
    private var adType: AdType
) {

    private var container: AdContainer? = null
    private val logTag = StringDecoder.decode("")
    private var adLoader: AdLoadController? = null
    var extra: Any? = null
        private set
    private var listener: AdCallback2? = null

    /**
     * When true, onAdLoaded calls show() with the activity that was passed to load().
     */
    private var showWhenLoaded = false
    /**
     * Bypasses only the limiter and restriction checks in canShow(); the global ad switch and the
     * month VIP check still apply.
     */
    private var skipChecks = false
    /**
     * Starts at INITIAL and changes only in the loader callbacks; a load that canShow() refuses
     * leaves it unchanged.
     */
    var state = AdStateEnum.INITIAL
        private set

    // Full-screen and interstitial ads are additionally checked against the limiters
    private fun canShow(): Boolean {
        // These two refusals come before the skipChecks test, so no flag can force ads while ads
        // are switched off or the user holds a month VIP.
        if (!AdManager.shouldShowAds()) {
            return false
        }
        if (AppStateManager.hasMonthVip()) {
            return false
        }
        if (skipChecks) {
            return true
        }
        when (adType) {
            AdType.FULL, AdType.INSERT -> {
                if (AdFrequencyLimiter.isLimited()) {
                    Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                    return false
                }
                if (AdRestrictions.isRestricted()) {
                    Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Each accepted call builds a new AdLoadController and replaces the earlier reference; when
     * canShow() refuses, the listener gets onFailed and no loader is created.
     */
    fun load(activity: Activity) {
        if (canShow()) {
            // The container stays hidden until onAdLoaded makes it visible, so an empty slot is
            // not displayed while the ad loads.
            this.container?.getViewGroup()?.visibility = View.GONE
            adLoader =
                AdLoadController(activity, AdPoolSpec(adId), container, object : AdListener5() {
                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        this@AdController.container?.getViewGroup()?.visibility = View.VISIBLE
                        this@AdController.listener?.onLoaded(this@AdController)
                        if (showWhenLoaded) {
                            show(activity)
                        }
                    }

                    override fun onAdFailed(errorMsg: String) {
                        state = AdStateEnum.LOAD_FAILED
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        this@AdController.listener?.onFailed(this@AdController)
                    }

                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        // A close is recorded with the frequency limiter for this id; onAdFinished
                        // makes the same record, but only for FULL ads.
                        AdFrequencyLimiter.recordClosed(adId)
                        this@AdController.container?.getViewGroup()?.visibility = View.GONE
                        this@AdController.listener?.onClosed(this@AdController)
                    }

                    override fun onAdShowed() {
                        state = AdStateEnum.SHOWED
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        // Shows of FULL, INSERT and MOTIVATIONAL ads are recorded; shows of other
                        // types leave the limiter untouched.
                        if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                            AdFrequencyLimiter.recordShown(adId,this@AdController)
                        }
                        this@AdController.listener?.onShown(this@AdController)
                    }

                    override fun onAdFinished() {
                        state = AdStateEnum.FINISH
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        if (adType == AdType.FULL) {
                            AdFrequencyLimiter.recordClosed(adId)
                        }
                        this@AdController.listener?.onFinished(this@AdController)
                    }

                    // Both onAdShowFailed overloads behave the same; the AdError2 variant ignores
                    // its error argument.
                    override fun onAdShowFailed() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        this@AdController.container?.getViewGroup()?.visibility = View.GONE
                        this@AdController.listener?.onShowFailed(this@AdController)
                    }
                    override fun onAdShowFailed(error: AdError2?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.log("$adDes${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", logTag)
                        this@AdController.container?.getViewGroup()?.visibility = View.GONE
                        this@AdController.listener?.onShowFailed(this@AdController)
                    }
                })
            // Bidding starts only when the loader reports a non-empty second unit id; otherwise
            // the loader is created but not started here.
            if (!TextUtils.isEmpty(adLoader?.getUnitId2())) {
                adLoader?.startBidding()
            }
        } else {
            listener?.onFailed(this)
        }
    }

    /**
     * Removes the child views but keeps the container reference, so a later load or show reuses
     * the same slot.
     */
    fun clearContainer() {
        container?.getViewGroup()?.removeAllViews()
    }

    fun show(activity: Activity, newContainer: AdContainer? = null) {
        // If canShow() refused, adLoader stays null and the safe call skips showing; an existing
        // loader is reused rather than loaded again.
        if (adLoader == null) load(activity)
        adLoader?.showInActivity(activity, newContainer)
    }

    /**
     * Settings can be given in any order; build() copies them into a new AdController, so one
     * Builder can produce several controllers.
     */
    class Builder(private val adId: String, private val adDes: String, private val adType: AdType) {
        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)

        private var extra: Any? = null
        private var container: AdContainer? = null
        private var listener: AdCallback2? = null
        private var showWhenLoaded = false
        private var skipChecks = false

        fun withExtra(extra: Any?): Builder {
            this.extra = extra
            return this
        }

        fun withShowWhenLoaded(): Builder {
            this.showWhenLoaded = true
            return this
        }

        fun withSkipChecks(): Builder {
            this.skipChecks = true
            return this
        }

        fun withContainer(container: AdContainer): Builder {
            this.container = container
            return this
        }

        fun withListener(listener: AdCallback2): Builder {
            this.listener = listener
            return this
        }

        fun build(): AdController {
            val controller = AdController(adId, adDes, adType)
            controller.extra = extra
            controller.container = container
            controller.listener = listener
            controller.showWhenLoaded = showWhenLoaded
            controller.skipChecks = skipChecks
            return controller
        }
    }
}
