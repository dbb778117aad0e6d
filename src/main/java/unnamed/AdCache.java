package unnamed;

import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which ad unit was last recorded for an ad slot and ad source; kept in memory and on disk.
 */
public class AdCache {

    private static final String STORE_ID = "ad_priority_cache";
    private static final char SEPARATOR = '\u0001';

    private static final AdCache INSTANCE = new AdCache();

    private final Map<String, String> units = new ConcurrentHashMap<>();

    private AdCache() {
    }

    public static AdCache getInstance() {
        return INSTANCE;
    }

    private static String key(String adSlotId, String sourceId) {
        return adSlotId + SEPARATOR + sourceId;
    }

    /** Reads the records kept on disk into memory. */
    public void loadFromDisk() {
        Map<String, ?> all = MMKV.mmkvWithID(STORE_ID).getAll();
        if (all == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey() != null && entry.getValue() instanceof String) {
                units.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public boolean hasCached(String adSlotId, String sourceId) {
        if (adSlotId == null || sourceId == null) {
            return false;
        }
        return units.containsKey(key(adSlotId, sourceId));
    }

    public void put(String adSlotId, String sourceId, String unitId) {
        if (adSlotId == null || sourceId == null || unitId == null) {
            return;
        }
        String key = key(adSlotId, sourceId);
        units.put(key, unitId);
        MMKV.mmkvWithID(STORE_ID).encode(key, unitId);
    }

    public int size() {
        return units.size();
    }
}
