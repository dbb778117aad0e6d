/*
 * Loads and shows an SDK RewardVideoAd for one ad position and passes the SDK's callbacks on to
 * the inherited adListener. loadAd builds the ad with an anonymous listener, configures it and
 * calls load, after which the SDK reports back through that listener. The callbacks reach the
 * source's state only through the static accessors, each of which returns adListener, positionId
 * or rewardVideoAd, or forwards to onLoadFailed or prepareLoad. A successful load feeds the
 * reported ECPM to updatePrice, and a load or video download failure is reported and followed by
 * prepareLoad. show and getAdObject depend on loadAd having run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

// Every method times itself; the thresholds are far beyond any real duration, so nothing is printed in practice.
public class RewardVideoAdSource extends BiddingAdLoader {
    /**
     * Replaced by every loadAd call and null until the first one, so calling show before loading
     * throws a NullPointerException.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Returns adListener, which onAdLoaded notifies. Every AdListener3 accessor here returns this
     * same field, so a null check made through one accessor covers a call made through another.
     */
    public static AdListener3 getLoadedConfig(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Returns positionId, which tags the error log in onVideoDownloadFailed. Every posId accessor
     * returns this one field, whatever callback its name suggests.
     */
    public static String getPosIdForReport(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * onAdClick uses this only as the null guard before calling onAdClicked.
     */
    public static AdListener3 getClickCheckListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Null guard for playCompletion before the completion event is forwarded.
     */
    public static AdListener3 getCompleteListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onAdClicked from onAdClick.
     */
    public static AdListener3 getClickListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Supplies the position id for the log line in onAdClose.
     */
    public static String getPosIdForClick(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Null guard in onAdClose; once it passes, both the dismiss call and the close call go to the
     * same listener.
     */
    public static AdListener3 getCloseListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the only action in onVideoDownloadSuccess, which is a log line.
     */
    public static String getPosIdForSuccess(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Null guard in onAdSkip before onSkippedVideo.
     */
    public static AdListener3 getFailListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onRewardFinish when onRewardVerify reports a verified reward.
     */
    public static AdListener3 getSkipListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the first log line in onRewardVerify, which also appends the boolean result.
     */
    public static String getPosIdForError(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the log line in onAdShow.
     */
    public static String getPosIdForSkip(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the error log in onAdFailed, which appends the SDK's failure message.
     */
    public static String getPosIdForLoad(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Forwards the SDK's failure message to the inherited onLoadFailed; onAdFailed calls it before
     * reloadAd.
     */
    public static void reportFailure(final RewardVideoAdSource source, final String s) {
        long l = System.currentTimeMillis();
        source.onLoadFailed(s);
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * Behaves the same as reportFailure; onVideoDownloadFailed uses it with a decoded message
     * instead of an SDK message.
     */
    public static void reportError(final RewardVideoAdSource source, final String s) {
        long l = System.currentTimeMillis();
        source.onLoadFailed(s);
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * onAdLoaded reads the ad through this twice, once for each price value it passes to
     * updatePrice.
     */
    public static RewardVideoAd getRewardVideoAd(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        RewardVideoAd t = source.rewardVideoAd;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the log line in playCompletion.
     */
    public static String getPosIdForShow(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onSkippedVideo from onAdSkip.
     */
    public static AdListener3 getShowListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onAdShow from the SDK's onAdShow callback.
     */
    public static AdListener3 getDownloadListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Calls the inherited prepareLoad after a video download failure has been reported.
     */
    public static void restartAd(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        source.prepareLoad();
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * Null guard in onAdLoaded; it runs after updatePrice, so the price update happens even when
     * no listener is set.
     */
    public static AdListener3 getRewardListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Null guard for onRewardVerify; without a listener, neither the reward branch nor the error
     * branch runs.
     */
    public static AdListener3 getErrorListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the log line in onAdSkip.
     */
    public static String getPosIdForReward(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Same effect as restartAd; onAdFailed calls it after reportFailure, so the failure is
     * reported before prepareLoad runs.
     */
    public static void reloadAd(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        source.prepareLoad();
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * Position id for the log line in onAdLoaded.
     */
    public static String getPosIdForLoadSuccess(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * onRewardVerify casts this listener to AdEventListener to report an unverified reward as an
     * error.
     */
    public static AdListener3 getEventListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onAdClosed in onAdClose, after onPageDismiss.
     */
    public static AdListener3 getCloseTarget(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Null guard in onAdShow.
     */
    public static AdListener3 getVideoDownloadListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the extra log line written only when the reward is verified.
     */
    public static String getPosIdForDownload(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onPageDismiss in onAdClose, before the close event.
     */
    public static AdListener3 getPlayListener(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Receives onPlayCompletion from playCompletion.
     */
    public static AdListener3 getCompletionTarget(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        AdListener3 t = source.adListener;
        long n = System.currentTimeMillis() - l;
        if (1730700578542L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Position id for the log line in onAdClick.
     */
    public static String getPosIdForAdLoad(final RewardVideoAdSource source) {
        long l = System.currentTimeMillis();
        String t = source.positionId;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }


    /**
     * Only stores the configuration through BiddingAdLoader; no ad object exists until loadAd
     * runs.
     */
    public RewardVideoAdSource(Context activity, AdConfig3 platform, PositionConfigBean.PositionConfigItem configItem, AdListener3 adConfig, AdContainer eventListener, String adPosId) {
        super(activity, platform, configItem, adConfig, eventListener, adPosId);
    }


    /**
     * Reports a constant type, whatever state the source is in.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long l = System.currentTimeMillis();
        AdSourceType t = AdSourceType.REWARD_VIDEO;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * Keeps the bidding support decided by BiddingAdLoader and only wraps the call with timing.
     */
    @Override
    public boolean supportsBidding() {
        long l = System.currentTimeMillis();
        boolean b = super.supportsBidding();
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return b;
    }

    /**
     * Returns true unconditionally; the timed span around it contains no work.
     */
    @Override
    public boolean isRewardVideo() {
        long l = System.currentTimeMillis();
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return true;
    }

    /**
     * Every call builds a fresh RewardVideoAd and replaces the previous one, so callbacks from the
     * new request go to a new listener instance. All setters run before load, because load starts
     * the request that the settings must already be part of.
     */
    @Override
    public void loadAd() {
        long l = System.currentTimeMillis();
        this.rewardVideoAd = new RewardVideoAd(
                context,
                this.adId,
                new RewardVideoAd.RewardVideoAdListener() {
                    // Logs the show, then forwards onAdShow to adListener if one is set.
                    @Override
                    public void onAdShow() {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForSkip(RewardVideoAdSource.this), StringDecoder.decode(""));
                        if (RewardVideoAdSource.getVideoDownloadListener(RewardVideoAdSource.this) != null) {
                            RewardVideoAdSource.getDownloadListener(RewardVideoAdSource.this).onAdShow();
                        }
                        long n = System.currentTimeMillis() - l;
                        if (1730700578540L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // The float argument is ignored. The page-dismiss event is sent before the
                    // close event, so a listener sees them in that order.
                    @Override
                    public void onAdClose(float v) {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForClick(RewardVideoAdSource.this), StringDecoder.decode(""));
                        if (RewardVideoAdSource.getCloseListener(RewardVideoAdSource.this) != null) {
                            RewardVideoAdSource.getPlayListener(RewardVideoAdSource.this).onPageDismiss();
                            RewardVideoAdSource.getCloseTarget(RewardVideoAdSource.this).onAdClosed();
                        }
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // A failed load is logged, reported through onLoadFailed and then followed by
                    // prepareLoad, in that order.
                    @Override
                    public void onAdFailed(String s) {
                        long l = System.currentTimeMillis();
                        AdLogger.logError(RewardVideoAdSource.getPosIdForLoad(RewardVideoAdSource.this), StringDecoder.decode("") + s);
                        RewardVideoAdSource.reportFailure(RewardVideoAdSource.this, s);
                        RewardVideoAdSource.reloadAd(RewardVideoAdSource.this);
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // Logs the click and forwards it only when adListener is non-null.
                    @Override
                    public void onAdClick() {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForAdLoad(RewardVideoAdSource.this), StringDecoder.decode(""));

                        if (RewardVideoAdSource.getClickCheckListener(RewardVideoAdSource.this) != null)
                            RewardVideoAdSource.getClickListener(RewardVideoAdSource.this).onAdClicked();

                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // The price is recorded before the listener hears of the load, and it is
                    // recorded even when adListener is null.
                    @Override
                    public void onAdLoaded() {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForLoadSuccess(RewardVideoAdSource.this), StringDecoder.decode(""));
                        // getPECPM and getECPMLevel are read from the ad that just finished
                        // loading, the one stored by the latest loadAd.
                        RewardVideoAdSource.this.updatePrice(RewardVideoAdSource.getRewardVideoAd(RewardVideoAdSource.this).getPECPM(), RewardVideoAdSource.getRewardVideoAd(RewardVideoAdSource.this).getECPMLevel());
                        if (RewardVideoAdSource.getRewardListener(RewardVideoAdSource.this) != null) RewardVideoAdSource.getLoadedConfig(RewardVideoAdSource.this).onAdLoaded();
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // The float argument is ignored; only the skip itself is forwarded, as
                    // onSkippedVideo.
                    @Override
                    public void onAdSkip(float v) {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForReward(RewardVideoAdSource.this), StringDecoder.decode(""));
                        if (RewardVideoAdSource.getFailListener(RewardVideoAdSource.this) != null) RewardVideoAdSource.getShowListener(RewardVideoAdSource.this).onSkippedVideo();
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // Logs the end of playback and forwards onPlayCompletion when adListener is
                    // set.
                    @Override
                    public void playCompletion() {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForShow(RewardVideoAdSource.this), StringDecoder.decode(""));
                        if (RewardVideoAdSource.getCompleteListener(RewardVideoAdSource.this) != null) {
                            RewardVideoAdSource.getCompletionTarget(RewardVideoAdSource.this).onPlayCompletion();
                        }
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // A true result triggers an extra log and onRewardFinish. A false result sends
                    // an AdError2 with code -500 through the listener cast to AdEventListener,
                    // which requires the listener to implement that type.
                    @Override
                    public void onRewardVerify(boolean b) {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForError(RewardVideoAdSource.this), StringDecoder.decode("") + b);
                        if (RewardVideoAdSource.getErrorListener(RewardVideoAdSource.this) != null) {
                            if (b) {
                                AdLogger.log(RewardVideoAdSource.getPosIdForDownload(RewardVideoAdSource.this), StringDecoder.decode(""));
                                RewardVideoAdSource.getSkipListener(RewardVideoAdSource.this).onRewardFinish();
                            } else {
                                ((AdEventListener) RewardVideoAdSource.getEventListener(RewardVideoAdSource.this)).onError(new AdError2(-500, StringDecoder.decode("")));
                            }
                        }
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }

                    // Only logs the event; no listener is notified.
                    @Override
                    public void onVideoDownloadSuccess() {
                        long l = System.currentTimeMillis();
                        AdLogger.log(RewardVideoAdSource.getPosIdForSuccess(RewardVideoAdSource.this), StringDecoder.decode(""));
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) System.out.println(n + "");
                    }

                    // A failed video download is treated like a failed load: it is logged,
                    // reported through onLoadFailed and followed by prepareLoad.
                    @Override
                    public void onVideoDownloadFailed() {
                        long l = System.currentTimeMillis();
                        AdLogger.logError(RewardVideoAdSource.getPosIdForReport(RewardVideoAdSource.this), StringDecoder.decode(""));
                        RewardVideoAdSource.reportError(RewardVideoAdSource.this, StringDecoder.decode(""));
                        RewardVideoAdSource.restartAd(RewardVideoAdSource.this);
                        long n = System.currentTimeMillis() - l;
                        if (1730700578541L < n) {
                            System.out.println(n + "");
                        }
                    }
                },
                false);
        // The app sid is set from the settings manager's getUserId value.
        this.rewardVideoAd.setAppSid(AppCore.getSettingsManager().getUserId());
        this.rewardVideoAd.setDownloadAppConfirmPolicy(3);

        // The SDK user id comes from getMustangUserNum, a separate value from the one passed to
        // setAppSid.
        this.rewardVideoAd.setUserId(getMustangUserNum());

        // Device details are built by the inherited buildDeviceJson with a true flag and attached
        // as extra info.
        this.rewardVideoAd.setExtraInfo(buildDeviceJson(true));

        // Request parameters come from the inherited builder, which is built here just before
        // load.
        this.rewardVideoAd.setRequestParameters(buildRequestParameters().build());

        // Starts the request; onAdLoaded or onAdFailed on the listener above reports how it ends.
        this.rewardVideoAd.load();

        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * Returns the current SDK ad, which is null before the first loadAd.
     */
    @Override
    public Object getAdObject() {
        long l = System.currentTimeMillis();
        RewardVideoAd t = this.rewardVideoAd;
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;
    }

    /**
     * The activity argument is not used; the SDK ad shows itself. loadAd must have run first.
     */
    @Override
    public void show(Activity activity) {
        long l = System.currentTimeMillis();
        this.rewardVideoAd.show();
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
    }

    /**
     * Reads one field of the SDK ad by reflection, then a field of that field's value, using
     * decoded names. Any failure in either lookup leaves this method as a Throwable.
     */
    @Override
    public Object getBiddingObject() throws Throwable {
        long l = System.currentTimeMillis();
        Object t = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long n = System.currentTimeMillis() - l;
        if (1730700578541L < n) {
            System.out.println(n + "");
        }
        return t;

    }
}
