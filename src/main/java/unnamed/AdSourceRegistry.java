package unnamed;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the ad networks' accounts as the config last stored them (AdConfigCache), keyed by the
 * network's name in upper case; read once and read again on {@link #refresh()}.
 */
public class AdSourceRegistry {

    private static volatile AdSourceRegistry instance;

    private Map<String, AdSourceIDConfig> sourceIdConfigs;

    private AdSourceRegistry() {
    }

    public static AdSourceRegistry getInstance() {
        if (instance == null) {
            synchronized (AdSourceRegistry.class) {
                if (instance == null) {
                    instance = new AdSourceRegistry();
                }
            }
        }
        return instance;
    }

    /** Reads the stored ids again. */
    public static void refresh() {
        AdSourceRegistry registry = getInstance();
        synchronized (registry) {
            registry.sourceIdConfigs = AdConfigCache.loadAdSourceIdConfigs();
        }
    }

    /** Forgets the ids read so far; the next call reads them again. */
    public static void reset() {
        AdSourceRegistry registry = getInstance();
        synchronized (registry) {
            registry.sourceIdConfigs = null;
        }
    }

    public synchronized Map<String, AdSourceIDConfig> getSourceIdConfigs() {
        if (sourceIdConfigs == null) {
            sourceIdConfigs = AdConfigCache.loadAdSourceIdConfigs();
        }
        return new HashMap<>(sourceIdConfigs);
    }

    public AdSourceIDConfig get(String platform) {
        if (platform == null) {
            return null;
        }
        return getSourceIdConfigs().get(platform.toUpperCase());
    }
}
