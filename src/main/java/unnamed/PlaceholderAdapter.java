package unnamed;

import android.content.Context;

/**
 * Stands for an ad network the config names but whose adapter the app does not have: it keeps the
 * network's name, supports nothing, and its start-up fails, so its ad sources are skipped.
 */
public class PlaceholderAdapter extends AdConfig3 {

    private final String platformKey;

    public PlaceholderAdapter(String platformKey) {
        this.platformKey = platformKey == null ? "" : platformKey;
    }

    @Override
    public String getTag() {
        return platformKey;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void start(Context context, AdSourceConfig2 config, InitCallback callback) {
        if (callback != null) {
            callback.onComplete(false, platformKey);
        }
    }
}
