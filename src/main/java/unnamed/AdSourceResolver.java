/*
 * Maps a loader's network ad object to an ad format by checking its class in a fixed order,
 * falling back to ERROR.
 */
package unnamed;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

/** The format of the ad a network source loads, told by the network's ad object it holds. */
public final class AdSourceResolver {

    private AdSourceResolver() {
    }

    public static AdSourceType resolve(AdLoader loader) {
        Object ad = loader.getAdObject();
        if (ad instanceof SplashAD) {
            return AdSourceType.SPLASH;
        }
        if (ad instanceof UnifiedInterstitialAD) {
            return AdSourceType.INTERACTION;
        }
        // The loader's reward flag also counts, but only after the splash and interstitial checks,
        // so those two classes win over it.
        if (ad instanceof RewardVideoAD || loader.isRewardVideo()) {
            return AdSourceType.REWARD_VIDEO;
        }
        if (ad instanceof UnifiedBannerView) {
            return AdSourceType.FEED;
        }
        // Also reached when the loader holds no ad object, since instanceof is false for null.
        return AdSourceType.ERROR;
    }
}
