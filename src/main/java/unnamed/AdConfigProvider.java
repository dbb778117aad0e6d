package unnamed;

import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * Hands out the ad-position configs already kept on the device (see {@link AdConfigCache}), so that a
 * position can be served without a new config request, or fall back to them when the request fails.
 */
public class AdConfigProvider {

    private static final AdConfigProvider INSTANCE = new AdConfigProvider();

    private Application application;

    private AdConfigProvider() {
    }

    public static AdConfigProvider getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The kept config of the position (stored first, else the one held in memory). */
    public static PositionConfigBean getPositionConfig(String positionId) {
        return AdConfigCache.getPositionConfig(positionId);
    }

    /** Whether the position's config has not been loaded yet in this run, so its request gets the configured timeout. */
    public boolean needsRetry(String positionId) {
        return !AdConfigCache.isPositionLoaded(positionId);
    }

    /** The kept config of the position, used when the config request fails; {@code attempt} counts the earlier tries. */
    public CachedConfigResult getCachedConfig(String positionId, int attempt) {
        PositionConfigBean config = attempt < 0 ? null : getPositionConfig(positionId);
        return new CachedConfigResult(config != null, config);
    }

    /**
     * A hit when the position's config was already loaded in this run and is still kept, and the caller asks
     * for no particular ad sources (those need a fresh config).
     */
    public CachedConfigResult getCachedResult(String positionId, List<String> sourceIds) {
        if (positionId == null || !AdConfigCache.isPositionLoaded(positionId)
                || (sourceIds != null && !sourceIds.isEmpty())) {
            return new CachedConfigResult(false, null);
        }
        PositionConfigBean config = getPositionConfig(positionId);
        return new CachedConfigResult(config != null, config);
    }
}
