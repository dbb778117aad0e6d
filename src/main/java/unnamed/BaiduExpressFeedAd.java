/*
 * Loads, renders and shows a Baidu express feed ad inside a bidding ad loader. loadAd asks the
 * BaiduNativeManager for ads, keeps the first ExpressResponse, passes its price to updatePrice,
 * attaches an interaction listener and renders it. The ad is reported as loaded only from the
 * render-success callback. Empty results, load errors, no-fill and render errors each set a fail
 * reason and then call onLoadFailed. showAd must run after a successful load, because it reads the
 * stored response and adds its view to the container. The static helpers give the anonymous
 * callbacks access to TAG, adListener, the response and the failure methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduExpressFeedAd extends BiddingAdLoader {
    private static final int FEED_STYLE_TYPE = 41; // 该样式下广告宽度为屏幕宽度的四分之三
    private final BaiduNativeManager nativeManager; // 信息流管理器
    /**
     * Null until onNativeLoad receives a non-empty list, so getAdObject, showAd and
     * getBiddingObject all depend on a load having delivered an ad first.
     */
    private ExpressResponse expressResponse; // 信息流响应对象

    public BaiduExpressFeedAd(
            Context context,
            AdConfig3 adConfig,
            PositionConfigBean.PositionConfigItem posConfig,
            AdListener3 callback,
            AdContainer adContainer,
            String adId
    ) {
        super(context, adConfig, posConfig, callback, adContainer, adId);
        // Each loader gets its own manager bound to its adId, so the ad slot is fixed at
        // construction and cannot change between loads.
        this.nativeManager = new BaiduNativeManager(context, adId);
    }

    /**
     * Each of these String accessors returns the inherited TAG, which the callbacks pass as the
     * first argument to AdLogger.
     */
    public static String getPosId(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    /**
     * All listener accessors return the same adListener field, so a null check through one
     * accessor guards a call made through another.
     */
    public static AdListener3 getAdListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static AdListener3 getAdCallback(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    /**
     * Every report helper records the message with setFailReason and a null first argument, and
     * nothing else; the matching handle helper must follow for the failure to be signalled.
     */
    public static void reportLoadError(BaiduExpressFeedAd ad, String message) {
        ad.setFailReason(null, message);
    }

    public static String getSlotId(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static String getUnitId(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static String getCodeId(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    /**
     * Stores the response and returns it, so the stored and returned object are the same.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressFeedAd ad, ExpressResponse response) {
        ad.expressResponse = response;
        return response;
    }

    public static String getPlacementId(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static String getAdKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static void reportRenderError(BaiduExpressFeedAd ad, String message) {
        ad.setFailReason(null, message);
    }

    public static AdListener3 getLoadListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static void reportNoAdError(BaiduExpressFeedAd ad, String message) {
        ad.setFailReason(null, message);
    }

    public static String getSlotKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static ExpressResponse getExpressResponse(BaiduExpressFeedAd ad) {
        return ad.expressResponse;
    }

    /**
     * Each handle helper, handleLoadCompleted included, only invokes onLoadFailed.
     */
    public static void handleNoAdLoaded(BaiduExpressFeedAd ad) {
        ad.onLoadFailed();
    }

    public static String getPositionKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static void handleLoadFailure(BaiduExpressFeedAd ad) {
        ad.onLoadFailed();
    }

    public static String getUnitKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static String getCodeKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static void handleRenderFailure(BaiduExpressFeedAd ad) {
        ad.onLoadFailed();
    }

    public static String getPlacementKey(BaiduExpressFeedAd ad) {
        return ad.TAG;
    }

    public static AdListener3 getExposeListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static void reportNativeError(BaiduExpressFeedAd ad, String message) {
        ad.setFailReason(null, message);
    }

    public static AdListener3 getRenderListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    public static void handleLoadCompleted(BaiduExpressFeedAd ad) {
        ad.onLoadFailed();
    }

    public static AdListener3 getClickListener(BaiduExpressFeedAd ad) {
        return ad.adListener;
    }

    // 加载信息流广告
    @Override
    public void loadAd() {
        RequestParameters params = buildRequestParameters().build();
        // The app sid is read from the global AppCore config on every load, so a config change
        // takes effect on the next request.
        nativeManager.setAppSid(AppCore.getConfig().getAppSid()); // 设置媒体标识
        nativeManager.loadExpressAd(params, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> adList) {
                AdLogger.logInfo(getPlacementId(BaiduExpressFeedAd.this),
                        StringDecoder.decode(""));
                // A null or empty list is treated as a failure: the reason is set, onLoadFailed
                // fires, and the early return leaves expressResponse unchanged.
                if (adList == null || adList.size() == 0) {
                    reportNativeError(BaiduExpressFeedAd.this, StringDecoder.decode(""));
                    handleNoAdLoaded(BaiduExpressFeedAd.this);
                    return;
                }
                setExpressResponse(BaiduExpressFeedAd.this, adList.get(0)); // 获取首个响应对象
                updatePrice(getExpressResponse(BaiduExpressFeedAd.this).getPECPM(), getExpressResponse(BaiduExpressFeedAd.this).getECPMLevel()); // 更新广告价格
                // The listener is attached before render() is called at the end of this method, so
                // the render outcome reaches the callbacks below.
                getExpressResponse(BaiduExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger.logEvent(getUnitKey(BaiduExpressFeedAd.this),
                                StringDecoder.decode(""));
                        // A click is logged first and then forwarded as onAdClicked if a listener
                        // exists.
                        if (getRenderListener(BaiduExpressFeedAd.this) != null)
                            getClickListener(BaiduExpressFeedAd.this).onAdClicked();
                    }

                    @Override
                    public void onAdExposed() {
                        AdLogger.logEvent(getCodeId(BaiduExpressFeedAd.this),
                                StringDecoder.decode(""));
                        if (getExposeListener(BaiduExpressFeedAd.this) != null)
                            getAdCallback(BaiduExpressFeedAd.this).onAdExposed();
                    }

                    // Union clicks are only logged and are not forwarded to the listener.
                    @Override
                    public void onAdUnionClick() {
                        AdLogger.logEvent(getPositionKey(BaiduExpressFeedAd.this),
                                StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdRenderFail(View adView, String msg, int code) {
                        // The failure text is the numeric code, then a decoded piece, then the SDK
                        // message; the same text is logged and stored as the fail reason.
                        String errorInfo = code + StringDecoder.decode("")
                                + msg;
                        AdLogger.logEvent(getAdKey(BaiduExpressFeedAd.this),
                                StringDecoder.decode("") + errorInfo);
                        reportRenderError(BaiduExpressFeedAd.this, errorInfo);
                        // A render failure fails the whole load, even though ads were returned.
                        handleRenderFailure(BaiduExpressFeedAd.this);
                    }

                    @Override
                    public void onAdRenderSuccess(View adView, float width, float height) {
                        AdLogger.logEvent(getSlotId(BaiduExpressFeedAd.this),
                                StringDecoder.decode("") + width
                                        + StringDecoder.decode("")
                                        + height);
                        // Success is signalled only here, after rendering, not when onNativeLoad
                        // delivers the list.
                        if (getAdListener(BaiduExpressFeedAd.this) != null)
                            getLoadListener(BaiduExpressFeedAd.this).onAdLoaded();
                    }
                });
                getExpressResponse(BaiduExpressFeedAd.this).render();
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse adResponse) {
                String errorInfo = code + StringDecoder.decode("") + msg;
                AdLogger.logEvent(getSlotKey(BaiduExpressFeedAd.this),
                        StringDecoder.decode("") + errorInfo);
                reportLoadError(BaiduExpressFeedAd.this, errorInfo);
                // Load errors end the same way as no-fill and render failure, through
                // onLoadFailed.
                handleLoadCompleted(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNoAd(int code, String msg, ExpressResponse adResponse) {
                String errorInfo = code + StringDecoder.decode("") + msg;
                AdLogger.logEvent(getPlacementKey(BaiduExpressFeedAd.this),
                        StringDecoder.decode("") + errorInfo);
                reportNoAdError(BaiduExpressFeedAd.this, errorInfo);
                handleLoadFailure(BaiduExpressFeedAd.this);
            }

            // The landing page close and the video download events are only logged and do not
            // change state or notify the listener.
            @Override
            public void onLpClosed() {
                AdLogger.logInfo(getUnitId(BaiduExpressFeedAd.this),
                        StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logInfo(getCodeKey(BaiduExpressFeedAd.this),
                        StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(getPosId(BaiduExpressFeedAd.this),
                        StringDecoder.decode(""));
            }
        });
    }

    // 获取原始广告响应对象
    @Override
    public Object getAdObject() {
        // Returns null before a successful load.
        return expressResponse;
    }

    // 展示信息流广告
    @Override
    public void showAd(Activity activity) {
        // A missing or no longer available response aborts with code -100 before any view work.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            reportFailure(-100,
                    StringDecoder.decode(""));
            return;
        }
        View adView = expressResponse.getExpressAdView(); // 获取广告视图
        // The same -100 failure is used when the container or the SDK view is missing, so the
        // caller cannot tell these cases apart by code.
        if (adContainer.getContainer() == null || adView == null) {
            reportFailure(-100,
                    StringDecoder.decode(""));
            return;
        }
        // Style 41 sizes the view from the screen width, with multiplication done before integer
        // division, for example 1080 * 3 / 4 = 810 px and 1081 * 3 / 4 = 3243 / 4 = 810 px; any
        // other style fills the parent width, and the height always wraps content.
        ViewGroup.LayoutParams layoutParams = expressResponse.getStyleType() == FEED_STYLE_TYPE ?
                new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT) :
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity is bound to the response before the view is added to the container.
        expressResponse.bindInteractionActivity(activity);
        adContainer.getContainer().addView(adView, layoutParams);
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    // 通过反射读取响应对象的内部字段
    @Override
    public Object getBiddingObject() throws Throwable {
        // Reads, through ReflectUtils, a field of the stored response whose name comes from
        // StringDecoder; any reflection error propagates through the throws clause.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    // 返回广告源类型
    @Override
    public AdSourceType getAdSourceType() {
        // Always reports FEED, whatever style the response has.
        return AdSourceType.FEED;
    }
}
