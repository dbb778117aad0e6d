/*
 * Extends the load queue with a price gate on loader callbacks. The constructor builds logTag from
 * the ad unit, the request path, the slot alias and a description chosen by ad type. The success
 * and failure callbacks hand a loader to the queue only when it is either not ready or fails the
 * price check; otherwise they log it and stop. setBidPrice runs the same check on its first loader
 * and removes it either way. A failing loader is also reported as failed and passed to notifyNext.
 * canLoadAd and canLoadMore always return false, and showAd does nothing.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadHandler extends AdLoadQueue {

    public AdLoadHandler(RequestConfig config) {
        super(config);
        String logPrefix = StringDecoder.decode("");
        String positionDesc;
        // The checks run in order, so the first matching type wins. Only the native branch also
        // replaces logPrefix.
        if (adConfig.isFeedType()) {
            positionDesc = StringDecoder.decode("");
        } else if (adConfig.isInterstitialType()) {
            positionDesc = StringDecoder.decode("");
        } else if (adConfig.isRewardType()) {
            positionDesc = StringDecoder.decode("");
        } else if (adConfig.isNativeType()) {
            positionDesc = StringDecoder.decode("");
            logPrefix = StringDecoder.decode("");
        } else {
            // Any other type gets an empty description, so logTag still builds.
            positionDesc = "";
        }
        logTag = logPrefix + StringDecoder.decode("") + adUnitId
                + StringDecoder.decode("") + config.getPath()
                + StringDecoder.decode("") + slotAlias + StringDecoder.decode("") + positionDesc
                + StringDecoder.decode("");
    }

    /**
     * Interstitial passes when the price is at or below the threshold, and a missing threshold
     * counts as 0.0. For example, price 2.0 against threshold 3.0 passes, and 3.5 fails. Native
     * passes only when the price is strictly below a non-null fallback price, so 3.0 against 3.0
     * fails. Every other type fails.
     */
    private boolean isPriceAcceptable(AdLoader loader) {
        double cPrice = loader.getPrice();
        AdLogger.onLoadSuccess(TAG, logTag+ StringDecoder.decode("")+cPrice);
        if (adConfig.isInterstitialType()) {
            double priceThreshold;
            if (adConfig.getPriceThreshold() != null) {
                priceThreshold = adConfig.getPriceThreshold();
            } else {
                priceThreshold = 0.0;
            }
            AdLogger.onLoadSuccess(TAG, logTag + StringDecoder.decode("") + priceThreshold);
            return cPrice <= priceThreshold;
        } else if (adConfig.isNativeType()) {
            Double fallbackPrice = adConfig.getFallbackPrice();
            AdLogger.onLoadSuccess(TAG, logTag + StringDecoder.decode("") + fallbackPrice);
            return fallbackPrice != null && cPrice < fallbackPrice;
        }
        return false;
    }

    public boolean isLoaderReady(AdLoader loader) {
        // A null loader is never ready. Otherwise either the loaded flag or the valid flag is
        // enough.
        return loader != null && (loader.isLoaded()||loader.isValid());
    }

    public boolean canLoadAd(AdLoader loader) {
        return false;
    }

    @Override
    public void onLoadFailed(String error, AdLoader loader) {
        AdLogger.onLoadFailed(TAG, logTag + StringDecoder.decode(""));
        // Both checks must pass to swallow the failure. The price check only runs for a ready
        // loader, and it writes its own log lines.
        if (isLoaderReady(loader) && isPriceAcceptable(loader)) {
            AdLogger.onLoadSkipped(TAG, logTag + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
            return;
        }
        // This path is also reached from setBidPrice after its price check has already failed.
        super.onLoadFailed(error, loader);
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onLoaderSuccess(AdLoader loader) {
        AdLogger.onLoadFailed(TAG, logTag + StringDecoder.decode(""));
        // This uses the same gate as onLoadFailed, so a ready loader that passes the price check
        // never reaches the queue's success handling.
        if (isLoaderReady(loader) && isPriceAcceptable(loader)) {
            AdLogger.onLoadSkipped(TAG, logTag + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
            return;
        }
        super.onLoaderSuccess(loader);
    }

    @Override
    public void showAd(Activity activity, int count) {
    }

    @Override
    public void setBidPrice(AdLoader loader1, AdLoader loader2) {
        double price = 0L;
        // A null first loader leaves everything untouched. The second loader is never read.
        if (loader1 != null) {
            price = loader1.getPrice();
            AdLogger.onLoadSuccess(TAG, logTag + StringDecoder.decode(""));
            if (isPriceAcceptable(loader1)) {
                if (adConfig.isInterstitialType()) {
                    logBuffer.append(StringDecoder.decode(""));
                    AdLogger.onLoadSuccess(TAG, logTag + StringDecoder.decode(""));
                } else if (adConfig.isNativeType()) {
                    logBuffer.append(StringDecoder.decode(""));
                    AdLogger.onLoadSuccess(TAG, logTag + StringDecoder.decode("") + loader1.sourceId+ StringDecoder.decode("")+price+ StringDecoder.decode(""));
                }
                // In this branch the loader is removed without a failure report or notifyNext.
                removeLoaderAndLog(loader1);
            } else {
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(loader1);
                // The failure is reported after the loader is removed, then the next loader is
                // notified.
                onLoadFailed(EVENT_LOAD_FAILED, loader1);
                notifyNext(loader1);
            }
        }
    }
}
