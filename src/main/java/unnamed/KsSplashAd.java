/*
 * Loads a splash-screen ad through the KsAdSDK, shows it inside a container view and passes its
 * lifecycle events to an AdListener3. loadAd hands the request to the base class's runIfSdkReady.
 * A successful load stores the ad in splashAd. showAd, renderSplashAd and getBiddingObject all
 * read that field afterwards, so showing before a successful load does nothing. For bidding,
 * getBiddingObject pulls the first ad info out of the loaded ad by reflection.
 */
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
    /**
     * Stays null until onSplashScreenAdLoad receives a non-null ad; showAd checks it before
     * rendering.
     */
    private KsSplashScreenAd splashAd;
    public KsSplashAd(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String logTag) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, logTag);
    }

    /**
     * Reports availability unconditionally, without checking whether splashAd has been loaded.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void loadAd() {
        // Passes requestSplashAd to runIfSdkReady instead of calling the SDK directly.
        runIfSdkReady(this::requestSplashAd);
    }
    private void requestSplashAd() {
        // The scene comes from createSceneBuilder, and the anonymous listener chooses between the
        // failure path and the loaded path.
        KsAdSDK.getLoadManager().loadSplashScreenAd(createSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // On error, prepareLoad runs before the failure is reported, and the code and
                // message are joined into one failure string.
                prepareLoad();
                onLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger.logInfo(TAG, StringDecoder.decode("") + ksSplashScreenAd);
                // The SDK can deliver a null ad on its success callback; this is handled as a load
                // failure and splashAd keeps its old value.
                if (ksSplashScreenAd == null) {
                    prepareLoad();
                    onLoadFailed(StringDecoder.decode(""));
                    return;
                }
                splashAd = ksSplashScreenAd;
                // Media extra info is recorded before the listener is told the ad has loaded.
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
        // If there is no loaded ad or no container view, the method returns silently and makes no
        // listener call.
        if (splashAd == null || adContainer == null || adContainer.getContainer() == null) {
            return;
        }
        AdLogger.logShow(TAG, StringDecoder.decode("") + positionId);
        renderSplashAd(activity, adContainer.getContainer());
    }

    private void renderSplashAd(Activity activity, ViewGroup parentView) {
        // onAdShowEnd and onSkippedAd both map to onAdClosed, so either path closes the ad for the
        // listener; onAdShowError only logs and never notifies the listener.
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                AdLogger.logInfo(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
            }

            @Override
            public void onAdShowStart() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdShowEnd() {
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Download tip dialog events are deliberately ignored.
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
                AdLogger.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // The view is added to parentView only when the SDK returns one; otherwise nothing appears
        // on screen.
        if (splashView != null) {
            parentView.addView(splashView);
        }
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        // Reads a private field of the loaded ad by reflection, so splashAd must be set first, and
        // any reflection failure propagates as the declared Throwable.
        Field adTemplateField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(splashAd);
        // Returns the first entry of adInfoList, or null when the template is null or the list is
        // empty.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
}
