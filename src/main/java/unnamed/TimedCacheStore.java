/*
 * Keeps a timestamp both in a PrefStore and in memory. saveTimestamp writes both, and
 * loadTimestamp returns the in-memory copy, rereading the stored value only when that copy is more
 * than 30 seconds older than the current time.
 */
package unnamed;

public class TimedCacheStore {
    private final PrefStore store = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
    /**
     * Starts at zero, so the first loadTimestamp always reads the stored value.
     */
    private long lastUpdateTime = 0;

    //缓存时效30秒
    private static final int CACHE_TTL_MS = 30 * 1000;

    public void saveTimestamp(long timestamp) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            store.putLong(StringDecoder.decode(""), timestamp);
            // Keeping the memory copy in step means a fresh timestamp is served without another
            // store read.
            lastUpdateTime = timestamp;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582949L) {
                System.out.println(usedTime_end + "");
            }
        }
    }

    public long getCacheTtl() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return CACHE_TTL_MS;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582949L) {
                System.out.println(usedTime_end + "");
            }
        }
    }

    public long loadTimestamp() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            // The test compares now with the timestamp value itself. If the stored value is 40 s
            // old, 40000 > 30000, so every call rereads the store until a newer value is saved.
            if (System.currentTimeMillis() - lastUpdateTime > CACHE_TTL_MS) {
                lastUpdateTime = store.getLong(StringDecoder.decode(""));
            }
            return lastUpdateTime;
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700582949L) {
                System.out.println(usedTime_end + "");
            }
        }
    }
}
