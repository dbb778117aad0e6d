/*
 * Loads one Baidu feed ad through BaiduNativeManager and reports the outcome to the
 * BiddingAdLoader base class and to the ad listener. loadAd asks for a creative as wide as the app
 * screen in 16:9 shape. On success it keeps the first response, reports its price, wraps it in a
 * VideoAdMaterial and starts video preloading; every failure callback records a reason and calls
 * onLoadFailed. show expects loadAd to have succeeded: it needs a container view, shows the
 * wrapped material and installs a close task. nativeResponse and adWrapper are the state shared
 * between loading and showing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * 百度广告管理者
     */
    private final BaiduNativeManager nativeManager;

    /**
     * 加载到的广告数据
     */
    private NativeResponse nativeResponse;

    /**
     * 加载到的广告素材
     */
    private AdMaterial adWrapper;

    public BaiduFeedAd2(Context context, AdConfig3 adConfig,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener listener, AdContainer callback, String requestId) {
        super(context, adConfig, positionConfigItem, listener, callback, requestId);
        // adId is an inherited field, so the super constructor must have set it before the manager
        // is built here.
        nativeManager = new BaiduNativeManager(context, adId, true);
    }

    @Override
    public void loadAd() {
        // Height is width / 1.7777778, a 16:9 ratio: a 1080-pixel width gives about 607.5, which
        // the int cast truncates to 607.
        int screenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters parameters = buildRequestParameters()
                .setWidth(screenWidth)
                .setHeight((int) (screenWidth / 1.7777778F))
                .build();
        // The app sid is read from the global config on every load and applied before the request
        // is sent.
        nativeManager.setAppSid(AppCore.getConfig().getAppSid());
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse adData) {
                // The error code is put in front of the SDK message, and that text becomes the
                // recorded fail reason.
                message = errorCode + StringDecoder.decode("") + message;
                AdLogger.logError(TAG, StringDecoder.decode("") + message);
                setFailReason(null, message);
                onLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                // A null or empty list counts as a failure, so nativeResponse and adWrapper are
                // left untouched.
                if (list == null || list.size() == 0) {
                    setFailReason(null, StringDecoder.decode(""));
                    onLoadFailed();
                    return;
                }
                // Only the first response is used; any further responses in the list are dropped.
                nativeResponse = list.get(0);
                // The response's PECPM and ECPM level go to the base class so this ad can take
                // part in bidding.
                updatePrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                adWrapper = new VideoAdMaterial(context, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                // onAdLoaded fires right after preloading starts, without waiting for the video
                // download; the listener may be null.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // A no-fill is handled exactly like onNativeFail: the code is prefixed, logged,
            // recorded and reported as a load failure.
            @Override
            public void onNoAd(int errorCode, String message, NativeResponse adData) {
                message = errorCode + StringDecoder.decode("") + message;
                AdLogger.logError(TAG, StringDecoder.decode("") + message);
                setFailReason(null, message);
                onLoadFailed();
            }

            // The outcome of the video download is only logged and does not change the load state.
            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public Object getAdObject() {
        // Returns null until onNativeLoad has stored a response.
        return nativeResponse;
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public void show(Activity activity) {
        // A missing container or container view is reported through onLoadFailed, and the method
        // returns before onAdShowed.
        if (adContainer == null || adContainer.getContainer() == null) {
            String message = StringDecoder.decode("");
            AdLogger.logError(TAG, message);
            setFailReason(null, message);
            onLoadFailed();
            return;
        }
        // With no material loaded, nothing is displayed and no close task is set, but execution
        // still reaches onAdShowed.
        if (adWrapper != null) {
            if (adWrapper instanceof VideoAdMaterial) {
                ((VideoAdMaterial) adWrapper).show(activity);
            }
            // The close task passes the listener to AdCloseTask, and execute only delegates to
            // that base behaviour.
            adWrapper.setCloseTask(new AdCloseTask(adListener, null) {
                @Override
                public void execute() {
                    super.execute();
                }
            });
        }
        if (adListener != null) adListener.onAdShowed();
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        // Reads a field of the Baidu response by reflection, using a decoded field name; any
        // reflection failure propagates as a Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean isReady() {
        // Reports ready whatever the load state is.
        return true;
    }
}
