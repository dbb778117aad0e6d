/*
 * Adapts the ad SDK's full-screen video ad to the bidding ad-source base class. loadAd requests an
 * ad for a slot built by buildAdSlot3, and the load callback stores the returned ad and a new
 * interaction listener in two fields that show reads later. Show, close, click, skip and
 * completion events go to the inherited adListener after a null check, and show and completion are
 * also reported through AdEventReporter. For bidding, getBidPosId builds the same slot to fetch a
 * bidding token, and getBiddingObject turns the loaded ad into a JSONObject. The public static
 * accessors at the bottom let the anonymous listeners read and write the adapter's fields, and
 * many of them return the same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/** @noinspection unused*/
public class FullScreenVideoAdapter2 extends AbstractCsjBiddingSource {

    /**
     * The ad returned by the last successful load. It stays null until onFullScreenVideoAdLoad
     * runs, and show and buildJson depend on it.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * The listener created in the load callback and attached to the ad there. show attaches it
     * again before displaying, so it must be set by a successful load first.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Starts an asynchronous load and returns at once. The outcome arrives through exactly one
     * path of the anonymous listener: onError reports failure, and onFullScreenVideoAdLoad wires
     * the ad up and reports success to adListener.
     */
    @Override
    public void loadAd() {
        // Each method takes a start timestamp like this one. At the end it prints the elapsed
        // milliseconds only when they exceed the fixed threshold, and the value is used for
        // nothing else.
        long currentTimeMillis = System.currentTimeMillis();
        // Built with the same builder code as getBidPosId, so the load uses the same code id, size
        // and bid payload (bidAdm) as the token request.
        AdSlot slot = buildAdSlot3();
        createAdNative2().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            // Load failure: logs the code and message, clears the loading flag, then passes a
            // combined "code + separator + message" string to onLoadFailed. fullScreenAd is not
            // touched, so any earlier loaded ad stays in place.
            @Override
            public void onError(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                        // getAdCallback returns TAG, getErrorTag returns positionId and getCodeId
                        // returns adId, so the line holds this listener's toString, positionId,
                        // adId, the error code and the message.
                        AdLogger.logError(FullScreenVideoAdapter2.getAdCallback(FullScreenVideoAdapter2.this),
                                toString() + StringDecoder.decode("")
                                + FullScreenVideoAdapter2.getErrorTag(FullScreenVideoAdapter2.this)
                                + StringDecoder.decode("") + FullScreenVideoAdapter2.getCodeId(FullScreenVideoAdapter2.this)
                                + StringDecoder.decode("") + code
                                + StringDecoder.decode("") + message
                        );
                // runLoadNext only calls setLoading(false). It runs before onLoadFailed, so the
                // flag is already cleared when the failure is reported.
                FullScreenVideoAdapter2.runLoadNext(FullScreenVideoAdapter2.this);
                FullScreenVideoAdapter2.reportError(FullScreenVideoAdapter2.this, code + StringDecoder.decode("") + message);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700580019L) {
                    System.out.println(l + "");
                }
            }

