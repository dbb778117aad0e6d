/*
 * Loads and shows a splash ad through the ad SDK, wrapping it as a bidding ad source for the
 * surrounding framework. loadAd builds a slot, and the render-success callback stores the ad,
 * notifies the listener and attaches show, click and close callbacks; showAd can draw only after
 * that. When the position config enables icon mode, the slot is sized to the container and, after
 * showing, a ClickEyeListener and the shared ClickEyeManager singleton take over the drawn view.
 * The readiness flag on that singleton decides whether it is released when the splash closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告源
 */
public class SplashAdLoader extends AbstractCsjBiddingSource{

    /**
     * Set only by showClickEye, so it stays null unless the ad was shown in icon mode; showStatus
     * checks it for that reason.
     */
    private ClickEyeManager clickEyeManager;
    /**
     * Null until render succeeds; showAd, getAdSourceObject and the bidding JSON all read it.
     */
    private CSJSplashAd splashAd;
    /**
     * Keeps a reference from this loader to the listener handed to the SDK.
     */
    private ClickEyeListener clickEyeListenerHolder;

    /**
     * Read once from the position config; it switches slot sizing, click-eye setup and the release
     * check on close.
     */
    private final boolean useIcon;

    /**
     * @param config 广告参数类
     */
    public SplashAdLoader(Context context, AdConfig3 config, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String platFormTag){
        super(context, config, positionConfigItem, listener, adContainer, platFormTag);

        useIcon = positionConfigItem.isUseIcon();
    }

    /** 广告源类型 */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public String getBidPosId() {
        // The token is built from the same slot loadAd requests, so in icon mode a non-empty bid
        // adm is already part of it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 3);
    }

    /** 广告源对象 */
    @Override
    public Object getAdSourceObject() {
        return splashAd;
    }

    /**
     * Builds the bidding JSON from the loaded ad; before render success splashAd is still null
     * here.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return extractJsonObject(splashAd);
    }

    /** 广告附加JSON信息 */
    @Override
    public Object getBiddingObject() throws Throwable {
        return buildExtraJson();
    }

    /** 展示广告 */
    @Override
    public void showAd(Activity activity){
        // Does nothing if render has not succeeded yet or the container has no view group.
        if (null != splashAd && adContainer != null && adContainer.getContainer() != null) {
            splashAd.showSplashView(adContainer.getContainer());

            if (useIcon) {
                AdLogger.logInfo(positionId, StringDecoder.decode(""));
                // Passes the view the SDK just drew, so the click-eye setup works on that same
                // view.
                showClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                AdLogger.logDebug(positionId, StringDecoder.decode(""));
            }
        }
    }

