/*
 * Loads one template banner ad through the SDK's TTAdNative, renders it, and later attaches its
 * view to the container given at construction. loadAd builds an AdSlot sized to the container. Its
 * callback keeps only the first ad of the first non-empty result, applies server extras and the
 * configured slide interval, installs the interaction listener and starts rendering. Render
 * success reports loaded and render failure reports a load failure. showAd does nothing until a
 * load has stored an ad, and destroy releases it. The same slot builder also yields the bidding
 * token, and the loaded ad's JSON serves as the bidding object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 一个穿山甲原生模板banner
 */
public class NativeExpressBannerAd extends AbstractCsjBiddingSource {
    /**
     * The single ad kept from the first successful load; null before that and again after destroy.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Created during load and set again in showAd, so the same show, click and render callbacks
     * stay on the ad when its view is attached.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Passed as the accepted express height in createAdSlot, so it must be set before loadAd or
     * getBidPosId for it to apply.
     */
    public int adHeight = 0;

    /**
     * Counts non-empty load callbacks so that a repeated callback can neither replace nor
     * re-render the stored ad.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0);

    /**
     * Counts show callbacks for the life of this instance; it is never reset, so the show event is
     * forwarded once.
     */
    private final AtomicInteger showCounter = new AtomicInteger(0);

    public NativeExpressBannerAd(Context context, AdConfig3 adConfig,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener3 callback, AdContainer adContainer, String tag) {
        super(context, adConfig, positionConfigItem, callback, adContainer, tag);
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = createAdSlot();

        TTAdNative adNative = createAdNative2();

        // Results arrive asynchronously; the listener reports through the base class and
        // adListener rather than returning a value.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, final String message) {
                AdLogger.log(TAG,
                        StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                reportError(code + StringDecoder.decode("") + message);
                onLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without reporting loaded or failed, so the caller
                // hears nothing for that response.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                int loadCount = loadCounter.incrementAndGet();
                AdLogger.log(TAG,
                        StringDecoder.decode("") + loadCount);

                // Only the first non-empty result is used; a second callback brings the counter to
                // 2 and returns here.
                if (loadCount > 1) {
                    return;
                }
                expressAd = ads.get(0);
                applyServerExtras(expressAd.getMediaExtraInfo());

                // The configured interval is multiplied by 1000 before it reaches the SDK, so a
                // value of 5 becomes 5000.
                if (AppCore.getConfig() != null && AppCore.getConfig().getIntervalTime() > 0) {
                    int adsSlideIntervalTime = AppCore.getConfig().getIntervalTime();
                    AdLogger.log(TAG,
                            StringDecoder.decode("") + adsSlideIntervalTime);
                    if (adsSlideIntervalTime > 0) {
                        expressAd.setSlideIntervalTime(adsSlideIntervalTime * 1000);
                    }
                }

                expressAd.setDownloadListener(new AdDownloadListener(NativeExpressBannerAd.this));
                interactionListener =
                        new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                                AdLogger.log(TAG,
                                        StringDecoder.decode(""));
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                // A second or later show event returns early, so
                                // adListener.onAdShow fires once.
                                int loadCount = showCounter.incrementAndGet();
                                AdLogger.log(TAG,
                                        StringDecoder.decode("") + loadCount);
                                if (loadCount > 1) {
                                    return;
                                }

                                hasShown = false;
                                renderPending = false;

                                if (adListener != null) {
                                    adListener.onAdShow();
                                }

                                AdLogger.log(TAG,
                                        StringDecoder.decode(""));
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // A render failure goes through the same failure path as a load
                                // error.
                                onLoadFailed();
                                AdLogger.logError(TAG,
                                        StringDecoder.decode(""));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Loaded is signalled only after rendering succeeds, not when the
                                // ad data first arrives.
                                if (adListener != null) {
                                    adListener.onAdLoaded();
                                }
                                AdLogger.log(TAG,
                                        StringDecoder.decode(""));
                            }
                        };
                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.render();

            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // 将AdView添加到广告容器中
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (adContainer != null && adContainer.getContainer() != null) {
                // Listeners are set again before attaching, and the dislike dialog is bound to the
                // activity passed to this call.
                expressAd.setDownloadListener(new AdDownloadListener(NativeExpressBannerAd.this));
                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        AdLogger.log(TAG,
                                StringDecoder.decode(""));
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        AdLogger.log(TAG,
                                StringDecoder.decode(""));
                        // Choosing a dislike option removes the ad view from its parent and
                        // reports the ad as closed.
                        if (expressAd != null) {
                            AdViewHelper.detachView(expressAd
                                    .getExpressAdView());
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        AdLogger.log(TAG,
                                StringDecoder.decode(""));
                    }
                });
                adContainer.getContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the ad is then destroyed and cleared, so a later showAd does
        // nothing.
        super.destroy();
        AdLogger.log(TAG, StringDecoder.decode(""));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    private AdSlot createAdSlot() {
        // The default width of 320 dp applies when the container is missing or not yet laid out.
        // For example, a 1080 px container with 24 px padding on each side leaves 1032 px, which
        // px2dp turns into 344 dp at density 3.
        int expressViewWidth = 320;

        if (adContainer != null && adContainer.getContainer() != null) {
            ViewGroup bannerContainer = adContainer.getContainer();
            int cWidth = bannerContainer.getWidth() -
                    bannerContainer.getPaddingStart() - bannerContainer.getPaddingEnd();
            if (cWidth > 0) {
                expressViewWidth = com.blankj.utilcode.util.SizeUtils.px2dp(cWidth);
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, adHeight)
                .setImageAcceptedSize(640, 320);
        // When a bid response is present it is attached to the slot, so the load uses that bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // The base class adds its own settings last, after the fields set above.
        configureBuilder(builder);

        return builder.build();
    }

    public JSONObject getAdJson() throws Throwable {
        return extractJsonObject(expressAd);
    }

    @Override
    public String getBidPosId() {
        // The token comes from a freshly built AdSlot, so it reflects the container width and
        // adHeight at the moment of the call.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(),
                true, 1);
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        // Returns the loaded ad's JSON through getAdJson and passes on anything that call throws.
        return getAdJson();
    }
}
