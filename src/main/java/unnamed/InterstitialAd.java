package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A third-party sign-in and payment module (Alipay): set-up, sign-in, payment and opening its pages. */
public interface InterstitialAd {

    void initAuthClient(Application application);

    void authenticate(Activity activity, boolean autoAuth, AuthCallback callback);

    void pay(Activity activity, String signType, String encryptStr, PayCallback callback);

    void openUrl(Context context, String url);
}