    /** 加载广告 */
    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot2();
        // The last argument to loadSplashAd is the load timeout, 5000 ms. Load success is ignored;
        // the ad counts as loaded only once it has rendered.
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {}

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Both load and render failure clear the loading flag and report the SDK code
                // followed by its message.
                setLoading(false);
                onLoadFailed(error.getCode() + StringDecoder.decode("") + error.getMsg());
                AdLogger.logDebug(positionId, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                AdLogger.logDebug(positionId, StringDecoder.decode(""));
                // Stored before the listener hears onAdLoaded, so a showAd call made from that
                // callback finds the ad.
                splashAd = ad;

                // 设置一下媒体透传数据
                applyServerExtras(ad.getMediaExtraInfo());

                // 检测广告里是否有下载类型的广告，并在创建绑定相关监听
                if(adListener != null) adListener.onAdLoaded();
                // Only download-type ads get a download listener, built around this loader.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    ad.setDownloadListener(new AdDownloadListener(SplashAdLoader.this));
                }

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        AdLogger.logDebug(positionId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        AdLogger.logDebug(positionId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int clickType) {
                        AdLogger.logDebug(positionId, StringDecoder.decode("") + clickType);
                        // Logs click-eye readiness before the listener is told of the close.
                        showStatus();
                        // Every branch ends with onAdClosed; only types 2 and 4 report
                        // onAdFinished first. A type of 7, for example, falls to default and only
                        // closes.
                        switch (clickType){
                            case 1:
                                AdLogger.logDebug(positionId, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;

                            case 2:
                            case 4:
                                AdLogger.logDebug(positionId, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdFinished();
                                    adListener.onAdClosed();
                                }
                                break;

                            case 3:
                                AdLogger.logDebug(positionId, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;

                            default:
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                        }

                        // Readiness is set true only in
                        // ClickEyeListener.onSplashClickEyeReadyToShow; if that callback has not
                        // come by the time of closing in icon mode, the shared manager is released
                        // here.
                        boolean isReady = ClickEyeManager.getInstance().isReady();
                        if(useIcon && !isReady){
                            ClickEyeManager.getInstance().release();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                setLoading(false);
                onLoadFailed(error.getCode() + StringDecoder.decode("") + error.getMsg());
                AdLogger.logDebug(positionId, StringDecoder.decode(""));
            }
        }, 5000);
    }

    private void showStatus() {
        // Runs only once showClickEye has set clickEyeManager; icon mode without a manager logs
        // nothing.
        if(useIcon && clickEyeManager != null){
            boolean isReady = clickEyeManager.isReady();
            StringBuilder summary = new StringBuilder(StringDecoder.decode(""));
            summary.append(isReady);

            AdLogger.logInfo(null, summary.toString());

            // The toast appears only in the test environment and only when the icon was not ready.
            if(AppCore.isTestEnvironment() && !isReady){
                Toast.makeText(context, summary, Toast.LENGTH_SHORT).show();
            }
        }else if(!useIcon){
            AdLogger.logVerbose(null, StringDecoder.decode(""));
        }
    }

    private AdSlot buildAdSlot2() {
        AdSlot adSlot;
        // Non-icon mode uses the base class slot unchanged.
        if (useIcon) {
            // 悬浮条样式按容器尺寸请求素材，容器尺寸不可用时取屏幕尺寸
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adId).setImageAcceptedSize(1080, 1920);
            AdContainer container = adContainer;
            if (container != null) {
                ViewGroup group = container.getContainer();
                if (group != null) {
                    int width = group.getWidth();
                    int height = group.getHeight();
                    // A view not yet laid out reports 0 x 0. A 720 x 1280 container requests 720 x
                    // 1280, an unmeasured one requests the app screen size, and a null container
                    // or group keeps the 1080 x 1920 default.
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The adm from a bid is attached only when non-empty.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            // Shared base-class builder settings are applied after sizing and bid, just before
            // build.
            configureBuilder(builder);
            adSlot = builder.build();
        } else {
            adSlot = buildAdSlot();
        }
        return adSlot;
    }

    private void showClickEye(Activity activity, CSJSplashAd ad, View view) {
        if(ad == null || view == null) return;
        // The listener gets the ad container as the place the click-eye view is later drawn; the
        // container's allowFinish flag decides whether binding happens at all.
        clickEyeListenerHolder = new ClickEyeListener(activity, ad, adContainer.getContainer(), view, adContainer.isAllowFinish());
        ad.setSplashClickEyeListener(clickEyeListenerHolder);

        clickEyeManager = ClickEyeManager.getInstance();
        // The manager receives the ad, its splash view and the window's decor view.
        View curView = activity.getWindow().getDecorView();
        clickEyeManager.show(ad, view, curView);
    }

    /**
     * Receives the SDK's click-eye events for one shown splash ad. The activity is held by a
     * SoftReference, so it may be gone when a callback runs; startClickEye and finishActivity
     * check for that.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener{
        private SoftReference<Activity> activityRef;

        private boolean allowFinish = false;
        private CSJSplashAd splashAd;

        private ViewGroup container;
        private View clickEyeView;

        private static final String TAG = StringDecoder.decode("");

        public ClickEyeListener(Activity activity, CSJSplashAd ad, ViewGroup container, View clickEyeView, boolean allowFinish) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.container = container;
            this.clickEyeView = clickEyeView;

            this.allowFinish = allowFinish;
        }

        private void startClickEye(CSJSplashAd ad){
            // Bails out if the activity was reclaimed or the ad or container is missing.
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            // 未开启时不绑定悬浮条
            if (!allowFinish) {
                return;
            }
            // When the manager calls onShow, the SDK draws its click-eye view into the saved
            // container and the manager is then released; onResult does nothing.
            ClickEyeManager.getInstance().bindView(clickEyeView, container, new ClickEyeManager.ClickEyeCallback() {
                @Override
                public void onShow() {
                    ad.showSplashClickEyeView(getContainer(ClickEyeListener.this));
                    ClickEyeManager.getInstance().release();
                }

                @Override
                public void onResult(int result) {

                }
            });
        }

        private void finishActivity() {
            if (activityRef.get() == null) return;
            activityRef.get().finish();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            AdLogger.logVerbose(TAG, StringDecoder.decode(""));
            // Marks the shared manager ready before binding, which also keeps the close handler in
            // SplashAdLoader from releasing it.
            ClickEyeManager.getInstance().setReady(true);

            startClickEye(ad);
        }

        /**
         * Static accessor the anonymous callback uses to reach this listener's container.
         */
        private static ViewGroup getContainer(ClickEyeListener clickEyeListenerHolder) {
            return clickEyeListenerHolder.container;
        }

        @Override
        public void onSplashClickEyeClick() {
            AdLogger.logVerbose(TAG, StringDecoder.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            AdLogger.logVerbose(TAG, StringDecoder.decode(""));

            // Closing the click-eye view releases the shared manager.
            ClickEyeManager clickEyeManager =  ClickEyeManager.getInstance();
            clickEyeManager.isReady();
            clickEyeManager.release();
        }
    }
}
