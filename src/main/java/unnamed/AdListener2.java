package unnamed;

/**
 * The listener of an interstitial or rewarded ad shown through AppCore.showInterstitial or
 * AppCore.showRewardAd: the events of {@link AdListener3}.
 */
public interface AdListener2 extends AdListener3 {
}
