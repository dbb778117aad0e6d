/*
 * Keeps daily and running display counters for ads, keyed by ad position, by integer ad type and
 * by source type, and hands them out through one shared instance. Each of the three records is
 * loaded from AdConfigCache on first use and kept in a field. Its per-day maps are replaced with
 * empty ones whenever its stored creation time falls on a different day than now. recordLoad
 * updates the type and source records and incrementStringCount updates the position record, each
 * then passing its whole record to an asynchronous save. The read methods return 0 for any key
 * with no stored count.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdCounterRegistry {

    /**
     * Position-keyed record, loaded lazily by getStringCounts and saved as a whole by
     * incrementStringCount.
     */
    private AdConfigCache.PositionShowCountRecord stringCountStore = null;
    /**
     * Type-keyed record holding today's count, today's count without one source type, and a
     * running total. It is loaded lazily by getIntCounts.
     */
    private AdConfigCache.TypeShowCountRecord intCounts;
    /**
     * Source-keyed record of today's counts, loaded lazily by getTimedCounts and saved by
     * recordLoad.
     */
    private AdConfigCache.SourceShowCountRecord stringCounts;

    /**
     * Returns the live position-to-count map for today, so a caller's put changes the cached
     * record directly. On a new day the map is swapped for an empty one and creationTime is moved
     * to now. That reset stays in memory only until incrementStringCount saves the record.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long startTime = System.currentTimeMillis();
        if (stringCountStore == null) {
            stringCountStore = AdConfigCache.loadAdPositionShowCounts();
        }

        // 不是同一天时清空当天的展示次数
        final long now = System.currentTimeMillis();
        final long lastTime = stringCountStore.creationTime;
        if (!Clock.isSameDay(now, lastTime)) {
            stringCountStore.creationTime = now;
            stringCountStore.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // A loaded record may carry no map at all, and creating one here keeps the return value
        // non-null, as the annotation promises.
        if (stringCountStore.adPositionCurrentShowCountMap == null) {
            stringCountStore.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        final ConcurrentHashMap<String, Integer> result = stringCountStore.adPositionCurrentShowCountMap;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the one instance held by InstanceHolder. The private constructor means no other
     * instance can be made.
     */
    public static AdCounterRegistry getInstance() {
        long startTime = System.currentTimeMillis();
        AdCounterRegistry instance = InstanceHolder.getInstance();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * The JVM builds instance when this class is first initialised, which happens on the first
     * getInstance call. Class initialisation runs once even with concurrent callers.
     */
    public static class InstanceHolder {
        private final static AdCounterRegistry instance = new AdCounterRegistry();

        private InstanceHolder() {
        }

        public static AdCounterRegistry getInstance() {
            long startTime = System.currentTimeMillis();
            AdCounterRegistry adCalculator = instance;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582772L) {
                //noinspection UseOfSystemOutOrSystemErr
                System.out.println(elapsed + "");
            }
            return adCalculator;
        }
    }

    private AdCounterRegistry() {
    }

    /**
     * Returns the whole type record rather than one map, because recordLoad needs all three of its
     * maps.
     */
    private AdConfigCache.TypeShowCountRecord getIntCounts() {
        long startTime = System.currentTimeMillis();
        if (intCounts == null) {
            intCounts = AdConfigCache.loadTypeShowCounts();
        }

        // 不是同一天时清空当天的展示次数
        final long now = System.currentTimeMillis();
        final long lastTime = intCounts.creationTime;
        if (!Clock.isSameDay(now, lastTime)) {
            intCounts.creationTime = now;
            // Only the two daily maps are replaced here. totalTypeShowCountMap is left alone, so
            // totals keep growing across days.
            intCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        final AdConfigCache.TypeShowCountRecord result = intCounts;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Uses the same lazy load and day reset as getIntCounts, applied to the source-keyed record.
     */
    private AdConfigCache.SourceShowCountRecord getTimedCounts() {
        long startTime = System.currentTimeMillis();
        if (stringCounts == null) {
            stringCounts = AdConfigCache.loadSourceShowCounts();
        }

        // 不是同一天时清空当天的展示次数
        final long now = System.currentTimeMillis();
        final long lastTime = stringCounts.creationTime;
        if (!Clock.isSameDay(now, lastTime)) {
            stringCounts.creationTime = now;
            stringCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        final AdConfigCache.SourceShowCountRecord result = stringCounts;
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Counts one display for the loader's ad type and, if the loader has a source, for that source
     * type and a fixed aggregate key. For type 3 with today {3=2}, filtered {3=1} and total
     * {3=10}, the maps end as {3=3}, {3=2} and {3=11}. The filtered map only moves when the source
     * check below passes.
     */
    public void recordLoad(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        final int key = adLoader.getAdType();
        // 获取到旧数据,没有就新建一份
        final AdConfigCache.TypeShowCountRecord todayLocalStorage = getIntCounts();
        final ConcurrentHashMap<Integer, Integer> todayCountMod = todayLocalStorage.todayTypeShowCountMap;
        final ConcurrentHashMap<Integer, Integer> filteredCountMap = todayLocalStorage.todayTypeShowCountMapExcludeBingomobi;

        // An absent key and a null value both start from 0, so the first display of a type stores
        // 1.
        int todayCount = 0;
        if (!todayCountMod.isEmpty() && todayCountMod.containsKey(key)) {
            final Integer currentCount = todayCountMod.get(key);
            if (currentCount != null) {
                todayCount = currentCount;
            }
        }
        todayCountMod.put(key, todayCount + 1);

        // 来源与指定值不同时才计入该统计
        if (adLoader.getSource() == null || !StringDecoder.decode("").equals(adLoader.getSource().getSourceType())) {
            int filteredCount = 0;
            if (!filteredCountMap.isEmpty() && filteredCountMap.containsKey(key)) {
                final Integer currentCount = filteredCountMap.get(key);
                if (currentCount != null) {
                    filteredCount = currentCount;
                }
            }
            filteredCountMap.put(key, filteredCount + 1);
        }

        final ConcurrentHashMap<Integer, Integer> totalCount = todayLocalStorage.totalTypeShowCountMap;
        int totalValue = 0;
        if (!totalCount.isEmpty() && totalCount.containsKey(key)) {
            final Integer currentCount = totalCount.get(key);
            if (currentCount != null) {
                totalValue = currentCount;
            }
        }
        totalCount.put(key, totalValue + 1);

        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + key + StringDecoder.decode("") + (todayCount + 1));
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") +  key + StringDecoder.decode("") + (totalValue + 1));
        // The type record is saved before the source block runs, so the type counts are handed off
        // even when the loader has no source.
        AdConfigCache.saveTypeShowCountsAsync(todayLocalStorage);

        final AdConfig3 battlePlan = adLoader.getSource();
        if (battlePlan != null) {
            final String slotId = battlePlan.getSourceType();
            final AdConfigCache.SourceShowCountRecord withChannelTask = getTimedCounts();
            final ConcurrentHashMap<String, Integer> sourceCountMap = withChannelTask.todaySourcesShowCountMap;

            int slotCount = 0;
            int allCount = 0;
            // slotId here is the source type. It reaches containsKey when the map is non-empty and
            // always reaches put, and ConcurrentHashMap rejects null keys with a
            // NullPointerException, so getSourceType must return non-null.
            if (!sourceCountMap.isEmpty()) {
                if (sourceCountMap.containsKey(slotId)) {
                    final Integer currentSlotCount = sourceCountMap.get(slotId);
                    if (currentSlotCount != null) {
                        slotCount = currentSlotCount;
                    }
                }
                if (sourceCountMap.containsKey(StringDecoder.decode(""))) {
                    final Integer currentAllCount = sourceCountMap.get(StringDecoder.decode(""));
                    if (currentAllCount != null) {
                        allCount = currentAllCount;
                    }
                }
            }
            // The aggregate key goes up on every sourced load, whatever the source type. For
            // example, an aggregate of 5 and a source count of 2 become 6 and 3.
            sourceCountMap.put(StringDecoder.decode(""), allCount + 1);
            sourceCountMap.put(slotId, slotCount + 1);

            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (allCount + 1));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + slotId + StringDecoder.decode("") + (slotCount + 1));
            AdConfigCache.saveSourceShowCountsAsync(withChannelTask);
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns today's count for one ad position, or 0 when none is stored. A null slotId throws
     * from containsKey once the map holds any entry.
     */
    public int getStringCount(String slotId) {
        long startTime = System.currentTimeMillis();
        final ConcurrentHashMap<String, Integer> todayLocalStorage = getStringCounts();
        if (!todayLocalStorage.isEmpty() && todayLocalStorage.containsKey(slotId)) {
            final Integer integer = todayLocalStorage.get(slotId);
            if (integer != null) {
                final int result = integer;
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582773L) {
                    //noinspection UseOfSystemOutOrSystemErr
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Reads today's count that leaves out the excluded source type. getPrimaryIntCount gives the
     * full daily count.
     */
    public int getIntCount(int key) {
        long startTime = System.currentTimeMillis();
        final ConcurrentHashMap<Integer, Integer> filteredCountMap = getIntCounts().todayTypeShowCountMapExcludeBingomobi;
        if (!filteredCountMap.isEmpty() && filteredCountMap.containsKey(key)) {
            final Integer integer = filteredCountMap.get(key);
            if (integer != null) {
                final int result = integer;
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582773L) {
                    //noinspection UseOfSystemOutOrSystemErr
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Reads the running count for an ad type, which the daily reset never clears.
     */
    public int getIntTotal(int key) {
        long startTime = System.currentTimeMillis();
        final ConcurrentHashMap<Integer, Integer> totalCount = getIntCounts().totalTypeShowCountMap;
        if (!totalCount.isEmpty() && totalCount.containsKey(key)) {
            final Integer integer = totalCount.get(key);
            if (integer != null) {
                final int result = integer;
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582773L) {
                    //noinspection UseOfSystemOutOrSystemErr
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Lists each stored position with its count, each entry followed by two newlines, in the map's
     * unspecified iteration order. An empty map yields an empty string. The null check covers a
     * key removed between keySet and get.
     */
    public String getIntCountDescribe() {
        long startTime = System.currentTimeMillis();
        StringBuilder describe = new StringBuilder();
        final ConcurrentHashMap<String, Integer> strKeyMap = getStringCounts();
        final Set<String> strings = strKeyMap.keySet();
        for (String key : strings) {
            final Integer count = strKeyMap.get(key);
            if (count != null) {
                describe.append(key).append(StringDecoder.decode("")).append(count).append("\n").append("\n");
            }
        }
        final String result = describe.toString();
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns today's count for one source type from the source record, or 0 when it is absent.
     */
    public int getTimedCount(String slotId) {
        long startTime = System.currentTimeMillis();
        final AdConfigCache.SourceShowCountRecord withChannelTask = getTimedCounts();
        final ConcurrentHashMap<String, Integer> sourceCountMap = withChannelTask.todaySourcesShowCountMap;
        if (!sourceCountMap.isEmpty() && sourceCountMap.containsKey(slotId)) {
            final Integer integer = sourceCountMap.get(slotId);
            if (integer != null) {
                final int result = integer;
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582773L) {
                    //noinspection UseOfSystemOutOrSystemErr
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Reads, through getTimedCount, the source count stored under a fixed decoded key.
     */
    public int getDefaultCount() {
        long startTime = System.currentTimeMillis();
        final int result = getTimedCount(StringDecoder.decode(""));
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Adds one to today's display count for a position and saves the record. A null slotId is
     * ignored because the map cannot hold null keys.
     */
    public void incrementStringCount(String slotId) {
        long startTime = System.currentTimeMillis();
        if (null == slotId) {
            final long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582773L) {
                //noinspection UseOfSystemOutOrSystemErr
                System.out.println(elapsed + "");
            }
            return;
        }
        final ConcurrentHashMap<String, Integer> todayLocalStorage = getStringCounts();
        int 旧的广告广告位展示次数 = 0;
        if (!todayLocalStorage.isEmpty() && todayLocalStorage.containsKey(slotId)) {
            final Integer integer = todayLocalStorage.get(slotId);
            if (integer != null) {
                旧的广告广告位展示次数 = integer;
            }
        }
        int 此次广告广告位展示次数 = 旧的广告广告位展示次数 + 1;
        todayLocalStorage.put(slotId, 此次广告广告位展示次数);

        AdLogger.log(StringDecoder.decode(""), slotId +
                StringDecoder.decode("") + 此次广告广告位展示次数);
        // Saves stringCountStore, the record that owns the map updated above. This also persists
        // any day reset done by getStringCounts.
        AdConfigCache.saveAdConfigAsync(stringCountStore);
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns today's count for an ad type across every source, as increased on each recordLoad
     * call.
     */
    public int getPrimaryIntCount(int key) {
        long startTime = System.currentTimeMillis();
        final ConcurrentHashMap<Integer, Integer> todayLocalStorage = getIntCounts().todayTypeShowCountMap;
        if (!todayLocalStorage.isEmpty() && todayLocalStorage.containsKey(key)) {
            final Integer integer = todayLocalStorage.get(key);
            if (integer != null) {
                final int result = integer;
                final long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582773L) {
                    //noinspection UseOfSystemOutOrSystemErr
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        final long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582773L) {
            //noinspection UseOfSystemOutOrSystemErr
            System.out.println(elapsed + "");
        }
        return 0;
    }
}
