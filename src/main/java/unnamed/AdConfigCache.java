/*
 * Persists ad configuration and display-count records to MMKV as fastjson strings and reads them
 * back, falling back to defaults or null when data is missing or unparsable. Per-position configs
 * are kept in the store named by POSITION_CONFIG_MMKV_ID under each position id. The config list,
 * its update time, the high-eCPM config, the source ids and the three show-count records sit under
 * fixed keys in the store named by CACHE_MMKV_ID, and a string map uses a store of its own.
 * Alongside storage the class keeps process-lifetime memory: a set of loaded position ids, a map
 * of position configs consulted after MMKV, and a session id set once. Strategy-item and AdEcpm
 * caching is handed to CacheManager, and most MMKV accesses are wrapped in catch blocks so the
 * call returns normally.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {
    /**
     * Store ids and entry keys are resolved once at class load through StringDecoder.
     * POSITION_CONFIG_MMKV_ID names the store for per-position configs, CACHE_MMKV_ID names the
     * store for the remaining fixed-key entries, and STRING_MAP_KEY serves as both store id and
     * entry key for the string map.
     */
    private final static String POSITION_CONFIG_MMKV_ID = StringDecoder.decode("");
    private final static String CACHE_MMKV_ID = StringDecoder.decode("");
    private final static String KEY_AD_CONFIG_LIST = StringDecoder.decode("");
    private final static String KEY_LAST_UPDATE_TIME = StringDecoder.decode("");
    private final static String STRING_MAP_KEY = StringDecoder.decode("");
    private final static String KEY_SOURCE_IDS = StringDecoder.decode("");
    private final static String KEY_HIGH_ECPM_CONFIG = StringDecoder.decode("");
    private final static String KEY_POSITION_SHOW_COUNT = StringDecoder.decode("");
    private final static String KEY_TYPE_SHOW_COUNT = StringDecoder.decode("");
    private final static String KEY_SOURCE_SHOW_COUNT = StringDecoder.decode("");


    public final static String CONFIG_KEY = StringDecoder.decode("");
    /**
     * Set at most once by refreshSessionId and read by getSessionId; it is null until
     * initSessionId has run.
     */
    private static String sessionId;


    /**
     * Held only in memory for the life of the process. Entries are added by markPositionLoaded and
     * never removed here, so isPositionLoaded stays true for an id once it is set.
     */
    private static final Set<String> loadedPositionIds = new HashSet<>();
    /**
     * Second-level lookup for getPositionConfig, filled by cachePositionConfigInMemory. It is
     * consulted only when MMKV holds no parsable config for the id, and it is never written to
     * disk.
     */
    private static final Map<String, PositionConfigBean> memoryPositionCache = new HashMap<>();


    /**
     * Writes one position's config synchronously as JSON under its position id, so a later save
     * for the same id replaces the earlier entry; loadPositionConfig reads it back.
     */
    public static void savePositionConfig(String positionId, PositionConfigBean config) {
        // Elapsed time is measured around the body and printed only when it exceeds the fixed
        // threshold below. The same pattern recurs in every method of this class and never changes
        // what a method returns.
        long startTimestamp = System.currentTimeMillis();
        try {
            // 获取MMKV数据集
            MMKV mmkvInstance = MMKV.mmkvWithID(POSITION_CONFIG_MMKV_ID);
            // The serialized form is logged in full before it is stored, so the log shows the same
            // JSON that loadPositionConfig will later parse.
            String serializedConfig = JSON.toJSONString(config);
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + serializedConfig);
            // 使用positionId作为键保存配置
            mmkvInstance.encode(positionId, serializedConfig);
        } catch (Exception ignored) {
        }
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Passes a strategy item to CacheManager.updateItem, while persistAdConfig passes the same
     * type to CacheManager.putItem, so the caller picks the CacheManager operation by which of the
     * two it calls.
     */
    public static void saveAdConfig(AdEcpm.StrategyItem data) {
        long startTimestamp = System.currentTimeMillis();
        CacheManager.updateItem(data);
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Takes an id from ReportHelper4.getUniqueId only when none is held, so repeated calls keep
     * the first id for the rest of the process; the else branch only logs.
     */
    private static void refreshSessionId() {
        long startTimestamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(sessionId)) {
            String uniqueId = ReportHelper4.getUniqueId();
            sessionId = uniqueId;
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + uniqueId);
        } else {
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Writes a position show-count record under KEY_POSITION_SHOW_COUNT on AsyncRunner and returns
     * before the write happens.
     */
    public static void saveAdConfigAsync(PositionShowCountRecord data) {
        long startTimestamp = System.currentTimeMillis();

        AsyncRunner.execute(() -> {
            long startTimestamp1 = System.currentTimeMillis();
            try {
                // Serialization happens inside the task, not at call time, so changes made to the
                // record's map between the call and the task's run are included in what is stored.
                MMKV.mmkvWithID(CACHE_MMKV_ID).encode(KEY_POSITION_SHOW_COUNT, JSON.toJSONString(data));
            } catch (Exception ignored) {

            }
            long st1 = System.currentTimeMillis() - startTimestamp1;
            if (st1 > 1730700582796L) {
                System.out.println(st1 + "");
            }
        });

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Never returns null. An absent, empty or unparsable entry yields a new record stamped with
     * the current time and holding an empty map, and a stored record that lacks its map is given
     * one.
     */
    @NonNull
    public static PositionShowCountRecord loadAdPositionShowCounts() {

        long startTimestamp = System.currentTimeMillis();
        String json = null;
        PositionShowCountRecord countRecord = null;
        try {
            json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_POSITION_SHOW_COUNT);
            if (!TextUtils.isEmpty(json)) {
                // Parsing runs only for non-empty text; an empty or absent entry skips it and
                // falls to the default below without any error report.
                countRecord = JSON.parseObject(json, PositionShowCountRecord.class);
            }
        } catch (Exception ignored) {
            // A parse failure is reported with the raw JSON and a tag, and then the default record
            // is built below.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }


        if (countRecord == null) {
            countRecord = new PositionShowCountRecord();
            // The fresh record is not saved here. Until saveAdConfigAsync stores one, each load
            // without stored data stamps a new creation time.
            countRecord.creationTime = System.currentTimeMillis();
            countRecord.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        // Covers stored JSON that parsed but lacked the map field, so callers can update counts
        // without a null check.
        if (countRecord.adPositionCurrentShowCountMap == null) {
            countRecord.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return countRecord;
    }

    /**
     * Returns a map keyed by upper-cased platform, which is empty when nothing is stored or
     * decoding fails and is never null. The stored text passes through StringCodec.decodeText, the
     * counterpart of the encodeText call in saveSourceIds.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        long startTimestamp = System.currentTimeMillis();

        Map<String, AdSourceIDConfig> map = new HashMap<>();
        try {
            String json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_SOURCE_IDS);
            List<AdSourceIDConfig> list = JSON.parseArray(StringCodec.decodeText(json), AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig id : list) {
                    // Entries without a platform are dropped. Entries whose platforms differ only
                    // in case share one key and the later one in the list wins, so "abc" followed
                    // by "ABC" leaves only the second.
                    if (id.platform != null) {
                        map.put(id.platform.toUpperCase(), id);
                    }
                }
            }
        } catch (Exception ignored) {
        }


        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return map;
    }

    /**
     * Reads only the in-memory set, so after a process restart the answer is false for every id.
     */
    public static boolean isPositionLoaded(String positionId) {

        long startTimestamp = System.currentTimeMillis();
        boolean contains = loadedPositionIds.contains(positionId);
        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }

        return contains;
    }

    /**
     * Stores the whole map as one JSON string, replacing any earlier map rather than merging with
     * it; loadStringMap reads it back.
     */
    public static void saveStringMap(Map<String, String> stringMap) {
        long startTimestamp = System.currentTimeMillis();

        try {
            MMKV.mmkvWithID(STRING_MAP_KEY).encode(STRING_MAP_KEY, JSON.toJSONString(stringMap));
        } catch (Exception ignored) {
        }
        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * A null or empty id leaves the previously stored value in place. Otherwise the text is
     * encoded with StringCodec.encodeText before writing, and loadAdSourceIdConfigs undoes that
     * encoding.
     */
    public static void saveSourceIds(String id) {
        long startTimestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(id)) {
            try {
                MMKV.mmkvWithID(CACHE_MMKV_ID).encode(KEY_SOURCE_IDS, StringCodec.encodeText(id));
            } catch (Exception ignored) {
            }
        }
        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Returns null when no entry exists for the id or when parsing throws.
     */
    public static PositionConfigBean loadPositionConfig(String adPositionId) {

        long startTimestamp = System.currentTimeMillis();
        String json = null;
        PositionConfigBean config = null;
        try {
            json = MMKV.mmkvWithID(POSITION_CONFIG_MMKV_ID).decodeString(adPositionId, null);
            // This early return skips error reporting, so a missing entry is not treated as a
            // failure, unlike text that cannot be parsed.
            if (json == null) {
                long st = System.currentTimeMillis() - startTimestamp;

                if (st > 1730700582796L) {
                    System.out.println(st + "");
                }
                return null;
            }
            // 直接解析为配置对象
            config = JSON.parseObject(json, PositionConfigBean.class);
        } catch (Exception ignored) {
            // The report carries both the position id and the raw text, whereas the show-count
            // loaders report only the text.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.key = adPositionId;
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }
        if (config != null) {
            // 标记配置来自缓存
            config.setConfigFromCache(true);
        }

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }

        return config;
    }

    /**
     * Returns the time saved by saveAdConfigList, or MMKV's default of 0 when none has been
     * written. Unlike most readers here, it has no try block around the read.
     */
    public static long getLastUpdateTime() {

        long startTimestamp = System.currentTimeMillis();

        long decodeLong = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeLong(KEY_LAST_UPDATE_TIME);

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }

        return decodeLong;
    }

    /**
     * Prefers the persisted config. The memory map is checked only when loadPositionConfig returns
     * null, so a memory entry never overrides a stored one, and the result is still null when
     * neither source holds the id.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {

        long startTimestamp = System.currentTimeMillis();

        // 先从MMKV加载
        PositionConfigBean config = loadPositionConfig(positionId);

        if (config != null) {
            long st = System.currentTimeMillis() - startTimestamp;

            if (st > 1730700582796L) {
                System.out.println(st + "");
            }
            return config;
        }

        // 从内存缓存获取
        config = memoryPositionCache.get(positionId);


        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return config;
    }

    /**
     * Same fallback contract as loadAdPositionShowCounts, but here absent text goes straight to
     * the parser. Either a null result or a caught exception ends in the default record below, so
     * null is never returned.
     */
    public static SourceShowCountRecord loadSourceShowCounts() {

        long startTimestamp = System.currentTimeMillis();

        String json = null;
        SourceShowCountRecord countRecord = null;
        try {
            json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_SOURCE_SHOW_COUNT);
            countRecord = JSON.parseObject(json, SourceShowCountRecord.class);
        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }


        // The default record stays unsaved until saveSourceShowCountsAsync writes it.
        if (countRecord == null) {
            countRecord = new SourceShowCountRecord();
            countRecord.creationTime = System.currentTimeMillis();
            countRecord.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        if (countRecord.todaySourcesShowCountMap == null) {
            countRecord.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return countRecord;
    }

    // 仅当缓存配置没有限制策略时返回其策略ID
    public static String getStrategyId(String positionId) {
        // A missing or unparsable cached config also gives null, just as a config whose limit
        // strategy is set does.
        long startTimestamp = System.currentTimeMillis();
        PositionConfigBean config = loadPositionConfig(positionId);
        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            String stgId = config.getStgId();
            long st = System.currentTimeMillis() - startTimestamp;
            if (st > 1730700582796L) {
                System.out.println(st + "");
            }
            return stgId;
        }
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return null;
    }

    /**
     * A null list, or one without slots, returns early and leaves the previous list and its update
     * time untouched.
     */
    public static void saveAdConfigList(AdPositionConfig2 adConfigList) {
        long startTimestamp = System.currentTimeMillis();

        if (adConfigList == null || adConfigList.adSlots == null || adConfigList.adSlots.isEmpty()) {
            long st = System.currentTimeMillis() - startTimestamp;
            if (st > 1730700582796L) {
                System.out.println(st + "");
            }
            return;
        }

        try {
            final MMKV mmkv = MMKV.mmkvWithID(CACHE_MMKV_ID);

            String jsonString = JSON.toJSONString(adConfigList);
            mmkv.encode(KEY_AD_CONFIG_LIST, jsonString);
            // The update time is written after the list, so if serializing or encoding the list
            // throws, the time is not refreshed.
            mmkv.encode(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
        } catch (Exception ignored) {

        }

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Returns null when nothing is stored or when parsing fails; only the failure case is
     * reported, together with the raw text.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long startTimestamp = System.currentTimeMillis();
        String json = null;
        HighEcpmPositionConfigBean config = null;
        try {
            json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_HIGH_ECPM_CONFIG, null);
            config = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return config;
    }


    /**
     * Public entry point for refreshSessionId; calling it more than once keeps the first id.
     */
    public static void initSessionId() {

        long startTimestamp = System.currentTimeMillis();
        refreshSessionId();

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }


    /**
     * Returns null rather than an empty map when nothing is stored or the text cannot be parsed,
     * so callers must check before use.
     */
    public static Map<String, String> loadStringMap() {
        long startTimestamp = System.currentTimeMillis();
        String json = null;
        Map<String, String> map = null;
        try {
            json = MMKV.mmkvWithID(STRING_MAP_KEY).decodeString(STRING_MAP_KEY, null);
            map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }

        return map;
    }

    /**
     * Hands the item to CacheManager.putItem, the counterpart of the updateItem call in
     * saveAdConfig.
     */
    public static void persistAdConfig(AdEcpm.StrategyItem data) {
        long startTimestamp = System.currentTimeMillis();
        CacheManager.putItem(data);
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Reads the same entry as loadAdConfigs, and the two differ only in how failures are handled.
     * This one prints the stack trace and logs only when AdLogger.isDebug() is true, while
     * loadAdConfigs reports the raw text through ErrorReporter; both return null when nothing is
     * stored.
     */
    public static AdPositionConfig2 loadAdConfigList() {

        long startTimestamp = System.currentTimeMillis();
        AdPositionConfig2 config = null;
        try {
            MMKV mmkv = MMKV.mmkvWithID(CACHE_MMKV_ID);
            String json = mmkv.decodeString(KEY_AD_CONFIG_LIST, null);
            config = JSON.parseObject(json, AdPositionConfig2.class);
        } catch (Exception e) {
            if (AdLogger.isDebug()) {
                e.printStackTrace();
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return config;
    }

    /**
     * Passes the whole AdEcpm object to CacheManager.saveCache; getAdConfig reads it back through
     * CacheManager.getCache.
     */
    public static void cacheAdConfig(AdEcpm adEcpm) {

        long startTimestamp = System.currentTimeMillis();

        CacheManager.saveCache(adEcpm);

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    public static AdPositionConfig2 loadAdConfigs() {

        long startTimestamp = System.currentTimeMillis();
        String json = null;
        AdPositionConfig2 config = null;
        try {
            json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_AD_CONFIG_LIST, null);
            config = JSON.parseObject(json, AdPositionConfig2.class);
        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }


        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return config;
    }

    /**
     * Overwrites any stored high-eCPM config with the JSON of the argument; loadHighEcpmConfig
     * parses it back.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long startTimestamp = System.currentTimeMillis();
        try {
            MMKV mmkv = MMKV.mmkvWithID(CACHE_MMKV_ID);
            String jsonString = JSON.toJSONString(config);
            mmkv.encode(KEY_HIGH_ECPM_CONFIG, jsonString);
        } catch (Exception ignored) {

        }

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }


    //内存缓存方法
    public static void cachePositionConfigInMemory(String positionId, PositionConfigBean config) {
        long startTimestamp = System.currentTimeMillis();

        // A later put for the same id replaces the earlier entry. Storing null makes
        // getPositionConfig return null for that id whenever MMKV has nothing for it.
        memoryPositionCache.put(positionId, config);

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }


    /**
     * Writes the position config on TaskExecutor and then posts the callback from the finally
     * block. Unlike savePositionConfig, it does not log the JSON.
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean config, final Runnable callback) {
        long startTimestamp = System.currentTimeMillis();

        TaskExecutor.execute(() -> {
            long startTimestamp1 = System.currentTimeMillis();
            try {
                MMKV.mmkvWithID(POSITION_CONFIG_MMKV_ID).encode(positionId, JSON.toJSONString(config));
            } catch (Exception ignored) {

            } finally {
                // Because the post sits in finally, the callback is handed to TaskExecutor.post
                // after every write attempt, whether the write succeeded or threw.
                TaskExecutor.post(callback);
                long st1 = System.currentTimeMillis() - startTimestamp1;
                if (st1 > 1730700582796L) {
                    System.out.println(st1 + "");
                }
            }
        });

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Adds the id to the in-memory set read by isPositionLoaded; adding the same id twice has no
     * further effect.
     */
    public static void markPositionLoaded(String positionId) {
        long startTimestamp = System.currentTimeMillis();
        loadedPositionIds.add(positionId);

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Returns null until initSessionId has set an id.
     */
    public static String getSessionId() {
        long startTimestamp = System.currentTimeMillis();
        String currentSessionId = sessionId;
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return currentSessionId;
    }

    /**
     * Queues a write of the source show-count record on AsyncRunner. Serialization occurs when the
     * task runs, so edits made to the record before then are captured.
     */
    public static void saveSourceShowCountsAsync(SourceShowCountRecord countRecord) {
        long startTimestamp = System.currentTimeMillis();
        AsyncRunner.execute(() -> {
            long startTimestamp1 = System.currentTimeMillis();
            try {
                MMKV.mmkvWithID(CACHE_MMKV_ID)
                        .encode(KEY_SOURCE_SHOW_COUNT, JSON.toJSONString(countRecord));
            } catch (Exception ignored) {
            }


            long st1 = System.currentTimeMillis() - startTimestamp1;
            if (st1 > 1730700582796L) {
                System.out.println(st1 + "");
            }
        });
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    /**
     * Never returns null and makes sure all three maps are present, creating any that the stored
     * JSON lacked. An absent entry or a parse failure yields a fresh record stamped with the
     * current time, and the failure case is also reported.
     */
    public static TypeShowCountRecord loadTypeShowCounts() {

        long startTimestamp = System.currentTimeMillis();
        String json = null;
        TypeShowCountRecord countRecord = null;
        try {
            json = MMKV.mmkvWithID(CACHE_MMKV_ID).decodeString(KEY_TYPE_SHOW_COUNT);
            countRecord = JSON.parseObject(json, TypeShowCountRecord.class);

        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.data = json;
            errorInfo.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(errorInfo);
        }


        if (countRecord == null) {
            countRecord = new TypeShowCountRecord();
            countRecord.creationTime = System.currentTimeMillis();
            countRecord.todayTypeShowCountMap = new ConcurrentHashMap<>();
            countRecord.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            countRecord.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        // Each map is checked separately because stored JSON can carry some of these fields and
        // not others.
        if (countRecord.todayTypeShowCountMap == null) {
            countRecord.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (countRecord.totalTypeShowCountMap == null) {
            countRecord.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (countRecord.todayTypeShowCountMapExcludeBingomobi == null) {
            countRecord.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        long st = System.currentTimeMillis() - startTimestamp;

        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return countRecord;
    }

    /**
     * Returns whatever CacheManager.getCache provides; cacheAdConfig is the matching writer.
     */
    public static AdEcpm getAdConfig() {
        long startTimestamp = System.currentTimeMillis();
        AdEcpm adEcpm = CacheManager.getCache();
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return adEcpm;
    }

    /**
     * Answers from CacheManager.hasStoredData, not from any MMKV entry read in this class.
     */
    public static boolean isAdConfigLoaded() {
        long startTimestamp = System.currentTimeMillis();
        boolean hasCachedData = CacheManager.hasStoredData();
        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
        return hasCachedData;
    }

    /**
     * Queues the type show-count write on AsyncRunner and returns before it runs. A failed write
     * is caught inside the task, so the caller gets no signal of it.
     */
    public static void saveTypeShowCountsAsync(TypeShowCountRecord countRecord) {
        long startTimestamp = System.currentTimeMillis();
        AsyncRunner.execute(() -> {
            long startTimestamp1 = System.currentTimeMillis();
            try {
                MMKV.mmkvWithID(CACHE_MMKV_ID)
                        .encode(KEY_TYPE_SHOW_COUNT, JSON.toJSONString(countRecord));
            } catch (Exception ignored) {
            }

            long st1 = System.currentTimeMillis() - startTimestamp1;
            if (st1 > 1730700582796L) {
                System.out.println(st1 + "");
            }
        });

        long st = System.currentTimeMillis() - startTimestamp;
        if (st > 1730700582796L) {
            System.out.println(st + "");
        }
    }

    //region 广告展示数量记录

    // 数据模型
    public static class TypeShowCountRecord {
        /**
         * The JSONField names fix the stored keys, so renaming these Java fields still leaves
         * previously saved JSON readable. The maps hold counts keyed by integer type, and
         * loadTypeShowCounts fills in any that are missing.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * Counts are keyed by position id string, and loadAdPositionShowCounts makes sure the map is
     * non-null after loading.
     */
    public static class PositionShowCountRecord {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Counts are keyed by source string, and loadSourceShowCounts supplies the map when the stored
     * JSON lacks it.
     */
    public static class SourceShowCountRecord {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    //endregion

}
