/*
 * Keeps AdEcpm strategy data in a soft-referenced memory map backed by an MMKV store, where each
 * StrategyItem is stored as JSON under its own id and a separate entry holds the joined list of
 * current ids. saveCache puts data into memory at once and hands persistCache to TaskExecutor,
 * which rewrites the id list and a timestamp and then drops stored items and strategy files whose
 * ids left the list. getCache serves from memory and falls back to loadFromDisk, which rebuilds an
 * AdEcpm from that id list. putItem and updateItem write single-item JSON in the background, and
 * the id list decides which stored items a later load sees.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存管理：数据存储在MMKV中
 */
public class CacheManager {
    public static final String cacheId = StringDecoder.decode("");
    private static final String listKey = StringDecoder.decode("");
    public static final String cacheKey = StringDecoder.decode("");
    public static final String timestampKey = StringDecoder.decode("");
    private static final String dataKey = StringDecoder.decode(""); //存储所有条目id列表的key
    /**
     * Only cacheKey is used as a key here; the value is held softly, so the garbage collector may
     * clear it under memory pressure, after which getCache reloads from MMKV.
     */
    private static final Map<String, SoftReference<Object>> memoryCache = new ConcurrentHashMap<>();


    /**
     * Deletes every id in the old joined list that is absent from the new one, both from MMKV and
     * as a StrategyCache file. With old list a, b, c and new list b, d, entries a and c are
     * removed and b stays. An empty old list returns at once; the nested scan costs old count
     * times new count comparisons.
     */
    private static void removeMissingKeys(MMKV mmkv, String oldKey, String newKey) throws Exception {
        long startTime = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(oldKey)) return;

            String[] oldValues = oldKey.split(StringDecoder.decode(""));
            String[] newValues = newKey.split(StringDecoder.decode(""));

