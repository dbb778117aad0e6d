/*
 * Wraps the SDK's UnifiedInterstitialAD so it can be driven through the app's
 * AbstractRewardVideoAd contract, including header bidding. requestAd is the entry point: it
 * builds the SDK object with a listener and starts a full-screen load, using the bid token when
 * one is present. The listener then records price and extras, sets loaded and forwards load,
 * exposure, click, close and video-complete events to adListener, or reports failures. showAd,
 * loadAd, onBidResult and destroy all act on the interstitialAD field only after requestAd has
 * created it, so requestAd has to run before any of them has an effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * GDT 插屏广告适配器
 */
public class GdtInterstitialAdapter2 extends AbstractRewardVideoAd {

    /**
     * Stays null until requestAd gets past its activity check; every method outside the listener
     * tests it for null before using it.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * Fields used below such as positionId, bidToken, winPrice, context and adListener are not
     * declared in this class, so they come from the superclass this constructor fills.
     */
    public GdtInterstitialAdapter2(Context context, AdConfig3 adConfig3,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener3 adListener3, AdContainer container, String tag) {
        super(context, adConfig3, positionConfigItem, adListener3, container, tag);
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        if (interstitialAD != null) {
            applyVideoOption();
            interstitialAD.sendWinNotification(winPrice);
        }
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    @Override
    public boolean supportsBidding() {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
        return true;
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        long start = System.currentTimeMillis();
        Object result = buildExtraInfo();
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
        return result;
    }

    @Override
    public void requestAd() {
        long start = System.currentTimeMillis();
        // 需要确保 activity 存在；否则负责上报
        if (getActivity() == null) {
            // On this path the toast appears only when the app config enables it, and the method
            // returns before any SDK object is built, so interstitialAD keeps whatever it held
            // before.
            String msg = StringDecoder.decode("") ;
            AdLogger.log(TAG, msg);
            onLoadFailed();
            reportError(msg);
            if(AppCore.getConfig().isShowToast()) Toast.makeText(context, StringDecoder.decode("") + getAdType() +" " + msg, Toast.LENGTH_SHORT).show();
            if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            return;
        }

        // These callbacks read the interstitialAD field directly; it is assigned below before
        // loadFullScreenAD is called, so it is set by the time the load reports back.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                // Price and extras are stored before loaded is set and before onAdLoaded fires, so
                // whoever reacts to the load event can already read them.
                updateEcpm(interstitialAD.getECPM(), interstitialAD.getECPMLevel());
                saveExtras(interstitialAD.getExtraInfo());
                loaded = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive; of its
                // callbacks, only onVideoComplete reaches adListener, the rest just log.
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoLoading() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoReady(long duration) {
                        long start = System.currentTimeMillis();
                        // The reported video duration is appended to the log text as is.
                        AdLogger.log(null, StringDecoder.decode("") + duration);
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoStart() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoPause() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long start = System.currentTimeMillis();
                        // Message and code are added only when adError is not null; otherwise an
                        // empty string is appended.
                        AdLogger.log(null, StringDecoder.decode("") +
                                (adError != null ? (StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() ) : ""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }

                    @Override
                    public void onVideoPageClose() {
                        long start = System.currentTimeMillis();
                        AdLogger.log(null, StringDecoder.decode(""));
                        if(System.currentTimeMillis() - start >1730700583796L)System.out.println(System.currentTimeMillis() - start + "");
                    }
                });
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onVideoCached() {
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onNoAD(AdError adError) {
                long start = System.currentTimeMillis();
                // A bid result with an empty platform id and a zero price is reported before the
                // failure is handled.
                reportBidResult("", 0, 3);

                AdLogger.log(null, StringDecoder.decode("") + adError.getErrorMsg());

                // Same order as the missing-activity path: onLoadFailed first, then reportError
                // with the code and message joined.
                onLoadFailed();

                reportError(
                        adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg()
                );
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onADOpened() {
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onADExposure() {
                // Exposure is forwarded to adListener so the caller can count the impression.
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposed();
                }
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onADClicked() {
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onADLeftApplication() {
                long start = System.currentTimeMillis();
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onADClosed() {
                // A close is forwarded as two calls, onAdClose followed by onAdClosed, both on the
                // same listener.
                long start = System.currentTimeMillis();
                AdLogger.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClose();
                    adListener.onAdClosed();
                }
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onRenderSuccess() {
                long start = System.currentTimeMillis();
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }

            @Override
            public void onRenderFail() {
                long start = System.currentTimeMillis();
                if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
            }
        };

        // 开始加载广告
        Activity activity = getActivity();
        // TextUtils.isEmpty is true for both null and "", so with no token the plain constructor
        // is used; with a token such as "abc" the bidding constructor gets null and "abc" as its
        // last two arguments.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener, null, bidToken);
        }

        // Options are set after the object exists and before the load starts, since
        // applyVideoOption skips its work while the field is null.
        applyVideoOption();

        // 加载广告
        interstitialAD.loadFullScreenAD();
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    @Override
    public void showAd(Activity activity) {
        // Does not check loaded; if requestAd never created the SDK object, nothing is shown and
        // no callback fires.
        long start = System.currentTimeMillis();
        // 展示广告，并传入广告展示的界面.
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
        return true;
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK object; the field keeps its reference
        // afterwards.
        long start = System.currentTimeMillis();
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    @Override
    public void onBidResult(String winnerPlatformId, int winnerEcpm) {
        long start = System.currentTimeMillis();
        if (interstitialAD != null) {
            AdLogger.logLoss(TAG, StringDecoder.decode("") + getAdInfo().getEcpm() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerPlatformId + StringDecoder.decode("") + winnerEcpm);
            interstitialAD.sendLossNotification(winnerEcpm, 1, winnerPlatformId);
        }
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    /**
     * Builds options that mute both autoplay and the detail page; called from requestAd and again
     * from loadAd so the setting is in place before loading and showing.
     */
    private void applyVideoOption() {
        long start = System.currentTimeMillis();
        if (interstitialAD != null) {
            final VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAD.setVideoOption(videoOption);
        }
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
    }

    /**
     * Passes the current SDK object to parseJsonResult, which this class does not declare, and
     * returns its JSON unchanged; it is public so it can be called beyond getBiddingObject.
     */
    public JSONObject buildExtraInfo() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = parseJsonResult(interstitialAD);
        if(System.currentTimeMillis() - start >1730700583797L)System.out.println(System.currentTimeMillis() - start + "");
        return result;
    }

}
