/*
 * Drives a SplashAD splash ad through the AbstractRewardVideoAd bidding flow. requestAd builds a
 * listener and only fetches the ad, passing the bid token when one exists. The listener stores
 * eCPM and extras on load and forwards show, click, close and countdown events to adListener.
 * showAd later renders the fetched ad into the container if the container and activity are usable.
 * onBidResult sends a loss notification and loadAd a win notification, both through splashAd, so
 * they act only after requestAd has created it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Splash ad backed by GDT's {@link SplashAD}.
 */
public class SplashAdapter extends AbstractRewardVideoAd {

    private SplashAD splashAd;
    /**
     * Set once the countdown first reaches 900 ms or less, so onVideoFinish fires at most once.
     */
    private boolean countdownEnded;
    /**
     * Set by onADLoaded; onNoAD reads it to tell a failure after loading from a failure while
     * loading.
     */
    private boolean adLoaded;

    public SplashAdapter(
            Context context,
            AdConfig3 adapter,
            PositionConfigBean.PositionConfigItem bean,
            AdListener3 adConfig,
            AdContainer callback,
            final String tag) {
        super(context, adapter, bean, adConfig, callback, tag);
    }

    private void fetchSplashAd(Activity activity) {
        // Each check can only clear canShow, and the attachment check runs only while canShow is
        // true, so it never touches a null container.
        boolean canShow = true;
        if (adContainer == null || adContainer.getAdContainer() == null) {
            canShow = false;
        }
        if (activity == null || activity.isFinishing()) {
            canShow = false;
        }
        // the container must already be attached before the ad can be shown in it
        if (canShow && !adContainer.getAdContainer().isAttachedToWindow()) {
            canShow = false;
        }
        AdLogger.logI(TAG, StringDecoder.decode("") + canShow);
        if (canShow) {
            splashAd.showAd(adContainer.getAdContainer());
        } else {
            AdLogger.logError(null, StringDecoder.decode(""));
            // When the ad cannot be shown, a bid error with code -500 is sent and the error is
            // reported.
            notifyBidError(-500, StringDecoder.decode(""));
            reportError(StringDecoder.decode(""));
        }
    }

    @Override
    public boolean isAvailable() {
        // Reports availability whether or not the ad has loaded.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        fetchSplashAd(activity);
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        JSONObject ecpmJson = getEcpmJson();
        return ecpmJson;
    }

    @Override
    public void requestAd() {
        SplashADListener splashADListener = new SplashADListener() {

            //广告叉掉了，代表广告已被关闭
            @Override
            public void onADDismissed() {
                AdLogger.logI(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // These defaults are used when the SDK passes a null error.
                int code = 500;
                String message = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    message = adError.getErrorMsg();
                }

                AdLogger.logError(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadSucceeded = false;
                // After a load this counts as a bid error only; before a load it reports a bid
                // result with 0 and 3 and ends the load through onLoadFailed.
                if (adLoaded) {
                    notifyBidError(code, message);
                    reportError(code + StringDecoder.decode("") + message);
                } else {
                    reportBidResult("", 0, 3);
                    reportError(code + StringDecoder.decode("") + message);
                    onLoadFailed();
                }
            }

            @Override
            public void onADPresent() {
                AdLogger.logI(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.logI(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 开屏广告加载后倒计时的回调
             *
             * @param millisUntilFinished 剩余毫秒数
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                // With ticks at 1900, 900 and 0 ms, the 900 tick calls onVideoFinish and sets the
                // flag, so the 0 tick does nothing; with no listener, the flag stays false.
                if (millisUntilFinished <= 900 && adListener != null) {
                    if (!countdownEnded) {
                        AdLogger.logI(TAG, StringDecoder.decode("") + millisUntilFinished);
                        adListener.onVideoFinish();
                        countdownEnded = true;
                    }
                }
            }

            @Override
            public void onADExposure() {
                AdLogger.logI(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The price is stored before onAdLoaded, so the listener already sees the eCPM.
                updateEcpm(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;

                saveExtras(splashAd.getExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };

        // A null or empty bid token selects the plain constructor; otherwise the token is passed
        // for bidding. Both pass 5000 as the fetch delay.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, bidToken);
        }
        // Loads without displaying; display happens later through showAd.
        splashAd.fetchAdOnly();
    }

    @Override
    public void onBidResult(String notifyUrl, int winPrice) {

        if (splashAd != null) {
            AdLogger.logD(TAG, StringDecoder.decode("") + getAdSource().getSourceKey() + StringDecoder.decode("")
                    + bidPrice + StringDecoder.decode("") + notifyUrl + StringDecoder.decode("") + winPrice);
            // Reports the loss with the winning price and the notify URL.
            splashAd.sendLossNotification(winPrice, 1, notifyUrl);
        }
    }

    public JSONObject getEcpmJson() throws Throwable {
        JSONObject json = parseJsonResult(splashAd);
        return json;
    }

    @Override
    public boolean hasActivity() {
        // True because showAd needs an Activity to check before displaying.
        return true;
    }

    @Override
    public void loadAd() {
        // This does not request an ad; it sends the win notification with winPrice, and does
        // nothing before requestAd.
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }
}
