package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

public class KsSplashAd extends BiddingAd {
    private KsSplashScreenAd splashAd;
    public KsSplashAd(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String logTag) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, logTag);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void prepareAd() {
        runIfSdkReady(this::requestSplashAd);
    }
    private void requestSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(getSplashAdRequestBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                clearState();
                handleError(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger.logInfo(logTag, StringDecoder.decode("") + ksSplashScreenAd);
                if (ksSplashScreenAd == null) {
                    clearState();
                    handleError(StringDecoder.decode(""));
                    return;
                }
                splashAd = ksSplashScreenAd;
                setExtraData(splashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNum) {

            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if (splashAd == null || container == null || container.getContainerView() == null) {
            return;
        }
        AdLogger.logShow(logTag, StringDecoder.decode("") + positionIndex);
        renderSplashAd(activity, container.getContainerView());
    }

    private void renderSplashAd(Activity activity, ViewGroup parentView) {
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                AdLogger.logInfo(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
            }

            @Override
            public void onAdShowStart() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdStart();
                }
            }

            @Override
            public void onAdShowEnd() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        if (splashView != null) {
            parentView.addView(splashView);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        Field adTemplateField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(splashAd);
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
}
