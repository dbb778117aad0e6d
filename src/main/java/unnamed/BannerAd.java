/*
 * Wraps a UnifiedBannerView banner ad as one ad source and forwards its SDK callbacks to the
 * shared adListener. load() fails at once without an activity; otherwise it builds an anonymous
 * listener, creates the view with or without a bid token, sets the refresh interval and starts
 * loading. Two atomic counters make receive and exposure reach adListener only on their first
 * event, and the loadFailed flag lets only the first onNoAD report failure. showAd attaches the
 * loaded view to the container once, and the bidding methods send win or loss notices through the
 * same view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAd extends AbstractRewardVideoAd {

    private UnifiedBannerView bannerView;

    /**
     * Counts onADReceive calls; only the call that raises it to 1 records ECPM and signals
     * onAdLoaded, and later calls are only logged.
     */
    private final AtomicInteger receiveCounter = new AtomicInteger(0);

    /**
     * Set by the first onNoAD that gets past its check, so any later no-ad callbacks return after
     * logging.
     */
    private boolean loadFailed;

    /**
     * Counts onADExposure calls so that onAdExposed is forwarded once, on the call that raises it
     * to 1.
     */
    private final AtomicInteger exposureCounter = new AtomicInteger(0);
 
    public BannerAd(Context context, AdConfig3 config, PositionConfigBean.PositionConfigItem info, AdListener3 listener, AdContainer container, String adPosKey) {
        super(context, config, info, listener, container, adPosKey);
    }

    // Static accessors used by the anonymous banner listener.
    
     public static String getReceiveLogTag(BannerAd a) {
        return a.TAG;
    }
    
     public static AdListener3 getAdCallback(BannerAd a) {
        return a.adListener;
    }
    
     public static AdListener3 getLoadedCallback(BannerAd a) {
        return a.adListener;
    }
    
     public static AdListener3 getExposeCallback(BannerAd a) {
        return a.adListener;
    }
    
     public static String getClickLogTag(BannerAd a) {
        return a.TAG;
    }
    
     public static AdListener3 getCloseCallback(BannerAd a) {
        return a.adListener;
    }
    
     public static AdListener3 getExposeListener(BannerAd a) {
        return a.adListener;
    }
    
     public static UnifiedBannerView getBannerView(BannerAd a) {
        return a.bannerView;
    }
    
     public static AtomicInteger getReceiveCounter(BannerAd a) {
        return a.receiveCounter;
    }
    
     public static boolean isLoadFailed(BannerAd a) {
        return a.loadFailed;
    }
    
     public static String getCloseLogTag(BannerAd a) {
        return a.TAG;
    }
    
     public static AdListener3 getClickListener(BannerAd a) {
        return a.adListener;
    }
    
     public static AtomicInteger getExposureCounter(BannerAd a) {
        return a.exposureCounter;
    }
    
     public static String getExposeLogTag(BannerAd a) {
        return a.TAG;
    }
    
     public static AdListener3 getClickCallback(BannerAd a) {
        return a.adListener;
    }
    
     public static AdListener3 getCloseListener(BannerAd a) {
        return a.adListener;
    }
    
     public static String getLossLogTag(BannerAd a) {
        return a.TAG;
    }
 
 
     /**
      * Lets the anonymous listener call release() on this instance.
      */
     public static void cleanupBanner(BannerAd d) {
        d.release();
    }
    
     public static void setLoadError(BannerAd d, String err) {
        d.onLoadFailed(err);
    }
    
     /**
      * Returns the assigned value, so the call can also be used as an expression.
      */
     public static boolean setLoadFailed(BannerAd d, boolean v) {
        return d.loadFailed = v;
    }

    /**
     * The base destroy runs first, then the SDK view is destroyed; the null check covers a load()
     * that returned early and never created the view.
     */
    @Override
    public void destroy() {
        super.destroy();
        AdLogger.log(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Reports true regardless of whether a banner has been received or loading failed.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // getParent() == null keeps the same view from being added twice, which Android rejects
        // for a view that already has a parent; destroy is handed to the helper as a callback.
        if (bannerView != null && adContainer != null && adContainer.getViewGroup() != null) {
            if (bannerView.getParent() == null) {
                adContainer.getViewGroup().addView(bannerView);
                AdViewHelper2.attachBanner(adContainer.getViewGroup(), bannerView, this::destroy);
            }
        }
    }

    @Override
    public Object getBiddingObject() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void load() {
        // Without an activity no banner can be built, so the load fails at once: log, release,
        // report the failure, and show a toast with the position id when the app config is
        // enabled.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            AdLogger.log(TAG, errorMsg);
            release();
            onLoadFailed(errorMsg);
            if (AppCore.getConfig().isEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener listenerForUnified = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // incrementAndGet is atomic, so concurrent callbacks agree on which one is first:
                // the first gets 1 and goes on, the second gets 2 and stops after logging.
                int write_increment = BannerAd.getReceiveCounter(BannerAd.this).incrementAndGet();
                AdLogger.log(BannerAd.getReceiveLogTag(BannerAd.this), StringDecoder.decode("") + write_increment + StringDecoder.decode("") + BannerAd.getBannerView(BannerAd.this).getECPM() + StringDecoder.decode("") + BannerAd.getBannerView(BannerAd.this).getECPMLevel());
                if (write_increment > 1) {
                    return;
                }
                // ECPM and extra info are recorded before onAdLoaded fires, so they are already in
                // place when the listener is notified.
                updateEcpm(BannerAd.getBannerView(BannerAd.this).getECPM(), BannerAd.getBannerView(BannerAd.this).getECPMLevel());
                saveExtras(BannerAd.getBannerView(BannerAd.this).getExtraInfo());
                // The null check and the call use different accessors, but both return the same
                // adListener.
                if (BannerAd.getLoadedCallback(BannerAd.this) != null) {
                    BannerAd.getAdCallback(BannerAd.this).onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                int wrote_onADExposure = BannerAd.getExposureCounter(BannerAd.this).incrementAndGet();
                AdLogger.log(BannerAd.getExposeLogTag(BannerAd.this), StringDecoder.decode("") + wrote_onADExposure);
                if (wrote_onADExposure > 1) {
                    return;
                }
                // 广告曝光回调
                if (BannerAd.getExposeListener(BannerAd.this) != null) {
                    BannerAd.getExposeCallback(BannerAd.this).onAdExposed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(BannerAd.getClickLogTag(BannerAd.this), StringDecoder.decode(""));
                // 广告点击回调
                if (BannerAd.getClickListener(BannerAd.this) != null) {
                    BannerAd.getClickCallback(BannerAd.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                AdLogger.log(BannerAd.getCloseLogTag(BannerAd.this), StringDecoder.decode(""));
                if (BannerAd.getCloseListener(BannerAd.this) != null) {
                    BannerAd.getCloseCallback(BannerAd.this).onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                AdLogger.log(BannerAd.getLossLogTag(BannerAd.this), StringDecoder.decode("") + error.getErrorCode());
                // Only the first failure is handled
                if (isLoadFailed(BannerAd.this)) {
                    return;
                }
                // Reports a bid result first, then releases, then passes the code and message to
                // onLoadFailed, and only then sets the flag.
                reportBidResult("", 0, 3);
                cleanupBanner(BannerAd.this);
                String errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg();
                setLoadError(BannerAd.this, errorMsg);
                setLoadFailed(BannerAd.this, true);
            }
        };
        Activity activity = getActivity();
        // An empty or null bidToken selects the plain constructor; otherwise the five-argument
        // constructor is used with null in its fourth slot and the token in its fifth.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, positionId, listenerForUnified);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, listenerForUnified, null, bidToken);
        }
        if (AppCore.getConfig() != null) {
            // A negative interval is clamped to 0, for example -5 becomes 0, and a null config
            // also gives 0.
            int refreshDelta = AppCore.getConfig().getRefreshInterval();
            AdLogger.log(TAG, StringDecoder.decode("") + refreshDelta);
            bannerView.setRefresh(Math.max(refreshDelta, 0));
        } else {
            bannerView.setRefresh(0);
        }
        bannerView.loadAD();
    }

    /**
     * Despite its name, this only sends the SDK win notification with winPrice and does nothing
     * before load() has created the view.
     */
    @Override
    public void loadAd() {
        if (bannerView != null) {
            bannerView.sendWinNotification(winPrice);
        }
    }

    @Override
    public void onBidResult(String winnerSource, int price) {
        // Sends a loss notice with the winning price, reason code 1 and the winner's source, and
        // only once a view exists.
        if (bannerView != null) {
            AdLogger.logInfo(TAG, StringDecoder.decode("") + getAdSource().getName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerSource + StringDecoder.decode("") + price);
            bannerView.sendLossNotification(price, 1, winnerSource);
        }
    }

    /**
     * Serves as the bidding object returned by getBiddingObject, built by parseJsonResult from the
     * current banner view.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return parseJsonResult(bannerView);
    }

}