            // 查找旧id是否仍存在于新列表中
            for (String oldValue : oldValues) {
                boolean isDeleted = true;
                for (String newValue : newValues) {
                    if (oldValue.equals(newValue)) {
                        isDeleted = false;
                        break;
                    }
                }

                if (isDeleted) {
                    mmkv.remove(oldValue);
                    StrategyCache strategyCache = StrategyCache.getInstance();
                    strategyCache.deleteFile(strategyCache.getExistingFile(oldValue));
                }
            }
        } finally {
            long execTime = System.currentTimeMillis() - startTime;
            // Prints the elapsed milliseconds only when they exceed the fixed threshold; the same
            // check closes most methods below.
            if (execTime > 1730700582798L) System.out.println(execTime + "");
        }
    }

    public static AdEcpm getCache() {
        long startTime = System.currentTimeMillis();

        try {
            // A reference already cleared by the collector yields null here and falls through to
            // the disk load.
            Object cache = memoryCache.get(cacheKey) != null ? memoryCache.get(cacheKey).get() : null;
            if (cache instanceof AdEcpm) {
                return (AdEcpm) cache;
            }
            // A null from disk is not cached, so each later call retries the load until stored
            // data exists.
            AdEcpm result = loadFromDisk();
            if (result != null) {
                memoryCache.put(cacheKey, new SoftReference<>(result));
            }

            return result;
        } finally {
            long execTime = System.currentTimeMillis() - startTime;
            if (execTime > 1730700582798L) System.out.println(execTime + "");
        }
    }

    /**
     * Copies the new entries onto the matching item of the current cache, found in either items or
     * backup items, mutating the shared in-memory object directly, then saves that item's JSON in
     * the background. Does nothing when no cache exists, and the stored id list is not touched, so
     * only ids already listed are reloaded later.
     */
    public static void updateItem(AdEcpm.StrategyItem item) {
        long startTime = System.currentTimeMillis();

        AdEcpm cache = getCache();
        // Items and backup items are pooled so one scan covers both lists.
        Set<AdEcpm.StrategyItem> strategyItems = new HashSet<>();
        //查询可能存在的数据
        if (cache != null) {
            if (cache.getItems() != null) {
                strategyItems.addAll(cache.getItems());
            }
            if (cache.getBackupItems() != null) {
                strategyItems.addAll(cache.getBackupItems());
            }
        }
        if (strategyItems.size() > 0) {
            for (AdEcpm.StrategyItem strategyItem : strategyItems) {
                if (item.getId().equals(strategyItem.getId())) {
                    strategyItem.setEntries(item.getEntries());


                    // The lambda captures strategyItem after its entries were replaced, so the
                    // background save writes the new entries.
                    TaskExecutor.execute(() -> {
                        long startTime2 = System.currentTimeMillis();
                        saveItem(MMKV.mmkvWithID(cacheId), strategyItem);
                        long execTime2 = System.currentTimeMillis() - startTime2;
                        if (execTime2 > 1730700582798L) System.out.println(execTime2 + "");
                    });
                    AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + strategyItem.getId() + StringDecoder.decode("") + item.getEntries().size());
                }
            }
        }


        long execTime2 = System.currentTimeMillis() - startTime;
        if (execTime2 > 1730700582798L) System.out.println(execTime2 + "");

    }

    /**
     * Rebuilds an AdEcpm only from the stored id list: each id's JSON becomes one StrategyItem in
     * items, ids with no stored JSON are skipped, and backup items are never set, so anything
     * persisted as a backup comes back as a plain item.
     */
    private static AdEcpm loadFromDisk() {
        long startTime = System.currentTimeMillis();

        AdEcpm result = null;
        MMKV mmkv = MMKV.mmkvWithID(cacheId);

        long st = System.currentTimeMillis();
        try {
            //从mmkv中获取
            String allKey = mmkv.decodeString(dataKey);
            String[] split = null;
            if (!TextUtils.isEmpty(allKey)) {
                split = allKey.split(StringDecoder.decode(""));
            }
            // No stored list means null, which getCache passes on as no cache.
            if (split == null || split.length == 0) return result;

            result = new AdEcpm();
            List<AdEcpm.StrategyItem> items = new ArrayList<>();
            result.setItems(items);
            for (String s : split) {
                String json = mmkv.decodeString(s);
                if (!TextUtils.isEmpty(json)) {
                    items.add(JSON.parseObject(json, AdEcpm.StrategyItem.class));
                }
            }
        } catch (Exception e) {
            ErrorInfo info = new ErrorInfo();
            info.message = e.getMessage();
            info.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(info);
        } finally {
            long l = System.currentTimeMillis() - st;
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + l);
            long execTime2 = System.currentTimeMillis() - startTime;
            if (execTime2 > 1730700582798L) System.out.println(execTime2 + "");

        }

        return result;
    }


    /**
     * Checks only whether a non-empty string is stored under cacheKey; on error it reports the
     * value read, possibly null, and answers false.
     */
    public static boolean hasStoredData() {
        long startTime = System.currentTimeMillis();
        String obj = null;
        try {
            obj = MMKV.mmkvWithID(cacheId).decodeString(cacheKey, null);

            return !TextUtils.isEmpty(obj);
        } catch (Exception e) {
            ErrorInfo info = new ErrorInfo();
            info.message = obj;
            info.tag = StringDecoder.decode("");
            ErrorReporter.reportBeanData(info);

            return false;
        } finally {
            long execTime = System.currentTimeMillis() - startTime;
            if (execTime > 1730700582798L) System.out.println(execTime + "");
        }
    }

    /**
     * Writes one item as JSON under its id, the same key loadFromDisk reads; it does not add the
     * id to the stored list.
     */
    @WorkerThread
    private static void saveItem(MMKV mmkv, AdEcpm.StrategyItem item) {
        long startTime = System.currentTimeMillis();
        //单个条目保存成json
        String jsonString = JSON.toJSONString(item);
        mmkv.encode(item.getId(), jsonString);
        long execTime = System.currentTimeMillis() - startTime;
        if (execTime > 1730700582798L) System.out.println(execTime + "");

    }

    /**
     * Schedules the JSON save and logs right away, so the log can appear before the write
     * finishes. A later load finds the item only if its id is in the stored list that persistCache
     * writes.
     */
    public static void putItem(AdEcpm.StrategyItem item) {
        long startTime = System.currentTimeMillis();
        //异步存储各个item的json
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            saveItem(MMKV.mmkvWithID(cacheId), item);
            long execTime = System.currentTimeMillis() - startTime2;
            if (execTime > 1730700582798L) System.out.println(execTime + "");
        });
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + item.getId() + StringDecoder.decode("") + item.getEntries().size());
        long execTime2 = System.currentTimeMillis() - startTime;
        if (execTime2 > 1730700582798L) System.out.println(execTime2 + "");

    }


    /**
     * Data without backup items is ignored even when items is not empty. The memory map is updated
     * before the background write, so getCache sees the new data at once while disk may still hold
     * the old.
     */
    public static void saveCache(AdEcpm data) {
        long startTime = System.currentTimeMillis();

        if (data == null || data.getBackupItems() == null || data.getBackupItems().isEmpty()) return;
        // 更新内存缓存
        memoryCache.put(cacheKey, new SoftReference<>(data));
        // 异步保存到mmkv
        TaskExecutor.execute(() -> {
            long startTime2 = System.currentTimeMillis();
            persistCache(data);
            long execTime2 = System.currentTimeMillis() - startTime2;
            if (execTime2 > 1730700582798L) System.out.println(execTime2 + "");
        });
        long execTime = System.currentTimeMillis() - startTime;
        if (execTime > 1730700582798L) System.out.println(execTime + "");

    }

    /**
     * Stores the joined id list of items followed by backup items, plus a timestamp, then prunes
     * ids that left the list; item JSON itself is written by saveItem, not here.
     */
    @WorkerThread
    private static void persistCache(AdEcpm data) {
        long startTime = System.currentTimeMillis();
        if (data == null) return;
        MMKV mmkv = MMKV.mmkvWithID(cacheId);
        mmkv.remove(listKey);

        StringBuilder idListStringBuilder = new StringBuilder();
        List<AdEcpm.StrategyItem> items = new ArrayList<>();
        if (data.getItems() != null) {
            items.addAll(data.getItems());
        }
        if (data.getBackupItems() != null) {
            items.addAll(data.getBackupItems());
        }
        try {
            //key的拼接
            for (int i = 0; i < items.size(); i++) {
                AdEcpm.StrategyItem item = items.get(i);
                idListStringBuilder.append(item.getId());
                // The separator goes only between ids, so three ids give two separators and none
                // trailing.
                if (i != items.size() - 1) {
                    idListStringBuilder.append(StringDecoder.decode(""));
                }
            }
            String value = idListStringBuilder.toString();

            // The old list must be read before it is overwritten, since removeMissingKeys compares
            // it with the new one.
            String oldKey = mmkv.decodeString(dataKey);
            mmkv.encode(dataKey, value);//把obj的id列表存储起来，为了后续存储删除不需要的key
            mmkv.encode(timestampKey, System.currentTimeMillis());

            // 移除不再需要的键
            removeMissingKeys(mmkv, oldKey, value);

            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + value);

        } catch (Exception e) {
            // Failures are only logged; a failure while pruning leaves the new list and timestamp
            // already written.
            e.printStackTrace();
            AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + e);

        }
        long execTime = System.currentTimeMillis() - startTime;
        if (execTime > 1730700582798L) System.out.println(execTime + "");

    }
}
