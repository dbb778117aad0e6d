package unnamed;

import android.text.TextUtils;

/**
 * The SDK's view of the account it runs for: the user, whether the start waits for consent,
 * and which kind of ads the account gets.
 */
public final class SettingsManager {

    /** Ads of the normal kind; the account's settings may name another. */
    public static final int AD_TYPE_NORMAL = 0;

    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return AccountStateManager.getInstance().getUserId();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    /** The start of the ad modules waits until the user agreed to the privacy notice. */
    public boolean isDeferred() {
        return !PrivacyPolicyManager.getInstance().isAgreed();
    }

    public int getAdType() {
        return AD_TYPE_NORMAL;
    }
}
