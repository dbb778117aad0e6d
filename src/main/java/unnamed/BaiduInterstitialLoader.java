/*
 * Wraps the SDK's ExpressInterstitialAd as a BiddingAdLoader for interstitial slots. load() builds
 * the ad object, attaches an anonymous listener and starts the request; the listener turns SDK
 * callbacks into log lines, price updates and calls on the inherited adListener. In this class,
 * load success is signalled only from onVideoDownloadSuccess, after the price is stored, while
 * onAdFailed and onNoAd both report onLoadFailed and then clear the loading flag. show(),
 * getAdObject() and getBiddingObject() all read the same interstitialAd field, so they expect
 * load() to have run first. The public static helpers give the anonymous listener access to the
 * loader's adListener, positionId and interstitialAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class BaiduInterstitialLoader extends BiddingAdLoader {
    
    /**
     * Created anew on every load() call, replacing any earlier instance; it stays null until the
     * first load(), so getAdObject() returns null in that case and show() reports a failure.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * Passes every argument unchanged to BiddingAdLoader; no SDK object exists until load() runs.
     */
    public BaiduInterstitialLoader(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 listener, AdContainer container, String posId) {
        super(context, adConfig, positionConfig, listener, container, posId);
    }

    @Override
    public void load() {
        long startTime = System.currentTimeMillis();
        // context and adId are inherited from the base class; each call builds a fresh SDK ad
        // object, so a second load() drops this loader's reference to the first one.
        interstitialAd = new ExpressInterstitialAd(context, adId);
        // The app sid comes from the global AppCore configuration, not from adConfig, so every
        // instance of this loader sends the same value.
        interstitialAd.setAppSid(AppCore.getConfig().getAppSid());
        // The listener is registered before setRequestParameters and load, so it is in place when
        // the request starts; each callback reaches loader state through the static helpers of
        // this class rather than through the fields directly.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADExposed() {
                long startTime = System.currentTimeMillis();
                // Log first, then forward the exposure to onAdExposed only when adListener is set;
                // a null listener just skips the notification.
                AdLogger.log(getPosIdOnExpose(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                if (getExposeListenerRef(BaiduInterstitialLoader.this) != null) {
                    getExposeListener(BaiduInterstitialLoader.this).onAdExposed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578522L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADExposureFailed() {
                long startTime = System.currentTimeMillis();
                // Uses the same -100 code that show() reports when the ad is not ready, so both
                // failure paths reach reportFailure with one code.
                reportFailure(-100, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578522L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADLoaded() {
                long startTime = System.currentTimeMillis();
                // Only logged; success is announced in onVideoDownloadSuccess instead, which also
                // records the price.
                AdLogger.log(getPosIdOnLoad(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long startTime = System.currentTimeMillis();
                // Cache outcomes are only logged here and in onAdCacheSuccess; neither changes
                // loader state nor notifies adListener.
                AdLogger.log(getPosIdOnCacheFail(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPosIdOnCache(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdClick() {
                long startTime = System.currentTimeMillis();
                // Click forwarding mirrors exposure: log, then call onAdClicked only when
                // adListener is non-null.
                AdLogger.log(getPosIdOnClick(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                if (getClickListenerRef(BaiduInterstitialLoader.this) != null) {
                    getClickListener(BaiduInterstitialLoader.this).onAdClicked();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdClose() {
                long startTime = System.currentTimeMillis();
                // Close is forwarded to onAdClosed; getCloseListenerRef and getCloseListenerOwner
                // read the same adListener field, so the null check guards the call.
                AdLogger.log(getPosIdOnClose(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                if (getCloseListenerRef(BaiduInterstitialLoader.this) != null) {
                    getCloseListenerOwner(BaiduInterstitialLoader.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                long startTime = System.currentTimeMillis();
                // A load error first reports onLoadFailed with the SDK's code and message, then
                // clears the loading flag; onNoAd follows the same two steps in the same order.
                AdLogger.log(getPosIdOnFail(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                handleErrorTimed(BaiduInterstitialLoader.this, code, message);
                // This helper only calls setLoading(false); it issues no new request.
                retryLoadAfterFailure(BaiduInterstitialLoader.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                // onLpClosed only logs, tagged through the plain getPosId accessor.
                AdLogger.log(getPosId(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578522L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                long startTime = System.currentTimeMillis();
                // Handled like onAdFailed: handleErrorAfterNoAd and handleErrorTimed both end in
                // onLoadFailed, so a listener can tell no-fill from an error only by the code and
                // message passed along.
                AdLogger.log(getPosIdOnNoAd(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                handleErrorAfterNoAd(BaiduInterstitialLoader.this, code, message);
                retryLoadAfterNoAd(BaiduInterstitialLoader.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578521L) {
                    System.out.println(endTime - startTime + "");
                }

            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                // A failed video download is only logged; it neither calls onLoadFailed nor clears
                // the loading flag.
                AdLogger.log(getPosIdOnVideoFail(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578522L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                // The price is updated from getPECPM and getECPMLevel before onAdLoaded fires, and
                // even when no adListener is set, so the bid values are stored on every successful
                // download.
                updatePrice(getInterstitialAd(BaiduInterstitialLoader.this).getPECPM(),
                        getInterstitialAd(BaiduInterstitialLoader.this).getECPMLevel());
                // Load success is announced only here; with a null adListener the price is still
                // stored but no listener is told.
                if (getLoadListenerRef(BaiduInterstitialLoader.this) != null) {
                    AdLogger.log(getPosIdOnVideoSuccess(BaiduInterstitialLoader.this), StringDecoder.decode(""));
                    getLoadListener(BaiduInterstitialLoader.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700578522L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });

        // buildRequestParameters() comes from the base class; its builder is finished here and
        // attached before load() starts the request.
        interstitialAd.setRequestParameters(buildRequestParameters().build());
        // load() itself returns nothing; results come back only through the listener callbacks
        // above.
        interstitialAd.load();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns the loader's adListener. getClickListener, getClickListenerRef,
     * getCloseListenerOwner, getCloseListenerRef, getExposeListener, getExposeListenerRef,
     * getLoadListener and getLoadListenerRef all return this same field, so each Ref null check
     * and the call after it target one listener.
     */
    public static AdListener3 getClickListener(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Only clears the loading flag with setLoading(false), like retryLoadAfterFailure; onNoAd
     * calls it after handleErrorAfterNoAd, so the flag drops once the failure has been reported.
     */
    public static void retryLoadAfterNoAd(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setLoading(false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

    }

    /**
     * Returns positionId; every getPosId* helper in this class returns this same field, and the
     * callbacks pass it as the first argument of AdLogger.log.
     */
    public static String getPosIdOnClose(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Same adListener field as getCloseListenerRef; onAdClose checks one and calls through the
     * other.
     */
    public static AdListener3 getCloseListenerOwner(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result;
        // Fixed to INTERACTION for every instance; the type does not depend on adConfig or
        // positionConfig.
        result = AdSourceType.INTERACTION;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Used only by onLpClosed; reads the same positionId as the other getPosId* helpers.
     */
    public static String getPosId(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd result;
        // Returns the raw SDK object, or null if load() has not run yet.
        result = this.interstitialAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Used by onNoAd; forwards the SDK's code and message unchanged to the inherited onLoadFailed.
     */
    public static void handleErrorAfterNoAd(BaiduInterstitialLoader loader, int code, String message) {
        long startTime = System.currentTimeMillis();
        loader.onLoadFailed(code, message);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

    }

    /**
     * Lets onVideoDownloadSuccess read the current ad for its ECPM values; it returns whichever
     * instance the latest load() stored.
     */
    public static ExpressInterstitialAd getInterstitialAd(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        ExpressInterstitialAd result;
        result = loader.interstitialAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Tag for the onNoAd log line.
     */
    public static String getPosIdOnNoAd(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        boolean result;
        // Bidding support is decided entirely by BiddingAdLoader; this override only passes the
        // result through.
        result = super.supportsBidding();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnVideoSuccess(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnExpose(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    @Override
    public void show(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Shows only when an ad object exists and the SDK reports it ready; calling show() before
        // load() or before the ad is ready reports code -100 through reportFailure instead of
        // throwing.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            reportFailure(-100, StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

    }

    public static AdListener3 getExposeListenerRef(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    // Reads a field nested inside the SDK ad object by reflection.
    @Override
    public Object getBiddingObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object result;
        // Two chained lookups: first a field of interstitialAd, then a field of the value found
        // there. It relies on load() having created interstitialAd, and any exception from
        // ReflectUtils reaches the caller through the throws Throwable clause.
        result = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.interstitialAd).field(StringDecoder.decode("")).
                get()).field(StringDecoder.decode("")).get();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnCache(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnVideoFail(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Used together with getLoadListenerRef in onVideoDownloadSuccess; both return adListener, so
     * the null check guards this call.
     */
    public static AdListener3 getLoadListener(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Used by onAdFailed; forwards the SDK's code and message unchanged to onLoadFailed, just as
     * handleErrorAfterNoAd does for onNoAd.
     */
    public static void handleErrorTimed(BaiduInterstitialLoader loader, int code, String message) {
        long startTime = System.currentTimeMillis();
        loader.onLoadFailed(code, message);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

    }

    /**
     * Runs after handleErrorTimed in onAdFailed, so the loading flag is cleared only after the
     * failure has been reported.
     */
    public static void retryLoadAfterFailure(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setLoading(false);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

    }

    public static AdListener3 getCloseListenerRef(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static AdListener3 getClickListenerRef(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Checked for null before getLoadListener is called; since both read adListener, the check
     * covers that call.
     */
    public static AdListener3 getLoadListenerRef(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static AdListener3 getExposeListener(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener3 result;
        result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnCacheFail(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnClick(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    public static String getPosIdOnFail(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578523L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }

    /**
     * Tag for the onADLoaded log line; like every getPosId* helper it returns positionId.
     */
    public static String getPosIdOnLoad(BaiduInterstitialLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;
        result = loader.positionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700578522L) {
            System.out.println(endTime - startTime + "");
        }

        return result;
    }
}
