package unnamed;

import android.app.Activity;

/** The SDK core's interstitial ad service (found through ServiceLocator): shows one and tells the listener. */
public interface InterstitialAdService {

    void showAd(Activity activity, boolean autoDownload, AdListener2 listener);
}
