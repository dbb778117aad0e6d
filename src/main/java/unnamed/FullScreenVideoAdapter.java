/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager, as a BiddingAd.
 * requestAd hands loadAd to runIfSdkReady, and loadAd builds a scene from createSceneBuilder. On
 * success, the load callback stores the first non-null ad in fullScreenAd, passes its media extra
 * info to setExtraData and signals onAdLoaded; otherwise it clears the loading flag and reports
 * the failure. showAd then plays the stored ad in portrait and forwards the SDK's click, start,
 * skip, end and dismiss events to the inherited adListener. Each static helper returns adListener,
 * positionId or fullScreenAd, stores fullScreenAd, or calls setLoading(false) or onLoadFailed on
 * the given adapter, and the anonymous callbacks reach the adapter's state through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

//快手全屏视频广告适配器
public class FullScreenVideoAdapter extends BiddingAd {
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;
    /**
     * Written only by setFullScreenAd from the load callback, so it stays null until a load
     * succeeds; showAd checks it for null, while getBiddingObject reads it without a check.
     */
    private KsFullScreenVideoAd fullScreenAd;

    /**
     * Passes all six arguments to BiddingAd unchanged; the adapter holds no ad of its own until
     * loadAd succeeds.
     */
    public FullScreenVideoAdapter(
            Context ctx,
            AdConfig3 config,
            PositionConfigBean.PositionConfigItem positionConfig,
            AdListener3 eventCallback,
            AdContainer element,
            String key2
    ) {
        super(ctx, config, positionConfig, eventCallback, element, key2);
    }

