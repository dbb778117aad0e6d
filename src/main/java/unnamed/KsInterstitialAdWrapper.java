/*
 * Wraps one interstitial ad from KsAdSDK for the shared ad pipeline: loadAd asks the SDK for ads
 * on a task, keeps only the first one returned, and wires its SDK events to the inherited
 * adListener. showAd can only display something after a load has stored an ad, and it reuses the
 * listener built during that load. Load errors and empty results both set the inherited failed
 * flag and go to onLoadFailed. getBiddingObject exposes the loaded ad's first AdInfo for bidding.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialAdWrapper extends BiddingAd {
    public String logTag;

    private KsInterstitialAd interstitialAd;

    /**
     * Built once per successful load and kept so that showAd can attach the same listener again
     * just before display.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KsInterstitialAdWrapper(Context context, AdConfig3 builder, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer adContainer, String posId) {
        super(context, builder, item, listener, adContainer, posId);
        this.logTag = StringDecoder.decode("");
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    private void requestInterstitialAd() {
        // The request is built from the inherited createSceneBuilder, and the result comes back
        // only through the callbacks below, not as a return value.
        KsAdSDK.getLoadManager().loadInterstitialAd(createSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLogger.error(positionId, logTag + StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // failed is set before onLoadFailed runs, so the flag is already true while the
                // failure is being handled.
                failed = true;
                onLoadFailed(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                AdLogger.info(positionId, logTag + StringDecoder.decode("") + list);
                // A null or empty list is treated like an SDK error: failed is set and the load is
                // reported as failed, so no ad is stored.
                if (list == null || list.size() == 0) {
                    failed = true;
                    onLoadFailed(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept, and any further ads in the list are ignored.
                KsInterstitialAd ad = list.get(0);
                interstitialAd = ad;
                setExtraData(interstitialAd.getMediaExtraInfo());
                // Only click, show, page dismiss and skip reach adListener. onAdClosed and the
                // video callbacks are only logged.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        AdLogger.info(positionId, logTag + StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AdLogger.info(positionId, logTag + StringDecoder.decode(""));
                    }
                };
                // The listener is attached before onAdLoaded is reported, so events from a show
                // that starts right away are still relayed.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                AdLogger.info(positionId, logTag + StringDecoder.decode("") + adNumber);
            }
        });
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad or an activity, the call returns quietly and no failure or callback
        // is reported.
        if (interstitialAd == null || activity == null) {
            return;
        }
        AdLogger.log(positionId, StringDecoder.decode("") + getTag());
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        // Attaching the listener again on each show keeps the events going to this wrapper's
        // listener even if it was replaced on the ad since loading.
        interstitialAd.setAdInteractionListener(interactionListener);
        // 0 keeps the SDK default; 1 mutes the video, anything else enables sound
        if (mutedState != 0) {
            config.setVideoSoundEnable(!(mutedState == 1));
        }
        interstitialAd.showInterstitialAd(activity, config);
    }

    // Reads the SDK's private AdTemplate by reflection and returns its first AdInfo
    @Override
    public Object getBiddingObject() throws Throwable {
        // The method needs a successful load first, because a null interstitialAd throws here. A
        // missing field throws too, and both errors pass to the caller through the throws clause.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // The method returns null when the template is null or holds no AdInfo entries. Otherwise
        // it returns the first entry, so a list of three gives index 0.
        return adTemplate == null || adTemplate.adInfoList.size() <= 0 ? null : adTemplate.adInfoList.get(0);
    }

    @Override
    public void loadAd() {
        // The request runs through TaskExecutor rather than on the calling thread, and loadAd
        // returns before any SDK callback fires.
        TaskExecutor.execute(() -> requestInterstitialAd(), true);
    }

}
