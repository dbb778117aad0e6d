package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Names the ad network of the loader a bid result is reported against (the one that won the pick).
 */
public final class KeywordSourceMatcher {

    private KeywordSourceMatcher() {
    }

    /** The network's name of {@code loader}, or null when there is no loader or it has no name. */
    public static String matchAdSource(AdLoader loader) {
        if (loader == null) {
            return null;
        }
        String name = loader.getSourceName();
        return TextUtils.isEmpty(name) ? null : name;
    }
}
