/*
 * Wraps the ByteDance open-ad SDK's full-screen video ad as a bidding ad source. loadAd asks the
 * SDK for an ad. On success, the load callback stores the ad, applies its media extras, builds an
 * interaction listener and tells the shared AdListener3 that the ad loaded. On failure, it clears
 * the loading flag and reports the SDK code and message through onLoadFailed. showAd does anything
 * only after a successful load, because it reads the stored ad and listener. A set of static
 * one-line accessors gives the anonymous callbacks access to inherited fields, and many of them
 * return the same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Reports itself as an INTERACTION source and never preloads. Its bidding data comes from the
 * loaded ad object, and its bid token comes from the SDK for the same ad slot that loadAd uses.
 */
public class TtFullScreenAd extends AbstractCsjBiddingSource {
    /**
     * Null until onFullScreenVideoAdLoad runs and null again after destroy. showAd and
     * buildJsonObject both read it, so they depend on a finished load.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built once per successful load. It is attached to the ad right away and again in showAd, so
     * both calls install the same listener instance.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument straight to the parent unchanged. The parent owns the inherited fields
     * (adListener, adId, positionId, positionName, adInfo, context) that the static accessors
     * below read.
     */
    public TtFullScreenAd(Context context, AdConfig3 positionBean, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 sourceConfig, AdContainer adConfigBean, String requestId) {
        super(context, positionBean, positionConfigItem, sourceConfig, adConfigBean, requestId);
    }

