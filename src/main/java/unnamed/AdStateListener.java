package unnamed;

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum;

/**
 * The user state the ad SDK reads at the start (result code, user id, VIP flags, ad interval), and the
 * listener of an ad's state that the app hands to the ad display ({@link #onAdStateChanged}).
 */
public class AdStateListener {

    /** 200 when the user state was obtained; other values tell why not. */
    public int code;
    public String key;
    public String userId;
    public boolean vip;
    public boolean vipEnabled;
    public int interval;
    public boolean loaded;

    /** Whether the user state was obtained. */
    public boolean isAllowed() {
        return code == 200;
    }

    /** The ad this listener follows changed to {@code state}. */
    public void onAdStateChanged(AdStateEnum state) {
    }
}
