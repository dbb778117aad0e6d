package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Checks on an ad loader's state used when choosing which loader to show.
 */
public final class AdLoaderChecker {

    private AdLoaderChecker() {
    }

    /** Whether the loader's request has ended (with an ad or without). */
    public static boolean checkEligible(AdLoader loader) {
        return loader != null && loader.isLoadFinished();
    }

    /**
     * Whether the loader cannot be shown now but may be requested again: its request failed or is still
     * running.
     */
    public static boolean needsRetry(AdLoader loader) {
        return loader != null && !loader.isLoaded() && (loader.isFailed() || loader.isLoading());
    }

    /** Whether two loaders stand for the same request (same source and ad id) in the named chain node. */
    public static boolean isSameRequest(String nodeName, AdLoader first, AdLoader second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return TextUtils.equals(first.getSourceName(), second.getSourceName())
                && TextUtils.equals(first.getAdId(), second.getAdId());
    }

    /** Checks the ad config the loaders run on and warns when it leaves them nothing to load. */
    public static boolean check(AdPositionConfig2 config) {
        boolean usable = config != null
                && ((config.adSlots != null && !config.adSlots.isEmpty())
                || (config.positions != null && !config.positions.isEmpty()));
        if (!usable) {
            AdLogger.logWarn(null, "ad config without slots");
        }
        return usable;
    }
}
