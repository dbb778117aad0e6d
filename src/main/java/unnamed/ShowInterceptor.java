package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** May take over the showing of an ad: returns true when it showed (or dropped) the ad itself. */
public interface ShowInterceptor {
    boolean intercept(Activity activity, AdLoader loader);
}
