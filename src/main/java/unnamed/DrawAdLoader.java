/*
 * Loads one draw-style video ad through KsAdSDK and places its view in the host container.
 * requestAd runs requestDrawAd through runIfSdkReady. The load callback keeps the first ad and
 * stores its media extra info. It then binds an interaction listener that logs playback events and
 * forwards clicks and impressions to adListener, and reports onAdLoaded. A failed or empty load
 * clears the loading flag and reports failure. showAd and getBiddingObject both read drawAd, so
 * they rely on a successful load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class DrawAdLoader extends BiddingAd {
    /**
     * Set only in onDrawAdLoad from the first non-null list entry; null before any successful
     * load.
     */
    private KsDrawAd drawAd;
    /**
     * Kept so showAd can re-attach the same listener each time the view is added.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public DrawAdLoader(Context context, AdConfig3 config, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer container, String key) {
        super(context, config, item, listener, container, key);
    }

    private void requestDrawAd() {
        // Results arrive through the DrawAdListener callbacks below, not as a return value.
        KsAdSDK.getLoadManager().loadDrawAd(createSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(positionId, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Clears the loading flag before reporting the code and message joined as one
                // failure string.
                setLoading(false);
                onLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                AdLogger.logLoad(positionId, StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first entry all
                // go to the failure branch.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    drawAd = adList.get(0);
                    // Extra media info is handed to the base class before any listener is bound.
                    setExtraData(drawAd.getMediaExtraInfo());
                    // 绑定监听
                    adInteractionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                            // adListener may be null, so each forward is guarded.
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            // Playback events are only logged and never forwarded to adListener.
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }
                    };
                    drawAd.setAdInteractionListener(adInteractionListener);
                    // onAdLoaded fires only after the listener is bound, so a show started from it
                    // gets a fully wired ad.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    setLoading(false);
                    onLoadFailed(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        // Always returns true, with no check on whether an ad has loaded.
        return true;
    }

    @Override
    public void requestAd() {
        runIfSdkReady(() -> requestDrawAd());
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        // Read the SDK's private ad template via reflection
        Field templateField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // The field is private, so access is forced; any reflection failure propagates as the
        // declared Throwable.
        templateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) templateField.get(drawAd);
        // Returns the first AdInfo, or null when the template is null or its list is empty; a
        // template with two entries yields the one at index 0.
        AdInfo adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;

        return adInfo;
    }

    @Override
    public void showAd(Activity activity) {
        // Adds the view only when ad, activity and container view all exist and the draw view has
        // no parent yet. Android throws if a view that already has a parent is added again, so a
        // repeated call does nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && adContainer != null && adContainer.getAdContainer() != null) {
            AdLogger.logShow(positionId, StringDecoder.decode("") + getIndex());
            // Re-binds the stored listener before the view is attached.
            drawAd.setAdInteractionListener(adInteractionListener);
            adContainer.getAdContainer().addView(drawAd.getDrawView(activity));
        }
    }
}
