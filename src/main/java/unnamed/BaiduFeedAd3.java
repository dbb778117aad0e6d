/*
 * Loads one Baidu feed ad for a bidding slot and shows it. requestAd sizes the request from the
 * container, sets the app SID and starts the SDK load. On success the anonymous listener stores
 * the first returned response, reports its price, wraps it in video or image material and notifies
 * the ad listener. On failure, an empty result or no ad, the listener passes the error text to
 * onLoadError and then calls loadNextAd. The callbacks reach loader state through the static
 * helpers below, and showAd only plays or arms material that a successful load has set; otherwise
 * it just calls finishShow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Extends the bidding loader, so the price of each loaded response reaches the bid through
 * updatePrice.
 */
public class BaiduFeedAd3 extends BiddingAdLoader {

    /**
     * Created once in the constructor for this slot's adId and reused by each requestAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * First response from the latest successful load; null until onNativeLoad stores one, and read
     * by getAdObject, getBiddingObject and the materials built on load.
     */
    private NativeResponse nativeResponse;

    /**
     * Hands every setting to the bidding base class and then creates the SDK manager; nothing is
     * requested until requestAd runs.
     */
    public BaiduFeedAd3(Context context,
                       AdConfig3 adConfig,
                       PositionConfigBean.PositionConfigItem config,
                       AdListener3 listener,
                       AdContainer container,
                       String appId) {
        super(context, adConfig, config, listener, container, appId);

        // adId is the inherited field, read only after super(...) has run.
        nativeManager = new BaiduNativeManager(context, adId);
    }