            // Success path. The ad must be stored first, because every later step reads it back
            // through getAd. Its listeners are then attached, and adListener is notified last, so
            // a caller reacting to onAdLoaded can call show straight away.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long currentTimeMillis1 = System.currentTimeMillis();
                        // getLoadTag returns TAG, getErrorDesc returns positionId and getAdCodeId
                        // returns adId.
                        AdLogger.logInfo(FullScreenVideoAdapter2.getLoadTag(FullScreenVideoAdapter2.this),
                                toString() + StringDecoder.decode("")
                                + FullScreenVideoAdapter2.getErrorDesc(FullScreenVideoAdapter2.this)
                                + StringDecoder.decode("") + FullScreenVideoAdapter2.getAdCodeId(FullScreenVideoAdapter2.this)
                        );
                FullScreenVideoAdapter2.setAd(FullScreenVideoAdapter2.this, ad);
                // Hands the ad's media extra info map to the inherited applyServerExtras.
                FullScreenVideoAdapter2.this.applyServerExtras(
                        FullScreenVideoAdapter2.getAd(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                // AdDownloadListener is constructed with this adapter. show attaches a fresh one
                // again before displaying.
                FullScreenVideoAdapter2.getAd(FullScreenVideoAdapter2.this)
                        .setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                // The listener is stored in the interactionListener field rather than only
                // attached, because show re-attaches it before display. Every callback below reads
                // adListener through a differently named accessor.
                FullScreenVideoAdapter2.setInteractionListener(FullScreenVideoAdapter2.this,
                        new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // On close, calls both onAdClose and onAdClosed on adListener. getAdInfo,
                    // getCompleteListener and getAdClosedListener all return adListener, so the
                    // null check covers both calls.
                    @Override
                    public void onAdClose() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(FullScreenVideoAdapter2.getSlotName(FullScreenVideoAdapter2.this),
                                StringDecoder.decode("")
                        );
                        if (FullScreenVideoAdapter2.getAdInfo(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getCompleteListener(FullScreenVideoAdapter2.this).onAdClose();
                            FullScreenVideoAdapter2.getAdClosedListener(FullScreenVideoAdapter2.this).onAdClosed();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1730700580019L) {
                            System.out.println(l + "");
                        }
                    }

                    // On show, notifies adListener when it is non-null, then always reports the
                    // show event. The container id is passed when adContainer is set, and an empty
                    // string otherwise.
                    @Override
                    public void onAdShow() {
                        long currentTimeMillis = System.currentTimeMillis();
                        // getSlotId returns TAG, getCloseMsg returns positionId and getShowTag
                        // returns adId.
                        AdLogger.logInfo(FullScreenVideoAdapter2.getSlotId(FullScreenVideoAdapter2.this),
                                StringDecoder.decode("")
                                + FullScreenVideoAdapter2.getCloseMsg(FullScreenVideoAdapter2.this)
                                + StringDecoder.decode("")
                                + FullScreenVideoAdapter2.getShowTag(FullScreenVideoAdapter2.this)
                        );
                                // getClickListener and getAdShowListener both return adListener,
                                // so this check guards the onAdShow call.
                                if (FullScreenVideoAdapter2.getClickListener(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getAdShowListener(FullScreenVideoAdapter2.this).onAdShow();
                        }
                                // getCallback and getCallbackAlt both return adContainer, so the
                                // null check guards the getContainerId call.
                                AdEventReporter.getInstance(
                                                FullScreenVideoAdapter2.getAppContext(FullScreenVideoAdapter2.this)
                                        )
                                        .reportShow(
                                                FullScreenVideoAdapter2.getCallback(FullScreenVideoAdapter2.this) != null
                                                        ? FullScreenVideoAdapter2.getCallbackAlt(FullScreenVideoAdapter2.this).getContainerId()
                                                        : ""
                                        );
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1730700580019L) {
                            System.out.println(l + "");
                        }
                    }

                    // The SDK's video-bar click is forwarded as a plain onAdClicked.
                    // getVideoCallback and getAdConfig both return adListener, despite the name
                    // getAdConfig.
                    @Override
                    public void onAdVideoBarClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(FullScreenVideoAdapter2.getCloseTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decode("")
                        );
                                if (FullScreenVideoAdapter2.getVideoCallback(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getAdConfig(FullScreenVideoAdapter2.this).onAdClicked();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1730700580019L) {
                            System.out.println(l + "");
                        }
                    }

                    // Forwards a skip to adListener.onSkippedVideo, guarded by getShowListener,
                    // which also returns adListener.
                    @Override
                    public void onSkippedVideo() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(FullScreenVideoAdapter2.getSkipTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decode("")
                        );
                                if (FullScreenVideoAdapter2.getShowListener(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getListenerTarget(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1730700580019L) {
                            System.out.println(l + "");
                        }
                    }

                    // 播放完毕
                    @Override
                    public void onVideoComplete() {
                        // The completion is forwarded to adListener only when it is set, but the
                        // reportComplete call below runs on every completion.
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(FullScreenVideoAdapter2.getCompleteTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decode("")
                        );
                                if (FullScreenVideoAdapter2.getCacheListener(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getSkipListener(FullScreenVideoAdapter2.this).onVideoComplete();
                        }

                                // getApplication casts the context's application context to
                                // Application before it is passed to AdEventReporter.getInstance.
                                AdEventReporter.getInstance(
                                                FullScreenVideoAdapter2.getApplication(FullScreenVideoAdapter2.this)
                                        )
                                        .reportComplete();
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1730700580019L) {
                            System.out.println(l + "");
                        }
                    }
                });
                // Attaches the listener just stored in the field, read back through
                // getInteractionListenerRef.
                FullScreenVideoAdapter2.getAd(FullScreenVideoAdapter2.this)
                        .setFullScreenVideoAdInteractionListener(FullScreenVideoAdapter2.getInteractionListenerRef(FullScreenVideoAdapter2.this));
                // getLoadCallback and getAdListener both return adListener.
                if (FullScreenVideoAdapter2.getLoadCallback(FullScreenVideoAdapter2.this) != null) {
                    FullScreenVideoAdapter2.getAdListener(FullScreenVideoAdapter2.this).onAdLoaded();
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1730700580019L) {
                    System.out.println(l1 + "");
                }
            }

            /** @noinspection deprecation*/
            @Override
            public void onFullScreenVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.logInfo(FullScreenVideoAdapter2.getSlotKey(FullScreenVideoAdapter2.this),
                                toString() + StringDecoder.decode("")
                        );
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700580019L) {
                    System.out.println(l + "");
                }
            }

            // The cache callback that receives the ad does nothing beyond the timing check, so
            // caching leaves fullScreenAd and adListener untouched.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long currentTimeMillis = System.currentTimeMillis();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700580019L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
    }

    /**
     * Displays the loaded ad, and does nothing when no ad has loaded yet or activity is null. The
     * local copy is null-checked, but the calls below read fullScreenAd again.
     */
    @Override
    public void show(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd ad = fullScreenAd;
        if (ad != null && activity != null) {
            // The download listener and interaction listener are attached again here, so the ad
            // shown always reports to this adapter's current listener objects.
            ad.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // 设置广告平台自定义的场景值，按场景值统计
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
    }

    /**
     * Delegates to the inherited extractJsonObject with the current ad. fullScreenAd is null
     * before a successful load, so the result before that depends on how extractJsonObject handles
     * null. Any exception from it propagates.
     */
    public JSONObject buildJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = extractJsonObject(fullScreenAd);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return object;
    }

    /**
     * The bidding object is the JSON built by buildJson, returned as Object.
     */
    @Override
    public Object getBiddingObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = buildJson();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return object;
    }

    /**
     * Builds a fresh slot with the current adId and bidAdm and asks the SDK's ad manager for a
     * bidding token, passing true and a fixed integer. The token string is returned unchanged as
     * the bid position id.
     */
    @Override
    public String getBidPosId() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot3();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return biddingToken;
    }

    /**
     * Always reports the full-video source type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return type;
    }

    /**
     * Always true, so callers treat this source as a bidding participant.
     */
    @Override
    public boolean supportsBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return true;
    }

    /**
     * @return 全屏视频广告位请求参数
     */
    private AdSlot buildAdSlot3() {
        // The builder sets the code id from adId, a 500×500 express size, deep-link support and
        // orientation 1.
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(500.0F, 500.0F)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // The bid payload is attached only when bidAdm holds text. An empty or null value yields a
        // plain slot.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // The inherited configureBuilder hook runs after the defaults and the bid payload and
        // before build, so anything it sets comes later in the builder chain.
        configureBuilder(builder);
        AdSlot slot = builder.build();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700580020L) {
            System.out.println(l + "");
        }
        return slot;
    }

    /**
     * Passes every argument unchanged to the base class. Nothing is loaded until loadAd is called.
     */
    public FullScreenVideoAdapter2(Context context, AdConfig3 config, PositionConfigBean.PositionConfigItem
            slotConfig, AdListener3 callback, AdContainer container, String codeId) {
        super(context, config, slotConfig, callback, container, codeId);
    }


    /**
     * Returns the inherited adListener, the same field most of the accessors below return.
     */
    public static AdListener3 getAdListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Clears the inherited loading flag by calling setLoading(false). The name does not reflect
     * any further action.
     */
    public static void runLoadNext(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdapter2.setLoading(false);
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
    }


    /**
     * Returns the inherited TAG, used as the log tag in the error path.
     */
    public static String getAdCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Stores the ad in fullScreenAd and returns the same reference, so the call can be chained.
     */
    public static TTFullScreenVideoAd setAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd tTFullScreenVideoAd) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdapter2.fullScreenAd = tTFullScreenVideoAd;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return tTFullScreenVideoAd;
    }


    /**
     * Returns TAG.
     */
    public static String getSlotId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }

    /**
     * Returns adContainer and may be null. Callers must null-check it, as onAdShow does through
     * getCallback.
     */
    public static AdContainer getCallbackAlt(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdContainer container = fullScreenVideoAdapter2.adContainer;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return container;
    }

    /**
     * Passes the message to the inherited onLoadFailed. It does not reset fullScreenAd.
     */
    public static void reportError(FullScreenVideoAdapter2 fullScreenVideoAdapter2, String str) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdapter2.onLoadFailed(str);
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns TAG.
     */
    public static String getSlotKey(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adId, the code id also given to the slot builder.
     */
    public static String getCodeId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.adId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }

    /**
     * Stores the listener in interactionListener and returns it unchanged.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        long l = System.currentTimeMillis();
        fullScreenVideoAdapter2.interactionListener = fullScreenVideoAdInteractionListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return fullScreenVideoAdInteractionListener;
    }


    /**
     * Returns adListener despite the name. It is the listener that receives onAdClicked.
     */
    public static AdListener3 getAdConfig(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns TAG.
     */
    public static String getSlotName(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adListener and serves as the null check for the close callbacks.
     */
    public static AdListener3 getAdInfo(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }

    /**
     * Returns fullScreenAd, which is null until a load succeeds.
     */
    public static TTFullScreenVideoAd getAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        TTFullScreenVideoAd tTFullScreenVideoAd = fullScreenVideoAdapter2.fullScreenAd;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return tTFullScreenVideoAd;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getListenerTarget(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adId.
     */
    public static String getShowTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.adId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns TAG.
     */
    public static String getCloseTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adListener and serves as the null check before onAdLoaded.
     */
    public static AdListener3 getLoadCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adListener and serves as the null check before onVideoComplete.
     */
    public static AdListener3 getCacheListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getClickListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adListener, the target of onVideoComplete.
     */
    public static AdListener3 getSkipListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getAdShowListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns positionId.
     */
    public static String getErrorTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.positionId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns positionId, the same value as getErrorTag.
     */
    public static String getErrorDesc(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.positionId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns TAG.
     */
    public static String getLoadTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adContainer and may be null.
     */
    public static AdContainer getCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdContainer container = fullScreenVideoAdapter2.adContainer;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return container;
    }


    /**
     * Returns positionId.
     */
    public static String getCloseMsg(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.positionId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getVideoCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns TAG.
     */
    public static String getCompleteTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getCompleteListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }

    /**
     * Returns adListener.
     */
    public static AdListener3 getShowListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }

    /**
     * Returns the stored interaction listener, which is null before a successful load.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListenerRef(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener tTFullScreenVideoAdListener = fullScreenVideoAdapter2.interactionListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return tTFullScreenVideoAdListener;
    }


    /**
     * Returns adListener.
     */
    public static AdListener3 getAdClosedListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        AdListener3 aDC = fullScreenVideoAdapter2.adListener;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return aDC;
    }


    /**
     * Returns adId.
     */
    public static String getAdCodeId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.adId;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }

    /**
     * Casts the context's application context to Application. getAppContext below does exactly the
     * same.
     */
    public static Application getApplication(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        Application application = (Application) fullScreenVideoAdapter2.context.getApplicationContext();
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return application;
    }

    /**
     * Returns TAG.
     */
    public static String getSkipTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        String str = fullScreenVideoAdapter2.TAG;
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return str;
    }

    /**
     * Same as getApplication, and used by the show-report path.
     */
    public static Application getAppContext(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long l = System.currentTimeMillis();
        Application application = (Application) fullScreenVideoAdapter2.context.getApplicationContext();
        long l2 = (System.currentTimeMillis() - l);
        if (l2 > 1730700580020L) {
            System.out.println(l2 + "");
        }
        return application;
    }
}