    /**
     * Returns the inherited adListener. getSlotConfig, getSourceConfig, getAdInfoConfig,
     * getLoadConfig, getShowConfig and the other AdListener3 accessors return this same field, so
     * a null check through one holds for all of them.
     */
    public static AdListener3 getAdConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Returns adId. getPlacementCode, getAdUnitId, getPlacementTag, getBidId, getUnitCode,
     * getAdCode and getSceneCode return this same value, and the callbacks use it as the log tag.
     */
    public static String getCodeId(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Only clears the loading flag through setLoading(false). Despite its name, it starts no new
     * request. The error callback calls it before reporting the failure.
     */
    public static void refreshAd(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        ttFullScreenAd.setLoading(false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Same value as getCodeId: the inherited adId, used here as the log tag for the cached-video
     * callback.
     */
    public static String getPlacementCode(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Stores the loaded ad and returns the same reference, so a caller can chain on it. Passing
     * null clears the stored ad, and showAd then becomes a no-op.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(TtFullScreenAd ttFullScreenAd, TTFullScreenVideoAd param){
        long startTime = System.currentTimeMillis();
        ttFullScreenAd.fullScreenVideoAd = param;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return param;
    }

    /**
     * Returns positionId, not the requestId given to the constructor. getRequestTag and
     * getChannelTag return the same field.
     */
    public static String getRequestId(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Replaces the stored interaction listener and returns it. It does not attach the listener to
     * the ad. onFullScreenVideoAdLoad and showAd do that as a separate step.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenAd ttFullScreenAd, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener param){
        long startTime = System.currentTimeMillis();
        ttFullScreenAd.interactionListener = param;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return param;
    }

    public static AdListener3 getSlotConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getAdUnitId(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getSourceConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Returns whatever the load callback last stored. It is null before a load or after destroy,
     * and the load callback calls it only after setFullScreenVideoAd has run.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd ret = ttFullScreenAd.fullScreenVideoAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getAdInfoConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getRequestTag(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getPlacementTag(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getSlotConfigBean(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getBidId(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getLoadConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getShowConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getCloseConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getBiddingConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Returns positionName. getAdSlotId and getAdNameTag return the same field, and these values
     * only feed log messages.
     */
    public static String getAdTag(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getAdSlotId(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getUnitCode(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Returns adInfo, which may be null. onAdShow checks it through this accessor before reading
     * the position id through getPositionBean, which returns the same field.
     */
    public static AdPositionConfig getPositionItem(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdPositionConfig ret = ttFullScreenAd.adInfo;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getAdNameTag(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getFallbackConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getAdCode(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Read once in the load callback to attach the listener that was just built. showAd reads the
     * field directly.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener ret = ttFullScreenAd.interactionListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getCacheConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getChannelTag(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static String getSceneCode(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        String ret = ttFullScreenAd.adId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdPositionConfig getPositionBean(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdPositionConfig ret = ttFullScreenAd.adInfo;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Casts the application context to Application for AdEventReporter. getAppContext does the
     * same thing for the show event.
     */
    public static Application getApplication(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        Application ret = (Application) ttFullScreenAd.context.getApplicationContext();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getRewardConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static AdListener3 getVideoConfig(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        AdListener3 ret = ttFullScreenAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580022L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public static Application getAppContext(TtFullScreenAd ttFullScreenAd){
        long startTime = System.currentTimeMillis();
        Application ret = (Application) ttFullScreenAd.context.getApplicationContext();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * Forwards the message to the inherited onLoadFailed. The error callback builds that message
     * from the SDK error code and text.
     */
    public static void reportError(TtFullScreenAd ttFullScreenAd, String param){
        long startTime = System.currentTimeMillis();
        ttFullScreenAd.onLoadFailed(param);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // The parent is torn down first. Then the local reference to the SDK ad is dropped, so a
        // later showAd finds null and does nothing.
        long startTime = System.currentTimeMillis();
        super.destroy();
        // The null check only avoids a redundant assignment. The field ends up null either way.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(Activity payload) {
        // Needs both a loaded ad and an Activity. If either is null, the method returns without
        // showing or notifying anything.
        long startTime = System.currentTimeMillis();
        if (fullScreenVideoAd != null && payload != null) {
            // A fresh download listener is set on every show. It replaces the one installed when
            // the ad loaded.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            // Re-attaches the listener built in the load callback, so clicks, skips, completion
            // and close keep reaching adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows the ad in the GAME_GIFT_BONUS scene with no custom scene string.
            fullScreenVideoAd.showFullScreenVideoAd(payload, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取json数据
     */
    @Override
    public Object getBiddingObject() throws Throwable {
        // Delegates to buildJsonObject, so the result reflects the currently stored ad and is only
        // meaningful after a successful load.
        long startTime = System.currentTimeMillis();
        Object ret = buildJsonObject();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The slot comes from buildAdSlot, which getBidPosId also uses for the token. All outcomes
        // arrive through the anonymous listener below.
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int p0, String p1) {
                long startTime = System.currentTimeMillis();
                // Logs under the adId tag with positionName, positionId, the SDK error code and
                // the message.
                AdLogger.error(getBidId(TtFullScreenAd.this), toString() + StringDecoder.decode("") + getAdTag(TtFullScreenAd.this) + StringDecoder.decode("") + getRequestId(TtFullScreenAd.this) + StringDecoder.decode("") + p0 + StringDecoder.decode("") + p1);
                // The loading flag is cleared before the failure is reported. That way, anything
                // reacting to onLoadFailed sees the source as no longer loading.
                refreshAd(TtFullScreenAd.this);
                //广告加载失败
                reportError(TtFullScreenAd.this, p0 + StringDecoder.decode("") + p1);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700580021L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long startTime = System.currentTimeMillis();
                // The no-argument cached callback only writes a log entry and changes no state.
                AdLogger.info(getPlacementCode(TtFullScreenAd.this), toString() + StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700580021L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd p0) {
                long startTime = System.currentTimeMillis();
                // Logs under adId with positionName and positionId, the same fields the error path
                // uses.
                AdLogger.info(getUnitCode(TtFullScreenAd.this), toString() + StringDecoder.decode("") + getAdSlotId(TtFullScreenAd.this) + StringDecoder.decode("") + getChannelTag(TtFullScreenAd.this));
                // Stores the ad first, because every following step reads it back through
                // getFullScreenVideoAd.
                setFullScreenVideoAd(TtFullScreenAd.this, p0);
                // Hands the ad's media extra info to the inherited applyServerExtras before any
                // listener is notified.
                applyServerExtras(getFullScreenVideoAd(TtFullScreenAd.this).getMediaExtraInfo());
                // Installs a download listener at load time. showAd installs another one before
                // showing.
                getFullScreenVideoAd(TtFullScreenAd.this).setDownloadListener(new AdDownloadListener(TtFullScreenAd.this));
                // Each callback below logs under adId and forwards to adListener only when it is
                // non-null. The null check and the forwarded call use different accessors that
                // return the same field.
                setInteractionListener(TtFullScreenAd.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.info(getAdCode(TtFullScreenAd.this), StringDecoder.decode(""));
                        // Skipped when adListener is null. The completion report to
                        // AdEventReporter below runs regardless.
                        if (getShowConfig(TtFullScreenAd.this) != null) {
                            getBiddingConfig(TtFullScreenAd.this).onVideoComplete();
                        }

                        // Reported through the application context on every completion, whether or
                        // not a listener is attached.
                        AdEventReporter.get(getApplication(TtFullScreenAd.this)).reportComplete();
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1730700580021L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.info(getPlacementTag(TtFullScreenAd.this), StringDecoder.decode(""));
                        // A click on the video bar maps to onAdClicked. It is the only click event
                        // forwarded.
                        if (getFallbackConfig(TtFullScreenAd.this) != null) {
                            getSlotConfig(TtFullScreenAd.this).onAdClicked();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1730700580020L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.info(getSceneCode(TtFullScreenAd.this), StringDecoder.decode(""));
                        // A skip is forwarded as onSkippedVideo and triggers no event report.
                        if (getVideoConfig(TtFullScreenAd.this) != null) {
                            getAdInfoConfig(TtFullScreenAd.this).onSkippedVideo();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1730700580021L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.info(getAdUnitId(TtFullScreenAd.this), StringDecoder.decode(""));
                        // On close, adListener receives two calls: onAdClose and then onAdClosed.
                        if (getSourceConfig(TtFullScreenAd.this) != null) {
                            getRewardConfig(TtFullScreenAd.this).onAdClose();
                            getCacheConfig(TtFullScreenAd.this).onAdClosed();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1730700580020L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        // Logs the show with positionName and positionId under the adId tag.
                        AdLogger.info(getCodeId(TtFullScreenAd.this), StringDecoder.decode("") + getAdNameTag(TtFullScreenAd.this) + StringDecoder.decode("") + getRequestTag(TtFullScreenAd.this));
                        if (getCloseConfig(TtFullScreenAd.this) != null) {
                            // The listener is told about the show before AdEventReporter records
                            // it.
                            getSlotConfigBean(TtFullScreenAd.this).onAdShow();
                        }

                        // Uses adInfo's position id when adInfo exists and otherwise an empty id,
                        // so the show is still reported when adInfo is null.
                        AdEventReporter.get(getAppContext(TtFullScreenAd.this)).reportShow(getPositionItem(TtFullScreenAd.this) != null ? getPositionBean(TtFullScreenAd.this).getPositionId() : "");
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1730700580020L) {
                            System.out.println(endTime - startTime + "");
                        }
                    }
                });

                // Attaches the new listener right after building it, so events raised before
                // showAd runs still reach it.
                getFullScreenVideoAd(TtFullScreenAd.this).setFullScreenVideoAdInteractionListener(getInteractionListener(TtFullScreenAd.this));
                // onAdLoaded fires last, after the ad, the extras and both listeners are in place.
                // Code reacting to it can call showAd at once.
                if (getLoadConfig(TtFullScreenAd.this) != null) {
                    getAdConfig(TtFullScreenAd.this).onAdLoaded();

                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700580021L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd p0) {
                // The cached callback that takes the ad does nothing. It neither replaces the
                // stored ad nor notifies anyone.
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700580021L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        // Fixed for every instance, whatever ad was loaded.
        AdSourceType ret = AdSourceType.INTERACTION;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    @Override
    public String getBidPosId() {
        long startTime = System.currentTimeMillis();
        // Asks the SDK manager for a bidding token for the same slot that loadAd requests, with
        // the flag and numeric arguments passed as literals.
        String ret = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public boolean isPreload() {
        long startTime = System.currentTimeMillis();
        // Fixed at false, so this source never loads ahead of need.
        boolean ret = false;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }

    public JSONObject buildJsonObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Extracts bidding data from the stored ad through the inherited extractJsonObject. Any
        // Throwable from it propagates to getBiddingObject's caller.
        JSONObject ret = extractJsonObject(fullScreenVideoAd);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700580021L) {
            System.out.println(endTime - startTime + "");
        }
        return ret;
    }
}