    @Override
    public void requestAd() {
        long start = System.currentTimeMillis();
        // Starts from the base class's request parameters; only the width is adjusted here.
        RequestParameters.Builder requestParametersBuilder = buildRequestParameters();
        // Request the ad at the container's width when it is known
        int width = 0;
        if(adContainer != null) {
            ViewGroup viewGroup = adContainer.getViewGroup();
            if(viewGroup != null) {
                width = viewGroup.getWidth();
            }
        }
        // A view that has not been laid out yet reports a width of 0, so in that case the builder
        // keeps whatever width it already had.
        if(width > 0) {
            requestParametersBuilder.setWidth(width);
        }
        // The app SID is read from the global config on every request, so a config change takes
        // effect on the next load.
        nativeManager.setAppSid(AppCore.getConfig().getAppSid());

        // The callbacks below run on this loader's behalf and touch its fields only through the
        // static helpers that take BaiduFeedAd3.this.
        nativeManager.loadFeedAd(requestParametersBuilder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long start = System.currentTimeMillis();
                // Closing the landing page only produces a log line.
                AdLogger.logInfo(getSlotIdForFailure(BaiduFeedAd3.this), StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                long start = System.currentTimeMillis();
                // failInfo is the SDK error code, a decoded piece of text and the SDK message,
                // concatenated in that order.
                String failInfo = i + StringDecoder.decode("") + s;
                AdLogger.logError(getSlotId(BaiduFeedAd3.this), StringDecoder.decode("") + failInfo);
                // Reports the error through onLoadError first, then notifyFailed calls loadNextAd.
                reportFailure(BaiduFeedAd3.this, failInfo);
                notifyFailed(BaiduFeedAd3.this);
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(getSlotIdForLog(BaiduFeedAd3.this), StringDecoder.decode(""));
                // A null or empty list counts as a failed load: the error goes to onLoadError,
                // loadNextAd is called, and no response or material is stored.
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    reportVideoFailure(BaiduFeedAd3.this, StringDecoder.decode(""));
                    releaseAdOnNoAd(BaiduFeedAd3.this);
                    long end = System.currentTimeMillis();
                    if (end - start > 1730700578543L) System.out.println(end - start + "");
                    return;
                }
                // Only the first response is kept; any others in the list are dropped. It must be
                // stored before the getNativeAd calls below, which read it back from the field.
                setNativeResponse(BaiduFeedAd3.this, nativeResponses.get(0));
                // Passes the response's ECPM price and ECPM level to the bidding base class.
                updatePrice(getNativeAd(BaiduFeedAd3.this).getPECPM(), getNativeAd(BaiduFeedAd3.this).getECPMLevel());

                // Style type 37 is handled as a video ad
                if (getNativeAd(BaiduFeedAd3.this).getStyleType() == 37) {
                    // getSlotIdForImage returns TAG like every getSlotId helper, so both branches
                    // log under the same tag.
                    AdLogger.logInfo(getSlotIdForImage(BaiduFeedAd3.this), StringDecoder.decode(""));
                    // Video material gets the context, the response and the ad listener that
                    // getContainer returns. The cast on the next line assumes a style-37 response
                    // is an XAdNativeResponse, and it starts preloading that response's video.
                    setVideoMaterial(BaiduFeedAd3.this, new VideoAdMaterial(getContext(BaiduFeedAd3.this), getNativeAd(BaiduFeedAd3.this), getContainer(BaiduFeedAd3.this)));
                    ((XAdNativeResponse) getNativeAd(BaiduFeedAd3.this)).preloadVideoMaterial();
                } else {
                    AdLogger.logInfo(getSlotIdForVideo(BaiduFeedAd3.this), StringDecoder.decode(""));

                    // Image material is built from the response and the ad listener; no preload is
                    // started on this path.
                    setImageMaterial(BaiduFeedAd3.this, new ImageAdMaterial(getNativeAd(BaiduFeedAd3.this), getContainerForLoad(BaiduFeedAd3.this)));
                }
                // getContainerForNotify and getContainerForListener both return adListener, so
                // onAdLoaded fires only when a listener is set. The materials above are still
                // built even when that listener is null.
                if (getContainerForNotify(BaiduFeedAd3.this) != null) {
                    getContainerForListener(BaiduFeedAd3.this).onAdLoaded();
                }
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                long start = System.currentTimeMillis();
                // Same failInfo composition as in onNativeFail.
                String failInfo = i + StringDecoder.decode("") + s;
                AdLogger.logError(getSlotIdForNoAd(BaiduFeedAd3.this), StringDecoder.decode("") + failInfo);
                // Reports the error and moves on exactly as onNativeFail does, through differently
                // named helpers.
                reportNoAd(BaiduFeedAd3.this, failInfo);
                releaseAd(BaiduFeedAd3.this);
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                // Video download results only produce a log line; a failed download does not fail
                // an ad that has already loaded.
                AdLogger.logInfo(getSlotIdForDownloadFail(BaiduFeedAd3.this), StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(getSlotIdForDownloadSuccess(BaiduFeedAd3.this), StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1730700578543L) System.out.println(end - start + "");
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1730700578544L) System.out.println(end - start + "");
    }

    /**
     * From here down to getSlotIdForDownloadSuccess, static helpers let the anonymous listener
     * read and write this loader's fields. Each takes the loader as its first argument and touches
     * one field or makes one call. This one returns the response it stored.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd3 method, NativeResponse nativeResponse) {
        long start = System.currentTimeMillis();
        method.nativeResponse = nativeResponse;
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
        return nativeResponse;
    }

    /**
     * reportFailure, reportNoAd and reportVideoFailure all forward the error text to onLoadError.
     */
    public static void reportFailure(BaiduFeedAd3 method, String error) {
        long start = System.currentTimeMillis();
        method.onLoadError(error);
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    /**
     * releaseAd, notifyFailed and releaseAdOnNoAd all call loadNextAd and differ only in name.
     */
    public static void releaseAd(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        method.loadNextAd();
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    /**
     * Every getSlotId helper returns the inherited TAG, whatever its suffix.
     */
    public static String getSlotId(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578544L) System.out.println(end - start + "");
        return temp;
    }

    /**
     * setVideoMaterial and setImageMaterial both write the single adMaterial field that showAd
     * reads, so the later call replaces the earlier one.
     */
    public static AdMaterial setVideoMaterial(BaiduFeedAd3 method, AdMaterial adMaterial) {
        long start = System.currentTimeMillis();
        method.adMaterial = adMaterial;
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
        return adMaterial;
    }

    /**
     * Returns the ad listener, not a container, as do getContainerForLoad, getContainerForNotify
     * and getContainerForListener.
     */
    public static AdListener3 getContainer(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        AdListener3 temp = method.adListener;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static String getSlotIdForLog(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578544L) System.out.println(end - start + "");
        return temp;
    }

    public static AdListener3 getContainerForLoad(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        AdListener3 temp = method.adListener;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static AdListener3 getContainerForNotify(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        AdListener3 temp = method.adListener;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static void notifyFailed(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        method.loadNextAd();
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    public static String getSlotIdForFailure(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578545L) System.out.println(end - start + "");
        return temp;
    }

    public static void reportNoAd(BaiduFeedAd3 method, String error) {
        long start = System.currentTimeMillis();
        method.onLoadError(error);
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    /**
     * Returns the inherited context field, which the video material is built with.
     */
    public static Context getContext(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        Context temp = method.context;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static void releaseAdOnNoAd(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        method.loadNextAd();
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    public static String getSlotIdForNoAd(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578544L) System.out.println(end - start + "");
        return temp;
    }

    /**
     * Returns null until onNativeLoad has stored a response.
     */
    public static NativeResponse getNativeAd(BaiduFeedAd3 adLoader) {
        long start = System.currentTimeMillis();
        NativeResponse temp = adLoader.nativeResponse;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static String getSlotIdForVideo(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static String getSlotIdForImage(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static AdListener3 getContainerForListener(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        AdListener3 temp = method.adListener;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    public static String getSlotIdForDownloadFail(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578545L) System.out.println(end - start + "");
        return temp;
    }

    public static void reportVideoFailure(BaiduFeedAd3 method, String error) {
        long start = System.currentTimeMillis();
        method.onLoadError(error);
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
    }

    public static AdMaterial setImageMaterial(BaiduFeedAd3 method, AdMaterial adMaterial) {
        long start = System.currentTimeMillis();
        method.adMaterial = adMaterial;
        long temp = System.currentTimeMillis();
        if (temp - start > 1730700578544L) System.out.println(temp - start + "");
        return adMaterial;
    }

    public static String getSlotIdForDownloadSuccess(BaiduFeedAd3 method) {
        long start = System.currentTimeMillis();
        String temp = method.TAG;
        long end = System.currentTimeMillis();
        if (end - start > 1730700578545L) System.out.println(end - start + "");
        return temp;
    }

    @Override
    public Object getAdObject() {
        long start = System.currentTimeMillis();
        NativeResponse temp = nativeResponse;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        boolean temp = super.supportsBidding();
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    @Override
    public void showAd(Activity context) {
        long start = System.currentTimeMillis();
        if(adMaterial != null) {
            if(adMaterial instanceof VideoAdMaterial) {
                ((VideoAdMaterial) adMaterial).play(context);
            }
            // The close task adds nothing to AdCloseTask's own onClose.
            adMaterial.setCloseTask(new AdCloseTask(adListener, null) {
                @Override
                public void onClose() {
                    long start = System.currentTimeMillis();
                    super.onClose();
                    long end = System.currentTimeMillis();
                    if (end - start > 1730700578544L) System.out.println(end - start + "");
                }
            });
        }
        // finishShow runs on every call, whether or not anything was shown.
        finishShow();
        long end = System.currentTimeMillis();
        if (end - start > 1730700578544L) System.out.println(end - start + "");
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        long start = System.currentTimeMillis();
        Object temp = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType temp = AdSourceType.FEED;
        long temp2 = System.currentTimeMillis();
        if (temp2 - start > 1730700578544L) System.out.println(temp2 - start + "");
        return temp;
    }
}
