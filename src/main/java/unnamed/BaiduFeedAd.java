/*
 * Loads a Baidu native feed ad for one ad position and exposes it through the bidding loader base
 * class. loadAd sends request parameters and the app sid to the BaiduNativeManager built in the
 * constructor. On success the listener keeps the first NativeResponse, reports its price, wraps it
 * as ad material and notifies the ad listener. Failures and empty results report an error and move
 * on to the next ad. showAd attaches the activity and a close task to that material, then marks
 * the ad shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告加载器
 */
public class BaiduFeedAd extends BiddingAdLoader {

    /**
     * Created once with the inherited adId and reused by every loadAd call.
     */
    private final BaiduNativeManager baiduManager;
    /**
     * Stays null until onNativeLoad gets a non-empty list, so getAdObject and getBiddingObject
     * depend on a successful load.
     */
    private NativeResponse nativeResponse;
    /** 2 once the ad has been shown. */
    private int adStatus;

    public BaiduFeedAd(
            Context context,
            AdConfig3 config,
            PositionConfigBean.PositionConfigItem positionId,
            AdListener3 callback,
            AdContainer container,
            String adStylePack
    ) {
        super(context, config, positionId, callback, container, adStylePack);
        baiduManager = new BaiduNativeManager(context, adId);
    }

    @Override
    public void loadAd() {

        RequestParameters params = buildRequestParameters().build();
        // The app sid is taken from global config on every load, before the request goes out.
        baiduManager.setAppSid(AppCore.getConfig().getAppSid());

        baiduManager.loadFeedAd(params, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                // An empty or null list counts as a failure: the error is reported and loadNextAd
                // keeps the chain going.
                if (list == null || list.size() == 0) {
                    onLoadError(StringDecoder.decode(""));
                    loadNextAd();
                } else {
                    // Only the first response is used and any others are dropped; its price and
                    // ECPM level feed the bidding update.
                    nativeResponse = list.get(0);
                    // 上报竞价价格
                    updatePrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                    // The material shares the same adListener, so events from the shown ad reach
                    // the same caller.
                    adMaterial = new BaiduNativeAd(context, nativeResponse, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                // Code and message are joined into one error string; onNoAd handles it the same
                // way.
                String str = i + StringDecoder.decode("") + s;
                AdLogger.logError(TAG, StringDecoder.decode("") + str);
                onLoadError(str);
                loadNextAd();
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                String str = i + StringDecoder.decode("") + s;
                AdLogger.logError(TAG, StringDecoder.decode("") + str);
                onLoadError(str);
                loadNextAd();
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is forwarded to the listener as an ad close.
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logError(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public void showAd(Activity activity) {
        // If loading failed, adMaterial is null and only the status change and finishShow run.
        if (adMaterial != null) {
            // 设置上下文（给到 BaiduNativeAd 内部）
            if (adMaterial instanceof BaiduNativeAd) ((BaiduNativeAd) adMaterial).setContext(activity);
            adMaterial.setCloseTask(new AdCloseTask(adListener, null) {
                @Override
                public void onClose() {
                    super.onClose();
                }
            });
        }
        // The status is set and finishShow is called whether or not material exists.
        adStatus = 2;
        finishShow();
    }

    @Override
    public Object getAdObject() {
        return nativeResponse;
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        // 通过反射读取 NativeResponse 的内部字段
        Object mBaiduObject = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        return mBaiduObject;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