    /**
     * Returns the inherited adListener as it is, possibly null. getRewardConfig, getPlayConfig,
     * getCacheConfig, getExposeConfig, getAdParams, getBidConfig, getFillConfig, getShowConfig,
     * getCloseConfig, getClickConfig, getSkipConfig and getVideoConfig return the same field. The
     * callbacks test the listener for null through one of these and call it through another, but
     * both steps reach the same listener.
     */
    public static AdListener3 getSlotConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Clears the inherited loading flag, exactly as resetAdState does; the load callbacks call one
     * of the two before reporting a failure.
     */
    public static void resetLoadState(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.setLoading(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener3 getRewardConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Forwards the message to the inherited onLoadFailed, exactly as reportError does.
     */
    public static void handleLoadError(FullScreenVideoAdapter adapter, String message) {
        long startTime = System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns positionId. getSlotCode, getMediaCode, getRequestCode, getSeatTag, getSceneCode,
     * getTrackCode and getVideoCode return the same value, which the callbacks pass to AdLogger as
     * the tag for their log lines.
     */
    public static String getPositionCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static AdListener3 getPlayConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static void resetAdState(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.setLoading(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener3 getCacheConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener3 getExposeConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getSlotCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static AdListener3 getAdParams(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getMediaCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static void reportError(FullScreenVideoAdapter adapter, String message) {
        long startTime = System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener3 getBidConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getRequestCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static AdListener3 getFillConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener3 getShowConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Hands the bidding layer the AdInfo held inside the loaded ad. It must run after a successful
     * load: with fullScreenAd still null, getClass throws NullPointerException. getDeclaredField
     * looks only at fields declared on the ad's runtime class, not its superclasses, and throws
     * NoSuchFieldException when no field with the decoded name exists there. The throws Throwable
     * signature passes either exception to the caller.
     */
    @Override public Object getBiddingObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        //通过反射读取广告对象内部的 AdInfo
        Field f = this.fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Lets the following get succeed even when the field is not public; without it, the read
        // throws IllegalAccessException.
        f.setAccessible(true);
        // The cast throws ClassCastException if the field holds anything other than an AdInfo.
        AdInfo info = (AdInfo) f.get(this.fullScreenAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return info;
    }

    public static String getSeatTag(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static String getSceneCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static AdListener3 getCloseConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener3 getClickConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getTrackCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    public static AdListener3 getSkipConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static KsFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        KsFullScreenVideoAd ad = adapter.fullScreenAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Returns nothing. The load result reaches the adapter only through the listener passed below,
     * which either stores the ad and signals onAdLoaded, or clears the loading flag and calls
     * onLoadFailed.
     */
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The scene comes from the inherited createSceneBuilder, so the request parameters are set
        // there, not here.
        KsScene scene = createSceneBuilder().build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(
                scene,
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logLoad(FullScreenVideoAdapter.getSceneCode(FullScreenVideoAdapter.this),
                                StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMsg
                        );
                        FullScreenVideoAdapter.resetAdState(FullScreenVideoAdapter.this);
                        FullScreenVideoAdapter.reportError(FullScreenVideoAdapter.this,
                                errorCode + StringDecoder.decode("") + errorMsg);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1730700583507L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logLoad(
                                FullScreenVideoAdapter.getSeatTag(FullScreenVideoAdapter.this), StringDecoder.decode("")
                        );

                        // Only the first element is used and any further ads are ignored. A null
                        // list, an empty list and a null first element all take the failure
                        // branch, so a list of [null, ad] is treated as no fill.
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            FullScreenVideoAdapter.setFullScreenAd(
                                    FullScreenVideoAdapter.this,
                                    list.get(0)
                            );

                            // Reads the extra info back through getFullScreenAd, which returns the
                            // ad just stored above, and hands it to the inherited setExtraData
                            // before the listener is told.
                            FullScreenVideoAdapter.this.setExtraData(
                                    FullScreenVideoAdapter.getFullScreenAd(
                                            FullScreenVideoAdapter.this
                                    ).getMediaExtraInfo()
                            );
                            // The null check and the call go through different accessors, but both
                            // return adListener. With no listener set, the ad is still stored but
                            // nobody is signalled.
                            if (FullScreenVideoAdapter.getCacheConfig(FullScreenVideoAdapter.this) != null) {
                                FullScreenVideoAdapter.getClickConfig(FullScreenVideoAdapter.this).onAdLoaded();
                            }
                        } else {
                            // Mirrors onError: the loading flag is cleared first, then
                            // onLoadFailed receives a decoded message, because the SDK supplies no
                            // error code here.
                            FullScreenVideoAdapter.resetLoadState(FullScreenVideoAdapter.this);
                            FullScreenVideoAdapter.handleLoadError(FullScreenVideoAdapter.this,
                                    StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1730700583507L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                        long startTime = System.currentTimeMillis();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1730700583507L) {
                            System.out.println(elapsed + "");
                        }
                    }
                }
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true without looking at fullScreenAd; whether an ad can really be played is tested
     * only inside showAd.
     */
    @Override public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public static AdListener3 getVideoConfig(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getVideoCode(FullScreenVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String code = adapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return code;
    }

    /**
     * Replaces any previously stored ad and returns the ad it was given; the load callback ignores
     * the return value.
     */
    public static KsFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter adapter, KsFullScreenVideoAd ad) {
        long startTime = System.currentTimeMillis();
        adapter.fullScreenAd = ad;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Shows the ad only when one is stored, the SDK reports it enabled through isAdEnable, and an
     * activity is given. If any of these fails, the method returns quietly and no listener
     * callback fires, so callers learn nothing from it.
     */
    @Override public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (this.fullScreenAd != null && this.fullScreenAd.isAdEnable() && activity != null) {
            // showLandscape(false) asks the SDK to play the video in portrait.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            AdLogger.logShow(
                    this.positionId, StringDecoder.decode("") + this.positionName
            );
            // The listener is registered before showFullScreenVideoAd so that events raised once
            // playback starts reach it. Each handler logs under positionId, then forwards to
            // adListener only when it is non-null.
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback(FullScreenVideoAdapter.getRequestCode(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                    if (FullScreenVideoAdapter.getAdParams(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.getExposeConfig(FullScreenVideoAdapter.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback(FullScreenVideoAdapter.getPositionCode(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                    if (FullScreenVideoAdapter.getPlayConfig(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.getVideoConfig(FullScreenVideoAdapter.this).onPageDismiss(); FullScreenVideoAdapter.getSkipConfig(FullScreenVideoAdapter.this).onAdClosed();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback(FullScreenVideoAdapter.getSlotCode(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                    if (FullScreenVideoAdapter.getShowConfig(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.getSlotConfig(FullScreenVideoAdapter.this).onSkippedVideo();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback(FullScreenVideoAdapter.getMediaCode(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                    if (FullScreenVideoAdapter.getFillConfig(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.getRewardConfig(FullScreenVideoAdapter.this).onVideoFinish();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback(
                            FullScreenVideoAdapter.getTrackCode(FullScreenVideoAdapter.this), StringDecoder.decode("") + what + StringDecoder.decode("") + extra
                    );
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.logCallback( FullScreenVideoAdapter.getVideoCode(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                    if (FullScreenVideoAdapter.getBidConfig(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.getCloseConfig(FullScreenVideoAdapter.this).onAdShowed();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700583507L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            this.fullScreenAd.showFullScreenVideoAd(activity, playConfig);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * loadAd runs only through the inherited runIfSdkReady, so whether and when the load starts
     * depends on that method; nothing is returned here.
     */
    @Override public void requestAd() {
        long startTime = System.currentTimeMillis(); runIfSdkReady(
                new Runnable() {
                    @Override public void run() {
                        loadAd();
                    }
                }
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true unconditionally, like isAvailable, without checking whether an ad is loaded.
     */
    public boolean canShow() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700583507L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
