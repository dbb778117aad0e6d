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

    private final BaiduNativeManager baiduManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd(
            Context context,
            AdConfig3 config,
            PositionConfigBean.PositionConfigItem positionId,
            AdListener3 callback,
            AdContainer container,
            String adStylePack
    ) {
        super(context, config, positionId, callback, container, adStylePack);
        baiduManager = new BaiduNativeManager(context, adPositionId);
    }

    @Override
    public void loadAd() {

        RequestParameters params = buildRequestParameters().build();
        baiduManager.setAppSid(AppCore.getConfig().getAppSid());

        baiduManager.loadFeedAd(params, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (list == null || list.size() == 0) {
                    reportLoadError(StringDecoder.decode(""));
                    retryLoad();
                } else {
                    nativeResponse = list.get(0);
                    // 上报竞价价格
                    updatePrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                    showState = new BaiduNativeAd(context, nativeResponse, callback);
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                String str = i + StringDecoder.decode("") + s;
                AdLogger.logError(logTag, StringDecoder.decode("") + str);
                reportLoadError(str);
                retryLoad();
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                String str = i + StringDecoder.decode("") + s;
                AdLogger.logError(logTag, StringDecoder.decode("") + str);
                reportLoadError(str);
                retryLoad();
            }

            @Override
            public void onLpClosed() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logError(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public void showAd(Activity activity) {
        if (showState != null) {
            // 设置上下文（给到 BaiduNativeAd 内部）
            if (showState instanceof BaiduNativeAd) ((BaiduNativeAd) showState).setContext(activity);
            showState.addCloseListener(new AdCloseTask(callback, null) {
                @Override
                public void onClose() {
                    super.onClose();
                }
            });
        }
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
