/*
 * Keeps, for each string key, a priority-ordered concurrent set of AdPriorityEntry wrappers around
 * AdLoader objects, and decides which loaders may stay, which must go and which one a caller
 * receives. Writes go through registerLoader or storeEntries, which add entries and then call
 * trimQueue to cap the queue at the configured retry limit. Most read paths (hasLoaderFor,
 * countLoaders, acquireLoader, acquireLoaders and getEntries with prune) first run pruneQueue,
 * which drops expired, flagged or destroyed loaders, reports each one and notifies LoaderRejector.
 * The shared state is the queues map, whose sets are mostly changed in place; replaceQueue is the
 * one path that installs a new set for a key. The static factory and getter methods only hand out
 * new or shared provider objects, the shared ones held by ProviderHolder.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器队列缓存。
 * <p>
 * 为每个广告key维护一个按优先级排序的加载器队列（ConcurrentSkipListSet），
 * 负责加载器的注册、获取、移除、过期清理和超限剔除。
 */
public abstract class LoaderQueueCache {
    /** 每个广告key对应的优先级加载器队列，支持并发操作 */
    public final Map<String, ConcurrentSkipListSet<AdPriorityEntry>> queues = new ConcurrentHashMap<>();
    /**
     * Every AdLogger call in this class that takes logTag uses this value; the second constructor
     * extends it instead of replacing it.
     */
    public String logTag = StringDecoder.decode("");
    /** 为true时不做队列裁剪 */
    public boolean disabled = false;

    /**
     * Leaves logTag at the value set by its field initializer.
     */
    public LoaderQueueCache() {}

    /**
     * 构造函数，在默认日志标签后追加后缀。
     * @param logTag 日志标签后缀
     */
    public LoaderQueueCache(String logTag){
        // The += keeps the tag from the field initializer in front. A null argument is appended as
        // the text null by Java string concatenation rather than failing.
        this.logTag += StringDecoder.decode("") + logTag;
    }

    // ========================= 队列与缓存核心管理 =========================

    /**
     * 注册广告加载器，将其加入指定key对应的优先级队列，并按需裁剪队列、更新索引。
     *
     * @param key    广告key
     * @param loader 待注册的广告加载器
     */
    public void registerLoader(String key, AdLoader loader) {
        long begin = System.currentTimeMillis();
        // A null loader is ignored: nothing is added, logged or trimmed.
        if (loader == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        // A loader that reports isReportable false is never queued. In a test environment the key,
        // loader id and unit id are logged first.
        if(!loader.isReportable()) {
            if(AppCore.isTestEnvironment()){
                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + (loader.getController() != null ? loader.getController().getUnitId2() : "") + StringDecoder.decode(""));
            }
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        // A destroyed loader is likewise never queued, so a queue cannot gain a dead entry through
        // this method.
        if (loader.isDestroyed()) {
            if(AppCore.isTestEnvironment()){
                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + (loader.getController() != null ? loader.getController().getUnitId2() : "") + StringDecoder.decode(""));
            }
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        // idleLoader stays true unless the controller is loading or showable. It decides below
        // whether this registration trims the queue.
        boolean idleLoader = true;
        AdLoadController controller = loader.getController();
        if (controller != null) {
            // A showing or released controller only cancels the loader's load. The loader is still
            // queued and still counts as idle, so trimming runs. The branches are exclusive and
            // checked in this order, so a loader whose controller is both showing and loading is
            // only cancelled.
            if (controller.isShowing() || controller.isReleased()) {
                loader.cancelLoad();
            } else if (controller.isLoadingNow()) {
                loader.reset();
                idleLoader = false;
            } else if (controller.isShowable()) {
                loader.release();
                idleLoader = false;
            }
        }
        // The queued entry wraps the delegate from getDelegate, not the loader passed in.
        // trimQueue below still receives the original loader, whose controller decides which
        // entries past the cap may stay.
        AdLoader worker = loader.getDelegate();
        ConcurrentSkipListSet<AdPriorityEntry> entries;
        // A ConcurrentHashMap never stores null values, so the null branch is only reached if the
        // key vanished between containsKey and get. The fresh set is then installed by the put
        // after trimming.
        if (queues.containsKey(key)) {
            entries = queues.get(key);
            if (entries == null) {
                entries = new ConcurrentSkipListSet<>();
            }
        } else {
            entries = new ConcurrentSkipListSet<>();
            queues.put(key, entries);
        }
        // ConcurrentSkipListSet treats elements that compare equal as duplicates. A wrapper that
        // compares equal to one already queued is therefore not added a second time.
        entries.add(AdPriorityEntry.wrap(worker));
        if(AppCore.isTestEnvironment()) AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + worker.getLoaderId() + StringDecoder.decode("") + worker.getPrice() + StringDecoder.decode("") + (worker.getController() != null ? worker.getController().getUnitId2() : "") + StringDecoder.decode(""));
        // 只有空闲的加载器才触发裁剪
        if(idleLoader) {
            trimQueue(entries, loader);
        }
        // Indices start at 1 when the original loader's controller has been shown and the loader
        // has a cache entry, and at 0 otherwise. For example, three queued entries after a shown,
        // cached loader become 1, 2 and 3, and in any other case 0, 1 and 2.
        updateIndices(entries, (controller != null && controller.isShown() && loader.getCacheEntry() != null) ? 1 : 0);
        // Putting the set again makes the map refer to it even when a fresh set was made in the
        // null branch above. For an existing set it is a harmless overwrite with the same object.
        queues.put(key, entries);
        if(AppCore.isTestEnvironment()) AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + (entries).toString());
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 从队列中移除与给定加载器（ownerKey与loaderId都相同）对应的条目。
     *
     * @param entries 广告加载器队列
     * @param loaders 待移除的加载器
     * @return 处理后的队列；队列为null时返回null
     */
    private ConcurrentSkipListSet<AdPriorityEntry> removeLoaders(ConcurrentSkipListSet<AdPriorityEntry> entries, List<AdLoader> loaders) {
        long begin = System.currentTimeMillis();
        // 判断传入的加载器列表是否为空，若为空则直接返回原队列
        if (loaders == null || loaders.size() == 0) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return entries;
        }
        // 判断广告加载器队列是否为null
        if (entries == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }
        // 判断加载器队列是否为空
        if (entries.size() == 0) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return entries;
        }
        // 新建有效加载器列表，用于存放需要保留的加载器
        List<AdPriorityEntry> validEntries = new ArrayList<>();
        // 遍历队列中的每个AdPriorityEntry（优先级加载器实体）
        for (AdPriorityEntry entry : entries) {
            // An entry is dropped when both its owner key and its loader id equal those of any
            // loader in the list. Identity is by value, so an entry is dropped even when it wraps
            // a different object that has the same two fields.
            boolean match = false;
            // 遍历传入的加载器列表，查找与当前entry对应的加载器
            for (AdLoader loader : loaders) {
                if (entry.loader.getOwnerKey().equals(loader.getOwnerKey()) && entry.loader.getLoaderId().equals(loader.getLoaderId())) {
                    // 找到匹配的加载器，当前entry需要丢弃
                    match = true;
                    AdLogger.w(logTag, StringDecoder.decode("") + loader.getLoaderId());
                    break;
                }
            }
            // 未匹配到的entry保留
            if (!match) {
                // Kept entries are collected first, and the same set is then cleared and refilled.
                // That way pruneQueue and the queues map keep pointing at the object this method
                // returns.
                validEntries.add(entry);
            }
        }
        // 清空原始广告加载器队列
        entries.clear();
        // 将保留的加载器重新加入到原队列中
        entries.addAll(validEntries);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return entries;
    }

    /**
     * 判断指定广告key的队列中，是否存在引用计数大于0的加载器。
     *
     * @param key 广告key
     * @return true表示存在，false表示没有
     */
    private boolean hasReadyLoader(String key) {
        long begin = System.currentTimeMillis();
        if(key == null){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return false;
        }

        // 1. 如果队列中不包含指定key，则说明没有任何加载器，直接返回false
        if(queues.containsKey(key)) {
            // The queue is pruned before counting, so expired, flagged or destroyed loaders are
            // reported and removed as a side effect of this query. pruneQueue returns the same set
            // it receives.
            ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
            // 2. 如果队列不为空，则先清理队列
            if(entries != null && !entries.isEmpty()) {
                entries = pruneQueue(entries);
            }

            List<AdPriorityEntry> validEntries = new ArrayList<>();
            if(entries != null){
                for(AdPriorityEntry entry : entries){
                    // 3. 遍历清理后的队列，逐一检查每个加载器
                    AdLoader worker = entry.loader;
                    if(worker == null) {
                        // 4. 加载器为null时跳过
                        continue;
                    }

                    // 5. 收集引用计数大于0的加载器
                    if(worker.getRefCount() > 0) {
                        // Every entry is visited and the matches are collected, but only whether
                        // the list is empty decides the result.
                        validEntries.add(entry);
                    }
                }
            }
            // Example: a pruned queue holding loaders with reference counts 0, 2 and 0 gives true.
            // A queue whose loaders all have count 0 gives false.
            boolean validResult = !validEntries.isEmpty();
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return validResult;
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return false;
    }

    /**
     * Builds a text of the loader ids of the queue for key, in queue order. An unknown key yields
     * only the opening text. reportLoadResult puts this text on the report event of a loader that
     * is being removed.
     */
    public String dumpQueue(String key) {
        long begin = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        // The queue is read without pruning, so expired or destroyed entries still appear in the
        // dump.
        ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
        if(entries != null){
            sb.append(StringDecoder.decode("")).append(key).append(StringDecoder.decode(""));
            for(AdPriorityEntry entry: entries){
                sb.append(entry.loader.getLoaderId()).append(StringDecoder.decode(""));
            }
        }
        String result = sb.toString();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Walks the queue of key in priority order and returns the first live loader whose position
     * key equals loaderId and whose busy or cached state fits state. It returns null for a null
     * loaderId, an unknown key or no match, and it neither prunes the queue nor marks the loader
     * as used.
     */
    public AdLoader getAvailableLoader(String key, String loaderId, int state) {
        long begin = System.currentTimeMillis();
        if(loaderId == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }

        // 1. 如果队列中不包含指定key，则说明没有任何加载器，直接返回null
        if(!queues.containsKey(key)) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }
        ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
        if(entries == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }

        // 2. 遍历队列，逐一检查每个加载器
        for(AdPriorityEntry entry : entries) {
            // Expired entries are skipped but stay in the queue. Removing them is left to
            // pruneQueue and trimQueue.
            if(entry.isExpired()) {
                continue;
            }
            AdLoader worker = entry.loader;
            if(worker == null || worker.isDestroyed()) {
                // 3. 如果某个加载器为null或已销毁，跳过
                continue;
            }

            // 4. 位置key相同且状态匹配时返回
            String thisPlacementId = worker.getPositionKey();
            // loaderId is compared with getPositionKey, not with getLoaderId. Example: with state
            // 1 the first loader with that position key that is busy or cached is returned; with
            // any other state, the first one that is neither busy nor cached.
            if(loaderId.equals(thisPlacementId)) {
                if(isStateMatch(worker, state)){
                    long cost = System.currentTimeMillis() - begin;
                    if(cost > 1730700582792L){
                        System.out.println(cost+"");
                    }
                    return worker;
                }
            }
        }

        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return null;
    }

    /**
     * action:
     * 1：要求加载器忙碌或已缓存
     * 其他：要求加载器既不忙碌也未缓存
     * @param worker 广告加载器
     * @param action 期望的状态
     * @return 是否匹配
     */
    private boolean isStateMatch(AdLoader worker, int action) {
        long begin = System.currentTimeMillis();
        // Example: a busy, uncached loader matches action 1 and fails action 0. A loader that is
        // neither busy nor cached fails action 1 and matches every other value.
        if(action == 1){
            boolean result = worker.isBusy() || worker.isCached();
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return result;
        }
        boolean result = !worker.isBusy() && !worker.isCached();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Each call builds a new ParserImpl from the name and true. getConfig, in contrast, returns
     * one shared instance.
     */
    public static Parser createParser(String name) {
        long begin = System.currentTimeMillis();
        Parser result = new ParserImpl(name, true);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * The name gets a prefix before it goes to a new FactoryImpl, and each call returns a fresh
     * instance.
     */
    public static Factory createFactory(String name) {
        long begin = System.currentTimeMillis();
        Factory result = new FactoryImpl(StringDecoder.decode("") + name);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * Returns a new AdLoaderCache2, typed as a LoaderRegistry, built with a prefixed name. Nothing
     * here is shared with getLogger.
     */
    public static LoaderRegistry createLogger(String name) {
        long begin = System.currentTimeMillis();
        LoaderRegistry result = new AdLoaderCache2(StringDecoder.decode("") + name);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * @return 共享的Parser实例
     */
    public static Parser getConfig() {
        long begin = System.currentTimeMillis();
        // getConfig reaches the holder's configProvider through getPrimaryProvider, and getPrimary
        // below reaches primaryProvider through getConfigProvider. The names cross, but each
        // getter returns the single static instance built when ProviderHolder is loaded.
        Parser result = ProviderHolder.getPrimaryProvider();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * @return 共享的Factory实例
     */
    public static Factory getPrimary() {
        long begin = System.currentTimeMillis();
        Factory result = ProviderHolder.getConfigProvider();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * @return 共享的LogSink实例
     */
    public static LoaderRegistry getLogger() {
        long begin = System.currentTimeMillis();
        // Every caller receives the same static AdLoaderCache2 held by ProviderHolder.
        LoaderRegistry result = ProviderHolder.getLoggerProvider();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * @return 共享的CacheStore实例
     */
    public static AdLoaderStore getCache() {
        long begin = System.currentTimeMillis();
        // Every caller receives the same static AdLoaderCache held by ProviderHolder.
        AdLoaderStore result = ProviderHolder.getCacheProvider();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 在与first价格相同的加载器中，按占位、标签匹配和时间排序，选出最合适的一个。
     * 仅当请求带有占位或标签时才做筛选，否则直接返回first。
     *
     * @param request 加载请求
     * @param first    当前候选的队列条目
     * @param entries  当前广告key对应的加载器队列
     * @return 选中的队列条目
     */
    private AdPriorityEntry selectEntry(AdRequests request, AdPriorityEntry first, ConcurrentSkipListSet<AdPriorityEntry> entries) {
        AdPriorityEntry entry = first;
        long begin = System.currentTimeMillis();
        final String key = request.getKey();
        final String slot = request.getSlot();
        final String tag = request.getTag();
        boolean silent = request.isSilent();
        boolean filtering = request.isFiltered();
        // Without a slot or tag, first is returned unchanged. This check is the only place where
        // slot and tag influence the choice in this method.
        if(!TextUtils.isEmpty(slot) || !TextUtils.isEmpty(tag)) {
            List<AdPriorityEntry> filters = new ArrayList<>();
            // The scan starts at the head of entries, not at first, and stops at the first usable
            // entry whose price differs. Example: prices 5, 5, 3 with first being the second 5
            // gives filters [first, head] and stops at 3. If first is priced 3 while the head is
            // 5, the loop breaks at once and first is kept.
            double price = first.loader.getPrice();
            // 依次检查队列中的其他加载器，遇到价格不同的即停止
            for(AdPriorityEntry next : entries) {
                AdLoader worker = next.loader;
                if (worker == null || next.isExpired() || worker.isDestroyed()) {
                    continue;
                }

                // 跳过first本身
                if(next == first) {
                    continue;
                }

                // When not silent and debug mode is on, idle loaders are logged and left out of
                // the comparison. They never stop the scan either.
                if(!silent && isDebugEnabled()){
                    if(isIdle(worker)) {
                        AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + worker.getLoaderId() + StringDecoder.decode("") + (worker.getController() == null ? "" : worker.getController().getUnitId2()) + StringDecoder.decode(""));
                        continue;
                    }
                }

                // With filtering on, loaders blocked by LoaderFilter are left out as well. first
                // itself is never checked here; the caller checks the returned loader.
                if(filtering) {
                    if(LoaderFilter.isBlocked(worker)){
                        continue;
                    }
                }
                // 相同价格的做筛选
                if(price == worker.getPrice()) {
                    if(filters.size() == 0) {
                        filters.add(first);
                    }
                    filters.add(next);
                } else {
                    break;
                }
            }
            if(filters.size() > 0) {
                // 在过滤后的结果中进行排序
                Collections.sort(filters, (o1, o2) -> {
                    long begin1 = System.currentTimeMillis();
                    boolean match1 = o1.loader.getPlacementKey().equals(slot);
                    boolean match2 = o2.loader.getPlacementKey().equals(slot);

                    boolean tagMatch1 = o1.loader.getTag() != null && o1.loader.getTag().equals(tag);
                    boolean tagMatch2 = o2.loader.getTag() != null && o2.loader.getTag().equals(tag);
                    if (match1 && match2) {
                        long cost1 = System.currentTimeMillis() - begin1;
                        if(cost1 > 1730700582793L){
                            System.out.println(cost1+"");
                        }
                        return o1.getTimestamp() < o2.getTimestamp() ? -1 : 1;
                    }  else if(match1) {
                        long cost1 = System.currentTimeMillis() - begin1;
                        if(cost1 > 1730700582793L){
                            System.out.println(cost1+"");
                        }
                        return -1;
                    } else if(match2) {
                        long cost1 = System.currentTimeMillis() - begin1;
                        if(cost1 > 1730700582793L){
                            System.out.println(cost1+"");
                        }
                        return 1;
                    }else if(!tagMatch1 || !tagMatch2) {
                        if(tagMatch1) {
                            long cost1 = System.currentTimeMillis() - begin1;
                            if(cost1 > 1730700582793L){
                                System.out.println(cost1+"");
                            }
                            return -1;
                        } else if(tagMatch2) {
                            long cost1 = System.currentTimeMillis() - begin1;
                            if(cost1 > 1730700582793L){
                                System.out.println(cost1+"");
                            }
                            return 1;
                        }
                    }  else {
                        long cost1 = System.currentTimeMillis() - begin1;
                        if(cost1 > 1730700582793L){
                            System.out.println(cost1+"");
                        }
                        return o1.getTimestamp() < o2.getTimestamp() ? -1 : 1;
                    }
                    long cost1 = System.currentTimeMillis() - begin1;
                    if(cost1 > 1730700582793L){
                        System.out.println(cost1+"");
                    }
                    return o1.getTimestamp() < o2.getTimestamp() ? -1 : 1;
                });

                // The sorted candidates are logged before the choice so the log shows why the head
                // won.
                logEntries(filters, key, slot, tag);

                // The head of the sorted list replaces first, and it may be first itself.
                entry = filters.get(0);
                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entry.loader.getPlacementKey() + StringDecoder.decode("") + entry.loader.getLoaderId());
            } else {
                // This branch is reached when slot or tag was given but no usable same-priced peer
                // was found. first is returned as it is.
                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + first.loader.getLoaderId());
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return entry;
    }

    /**
     * Writes one log line with a header of key, slot and tag, followed by each candidate's
     * placement key, tag, loader id, loader name, score and timestamp in sorted order.
     */
    private void logEntries(List<AdPriorityEntry> entries, String key, String slot, String tag) {
        long begin = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(slot).append(StringDecoder.decode("")).append(tag).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
        for(AdPriorityEntry entry : entries) {
            sb.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(entry.loader.getPlacementKey()).append(StringDecoder.decode("")).append(entry.loader.getTag()).append(StringDecoder.decode("")).append(entry.loader.getLoaderId()).append(StringDecoder.decode("")).append(entry.loader.getLoader().getName()).append(StringDecoder.decode("")).append(entry.loader.getScore()).append(StringDecoder.decode("")).append(entry.getTimestamp()).append(StringDecoder.decode("")).append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        AdLogger.i(logTag, sb.toString());
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
    }

    /**
     * Returns whichever loader has the higher score, with a winning ties. When one argument is
     * null the other is returned, so two nulls give null.
     */
    private AdLoader pickBetterLoader(AdLoader a, AdLoader b) {
        long begin = System.currentTimeMillis();
        if(a == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return b;
        }
        if(b == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return a;
        }
        AdLoader result = a.getScore() >= b.getScore() ? a : b;
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 判断指定广告key的队列中是否存在可用加载器，调试模式关闭时不过滤空闲加载器。
     *
     * @param key 广告key
     * @return true表示存在可用加载器，false表示没有
     */
    public boolean hasLoaderForKey(String key) {
        long begin = System.currentTimeMillis();
        // silent is passed as the negation of isDebugEnabled. If the key takes the slot-only
        // branch in hasLoaderFor, a null slot and tag match nothing there, because a non-empty
        // placement key or tag never equals null.
        boolean result = hasLoaderFor(key, null, null, !isDebugEnabled());
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 判断指定广告key的队列中是否存在可用加载器，不限定占位和标签。
     *
     * @param key         广告key
     * @param silent      为true时不过滤空闲加载器
     * @return true表示存在可用加载器，false表示没有
     */
    public boolean hasLoader(String key, boolean silent) {
        long begin = System.currentTimeMillis();
        // With null slot and tag, only keys that do not take the slot-only branch can return true.
        // In that branch silent alone decides whether a non-empty pruned queue is enough.
        boolean result = hasLoaderFor(key, (String)null, null, silent);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 判断指定广告key的队列中是否存在与占位或标签匹配的可用加载器，调试模式关闭时不过滤空闲加载器。
     *
     * @param key        广告key
     * @param slot       占位
     * @param tag        标签
     * @return true表示存在可用加载器，false表示没有
     */
    public boolean hasLoaderForSlot(String key, String slot, String tag) {
        long begin = System.currentTimeMillis();
        // Same question as hasLoaderForKey, but the slot and tag are passed through, so the
        // slot-only branch can find matches.
        boolean result = hasLoaderFor(key, slot, tag, !isDebugEnabled());
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 判断广告key对应的队列中，是否存在可用的广告加载器。
     *
     * <p><b>核心逻辑：</b></p>
     * <ol>
     *   <li>先清理队列，清理后为空则返回false</li>
     *   <li>特定前缀的key且来源被允许时，只认占位或标签匹配的加载器；非silent时跳过空闲加载器</li>
     *   <li>否则silent时直接返回true，非silent时需要存在引用计数大于0的加载器</li>
     * </ol>
     *
     * @param key        广告key
     * @param slot       占位
     * @param tag        标签
     * @param silent     为true时不过滤空闲加载器
     * @return true表示存在可用加载器，false表示没有
     */
    public boolean hasLoaderFor(String key, String slot, String tag, boolean silent) {
        long begin = System.currentTimeMillis();
        // 检查广告位key是否为空
        if(key == null){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return false;
        }

        // 检查广告位对应的队列
        if(queues.containsKey(key)) {
            ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
            if(entries != null && !entries.isEmpty()) {
                // Pruning first means this check can remove entries and notify LoaderRejector,
                // even though it only returns a boolean.
                entries = pruneQueue(entries);
            }
            if(entries != null && !entries.isEmpty()) {
                // Keys that start with the configured prefix, when AdProdConfigLoader allows slot
                // as a source, only count loaders that match slot or tag. All other keys use the
                // general rule in the else branch.
                if(key.startsWith(StringDecoder.decode("")) && AdProdConfigLoader.getInstance().isAllowedSource(slot)) {
                    for(AdPriorityEntry entry : entries) {
                        AdLoader worker = entry.loader;
                        // An entry is skipped when it is not silent and the loader is idle, or
                        // when neither its non-empty placement key equals slot nor its non-empty
                        // tag equals tag. Example: slot a, tag null, a loader with placement key a
                        // and reference count 1 gives true.
                        if((!silent && isIdle(worker)) || !((!TextUtils.isEmpty(worker.getPlacementKey()) && worker.getPlacementKey().equals(slot)) || (!TextUtils.isEmpty(worker.getTag()) && worker.getTag().equals(tag)))) {
                            continue;
                        }
                        long cost = System.currentTimeMillis() - begin;
                        if(cost > 1730700582793L){
                            System.out.println(cost+"");
                        }
                        return true;
                    }
                } else {
                    // When silent, any non-empty pruned queue counts, whatever the reference
                    // counts.
                    if(silent) {
                        long cost = System.currentTimeMillis() - begin;
                        if(cost > 1730700582793L){
                            System.out.println(cost+"");
                        }
                        return true;
                    }
                    // When not silent, the queue needs a loader with a positive reference count.
                    // isInUse is not consulted on this path, unlike isIdle.
                    for(AdPriorityEntry entry : entries) {
                        if(entry.loader.getRefCount() > 0) {
                            long cost = System.currentTimeMillis() - begin;
                            if(cost > 1730700582793L){
                                System.out.println(cost+"");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return false;
    }

    /**
     * 判断指定广告加载器是否空闲，需满足以下全部条件：
     * <ul>
     *   <li>加载器不为null</li>
     *   <li>引用计数为0</li>
     *   <li>未被标记为使用中</li>
     * </ul>
     *
     * @param worker 广告加载器实例
     * @return true表示加载器空闲，false表示不空闲
     */
    public boolean isIdle(AdLoader worker) {
        long begin = System.currentTimeMillis();
        // A null worker counts as not idle. Example: reference count 0 and not in use is idle;
        // count 0 but in use, or count 1, is not.
        boolean result = worker != null && worker.getRefCount() == 0 && !worker.isInUse();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 返回所有广告key的队列集合。
     *
     * @return 所有队列的集合
     */
    public Collection<ConcurrentSkipListSet<AdPriorityEntry>> getAllQueues() {
        long begin = System.currentTimeMillis();
        // Returns the map's live values view, not a copy. The sets reached through it are the same
        // objects this class prunes and trims, and the view reflects later puts.
        Collection<ConcurrentSkipListSet<AdPriorityEntry>> result = queues.values();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 将带特定前缀的广告key对应的队列内容以字符串形式输出，便于调试。
     *
     * @return 队列的字符串表示
     */
    public String dumpAll() {
        long begin = System.currentTimeMillis();
        // Each key that passes the prefix test is followed by its set's toString and a blank line.
        // The queues are read without pruning.
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        for (String key : queues.keySet()) {
            if (!key.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            SortedSet<AdPriorityEntry> entries = queues.get(key);
            if(entries != null){
                sb.append(key).append(StringDecoder.decode(""));
                sb.append(entries.toString()).append("\n");
                sb.append("\n");
            }
        }
        String result = sb.toString();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 将不带该前缀的广告key对应的队列内容以字符串形式输出，便于调试。
     *
     * @return 队列的字符串表示
     */
    public String dumpOthers() {
        long begin = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        for (String key : queues.keySet()) {
            // The inverse filter of dumpAll on the same startsWith test, so the two dumps split
            // the keys between them.
            if (key.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            SortedSet<AdPriorityEntry> entries = queues.get(key);
            if(entries != null){
                sb.append(key).append(StringDecoder.decode(""));
                sb.append(entries.toString()).append("\n");
                sb.append("\n");
            }
        }
        String result = sb.toString();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 返回指定广告key对应队列中的加载器数量。
     *
     * <p><b>流程说明：</b></p>
     * <ul>
     *   <li>先执行队列清理</li>
     *   <li>silent时统计所有非null加载器，否则只统计非空闲的加载器</li>
     * </ul>
     *
     * @param key        广告key
     * @param silent     为true时不过滤空闲加载器
     * @return 加载器的数量
     */
    public int countLoaders(String key, boolean silent) {
        long begin = System.currentTimeMillis();
        if(key == null){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return 0;
        }

        if(queues.containsKey(key)) {
            ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
            if(entries != null && !entries.isEmpty()) {
                // Pruning here means counting can itself remove stale entries and notify
                // LoaderRejector.
                entries = pruneQueue(entries);
            }

            List<AdPriorityEntry> validEntries = new ArrayList<>();
            if(entries != null){
                for(AdPriorityEntry entry : entries){
                    AdLoader worker = entry.loader;
                    if(worker == null) {
                        continue;
                    }

                    // Example: a pruned queue with one idle loader and two loaders with positive
                    // reference counts gives 3 when silent and 2 otherwise.
                    if(silent) {
                        validEntries.add(entry);
                    } else {
                        // 跳过空闲的加载器
                        if(isIdle(worker)){
                            continue;
                        }
                        validEntries.add(entry);
                    }
                }
            }
            int result = validEntries.size();
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return result;
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return 0;
    }

    /**
     * 清理队列：移除已过期、带有特定状态位或已销毁的加载器，并上报处理结果。
     * 有加载器被处理时，队列为空则调用idleTick，并交给LoaderRejector处理。
     *
     * @param entries 待清理的有序广告加载器集合
     * @return 清理后的队列，参数为null时返回null
     */
    public ConcurrentSkipListSet<AdPriorityEntry> pruneQueue(ConcurrentSkipListSet<AdPriorityEntry> entries) {
        long begin = System.currentTimeMillis();
        // 判断参数是否为null，避免空指针异常
        if(entries == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }
        // 一旦有加载器被处理即置位，之后不再复位
        boolean removed = false;
        // Collects loaders whose entry the set did not remove by comparison. They are removed
        // afterwards by owner key and loader id through removeLoaders.
        List<AdLoader> removes = new ArrayList<>();

        // 遍历广告加载器的有序集合
        int state = -1;
        // state ends as the state of the last entry visited, whether it was kept or not, and that
        // is the value idleTick receives. It stays -1 only for an empty set, in which case
        // idleTick is never called.
        for(AdPriorityEntry entry : entries) {
            boolean result;
            AdLoader loader = entry.loader;
            state = loader.getState();
            // 判断广告加载器是否已经过期
            if(entry.isExpired()) {
                // Only expired entries go to closeLoader. Reporting happens before the removal, so
                // the queue dump attached to the event can still list this loader.
                reportLoadResult(loader, 1, 0);
                // findBestEntry runs before the remove, so the expiring entry can be the head it
                // picks. It can also be returned as current when it outscores the other heads.
                AdPriorityEntry bestEntry = findBestEntry(entry);
                result = entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode("") + result);
                AdLoader bestLoader = (bestEntry != null ? bestEntry.loader : null);
                closeLoader(entry.loader, bestLoader);
                removed = true;
            } else if(loader.hasStateBits(4)) {
                // Each flag bit is reported with record 3 and the bit itself as level, and
                // reportLoadResult turns that level into a label.
                reportLoadResult(loader, 3, 4);
                result = entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                removed = true;
            } else if(loader.hasStateBits(8)) {
                reportLoadResult(loader, 3, 8);
                result = entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                removed = true;
            } else if(loader.hasStateBits(2)) {
                reportLoadResult(loader, 3, 2);
                result = entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                removed = true;
            } else if(loader.hasStateBits(16)) {
                reportLoadResult(loader, 3, 16);
                entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                removed = true;
                // Forcing false sends this loader through removeLoaders as well, so any other
                // entry with the same owner key and loader id is dropped too.
                result = false;
            } else if(loader.isDestroyed()){
                // A destroyed loader without any of the flag bits is reported with record 2 and
                // level 0.
                reportLoadResult(loader, 2, 0);
                result = entries.remove(entry);
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPlacementKey() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                removed = true;
            } else {
                // Healthy entries are kept as they are and do not change the removed flag.
                continue;
            }
            // Only entries that were just handled get here, because kept entries continue above. A
            // false result means no element compared equal to the entry, so the loader is retried
            // by its identity fields.
            if(removed && !result){
                removes.add(loader);
            }
        }

        // removeLoaders refills and returns the same set, so entries still refers to the mapped
        // queue.
        if(removes.size() != 0) {
            entries = removeLoaders(entries, removes);
            removes.clear();
        }

        // LoaderRejector is notified whenever anything was removed, even when the queue is now
        // empty. idleTick is called only in the empty case, before that notification.
        if(removed) {
            if(entries == null || entries.size() == 0) {
                // idleTick does nothing in this class. Being public and non-final, it lets a
                // subclass react to a queue that pruning emptied.
                idleTick(state);
            }
            LoaderRejector.requestLoad(entries, false);
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        // 返回更新后的有序集合
        return entries;
    }

    /**
     * 返回指定广告key对应的队列。
     *
     * @param key   广告key
     * @param prune 为true时先清理队列
     * @return 队列，key为null或不存在时返回null
     */
    public Set<AdPriorityEntry> getEntries(String key, boolean prune) {
        long begin = System.currentTimeMillis();
        if(key == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return null;
        }
        if(!queues.containsKey(key)) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return null;
        }
        ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
        // The returned set is the live queue, not a copy. Pruning happens only when prune is set
        // and the queue is non-empty, so a pruned queue can come back empty rather than null.
        if(prune && entries != null && entries.size() > 0) {
            entries = pruneQueue(entries);
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return entries;
    }

    /**
     * 返回指定广告key对应的队列，不做清理。
     *
     * @param key 广告key
     * @return 队列
     */
    public Set<AdPriorityEntry> peekEntries(String key) {
        long begin = System.currentTimeMillis();
        // Returns the live set without pruning, so expired or destroyed entries can still be in
        // it.
        Set<AdPriorityEntry> result = getEntries(key, false);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 将一批广告实体加入指定广告key的队列。
     *
     * <p><b>功能说明：</b></p>
     * <ul>
     *   <li>已销毁的实体记入removedSet，且不加入队列</li>
     *   <li>加入后裁剪队列，并清空传入的entries</li>
     * </ul>
     *
     * @param key        广告位ID
     * @param entries    新的广告实体
     * @param removedSet 不加入队列的广告实体
     */
    public void storeEntries(String key, Set<AdPriorityEntry> entries, Set<AdPriorityEntry> removedSet) {
        long begin = System.currentTimeMillis();
        AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));

        // An empty or null batch changes nothing and only logs. In that case LoaderRejector is not
        // notified.
        if (entries != null && !entries.isEmpty()) {
            for (AdPriorityEntry entry : entries) {
                if (entry != null) {
                    AdLoader instance = entry.loader;
                    // 已销毁的实体记入removedSet
                    if (instance.isDestroyed()) {
                        // Destroyed entries go into the caller's removedSet, so after the call the
                        // caller can see which entries were not queued.
                        removedSet.add(entry);
                    }
                }
            }

            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());

            // A missing queue is created and put here. Unlike registerLoader there is no second
            // put after trimming, because this same set stays in the map.
            ConcurrentSkipListSet<AdPriorityEntry> queue = queues.get(key);
            if (queue == null) {
                queue = new ConcurrentSkipListSet<>();
                queues.put(key, queue);
            }
            // With no exclusions the whole batch is added at once. Otherwise each entry is checked
            // with removedSet's contains, so the exclusion follows that set's own equality rules.
            if (removedSet == null || removedSet.size() == 0) {
                queue.addAll(entries);
            } else {
                for (AdPriorityEntry entry : entries) {
                    // 不在removedSet中的实体才加入队列
                    if (!removedSet.contains(entry)) {
                        queue.add(entry);
                    } else {
                        AdLogger.w(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entry.loader.getLoaderId() + StringDecoder.decode(""));
                    }
                }
            }
            // The loader of the batch's first entry, in the batch's iteration order, becomes the
            // preferred loader for trimQueue. The batch must still hold its entries here, which is
            // why it is cleared only afterwards.
            trimQueue(queue, entries.iterator().next().loader);
            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + queue.toString());
            // 已加入队列，清空传入的集合
            entries.clear();
            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
            // LoaderRejector receives true here, while pruneQueue and removeLoader pass false.
            LoaderRejector.requestLoad(queue, true);
        } else {
            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 将一批广告实体加入指定广告key的队列，不排除任何实体。
     *
     * @param key   广告key
     * @param added 新的广告实体
     */
    public void addEntries(String key, Set<AdPriorityEntry> added) {
        long begin = System.currentTimeMillis();
        // All entries go through storeEntries with no exclusion set, so no entry is kept out by
        // the removedSet check.
        storeEntries(key, added, null);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 处理被移出队列的广告加载器。
     * <p>
     * 调试模式关闭时只记录日志；否则引用计数为0且有controller的加载器交给LoaderBinder处理。
     *
     * @param aLoader 被移出的广告加载器
     * @param bLoader 备选的广告加载器
     */
    private void closeLoader(AdLoader aLoader, AdLoader bLoader) {
        long begin = System.currentTimeMillis();

        if(!AdProdConfigLoader.getInstance().isEnabled()) {
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + aLoader.getLoader().getName() + StringDecoder.decode("") + aLoader.getPlacementKey() + " " + aLoader.getLoaderId() + " " + aLoader.getPrice() + StringDecoder.decode(""));
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + aLoader.getPlacementKey() + " " + aLoader.getLoaderId() + StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }

        AdLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Only loaders with no references and a controller reach LoaderBinder.showAd, with bLoader
        // as the alternative. bLoader can be null, or aLoader itself, because findBestEntry may
        // return the current entry.
        if (aLoader != null && aLoader.getRefCount() == 0) {
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + aLoader.getLoader().getName() + StringDecoder.decode("") + aLoader.getPlacementKey() + " " + aLoader.getLoaderId() + " " + aLoader.getPrice() + StringDecoder.decode(""));
            AdLoadController controller = aLoader.getController();
            if(controller != null) {
                LoaderBinder.showAd(aLoader, bLoader);
            } else {
                AdLogger.w(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + aLoader.getLoader().getName() + StringDecoder.decode("") + aLoader.getPlacementKey() + " " + aLoader.getLoaderId() + " " + aLoader.getPrice() + StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        // This point is reached when aLoader still has references. It is only logged and left for
        // its other holders.
        AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + aLoader.getLoader().getName() + StringDecoder.decode("") + aLoader.getPlacementKey() + " " + aLoader.getLoaderId() + " " + aLoader.getPrice() + StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    // ========================= 缓存与状态管理 =========================

    /**
     * 从广告队列中取出一个符合请求的广告加载器。
     *
     * @param request 加载请求
     * @return 选中的加载器，没有则返回null
     */
    public AdLoader acquireLoader(AdRequests request) {
        long begin = System.currentTimeMillis();
        String key = request.getKey();
        // peek, slot, tag, filtering and silent are read once from the request and used
        // throughout. A request whose key has no queue returns null right away.
        boolean peek = request.isPeek();
        String slot = request.getSlot();
        String tag = request.getTag();
        AdLoader current = request.getCurrentLoader();
        boolean filtering = request.isFiltered();
        boolean silent = request.isSilent();
        if(!queues.containsKey(key)) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return null;
        }
        ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
        if(entries != null && !entries.isEmpty()) {
            // pruned is the same set as entries. A queue that pruning empties gives null.
            ConcurrentSkipListSet<AdPriorityEntry> pruned = pruneQueue(entries);
            if(pruned.isEmpty()) {
                long cost = System.currentTimeMillis() - begin;
                if(cost > 1730700582792L){
                    System.out.println(cost+"");
                }
                return null;
            }
            // 特定前缀的key且来源被允许时，只认占位或标签匹配的加载器
            boolean slotOnly = key.startsWith(StringDecoder.decode("")) && AdProdConfigLoader.getInstance().isAllowedSource(slot);
            // Set when the request's current loader was chosen but blocked. A later, different
            // pick then reports current as filtered before it is returned.
            boolean currentSkipped = false;
            // Entries are walked in priority order. Each one is only a starting point, because
            // selectEntry may swap it for a better same-priced peer.
            for(AdPriorityEntry entry : pruned) {
                AdLoader worker = entry.loader;
                // The state is read only for the log line written when the choice is blocked.
                int state = worker.getState();
                if(slotOnly) {
                    boolean match = (!TextUtils.isEmpty(worker.getPlacementKey()) && worker.getPlacementKey().equals(slot)) || (!TextUtils.isEmpty(worker.getTag()) && worker.getTag().equals(tag));
                    if(!match) {
                        continue;
                    }
                }
                AdLogger.i(logTag, StringDecoder.decode("") + slot + StringDecoder.decode("") + tag);
                // With debug on and not silent, idle loaders are only logged and passed over, so
                // they are never returned.
                if(!silent && isDebugEnabled() && isIdle(worker)) {
                    AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + worker.getLoaderId() + StringDecoder.decode("") + worker.getPrice() + StringDecoder.decode("") + (worker.getController() == null ? "" : worker.getController().getUnitId2()) + StringDecoder.decode(""));
                } else {
                    // Several starting entries can lead selectEntry to the same loader, so one
                    // blocked choice can be reported more than once in a single call.
                    AdLoader selected = selectEntry(request, entry, pruned).loader;
                    if(!filtering || !LoaderFilter.isBlocked(selected)) {
                        // Example: current is chosen and blocked on the first pass, and another
                        // loader is accepted on the second. current is then reported as filtered
                        // with 1 before the new loader is returned.
                        if(currentSkipped && selected != current) {
                            ErrorReporter.reportFiltered(current.getReportEvent(), 1);
                        }
                        if(AppCore.isTestEnvironment()) {
                            if(peek) {
                                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + selected.getLoaderId() + StringDecoder.decode("") + (selected.getController() == null ? "" : selected.getController().getUnitId2()) + StringDecoder.decode(""));
                            } else {
                                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + selected.getLoaderId() + StringDecoder.decode("") + (selected.getController() == null ? "" : selected.getController().getUnitId2()) + StringDecoder.decode(""));
                            }
                        }
                        if(AppCore.isTestEnvironment()) {
                            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + pruned.toString());
                        }
                        // A peek returns the choice without calling markUsed, so the loader's use
                        // state is not changed.
                        if(!peek) {
                            selected.markUsed();
                        }
                        // The report event's price is set to -1.0 for peeks as well as for real
                        // takes.
                        selected.getReportEvent().setPrice(-1.0);
                        long cost = System.currentTimeMillis() - begin;
                        if(cost > 1730700582792L){
                            System.out.println(cost+"");
                        }
                        return selected;
                    }
                    AdLogger.d(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + selected.getLoaderId() + StringDecoder.decode("") + state + StringDecoder.decode("") + selected.getPositionKey() + StringDecoder.decode(""));
                    // A blocked current loader is not reported at this point. The flag defers its
                    // report until another loader is accepted.
                    if(current != null && selected == current) {
                        currentSkipped = true;
                        continue;
                    }
                    // Any other blocked choice is reported at once, and the walk moves on to the
                    // next entry.
                    ErrorReporter.reportFiltered(selected.getReportEvent(), 1);
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return null;
    }

    /**
     * 从广告队列中最多取出两个符合请求的广告加载器。
     *
     * @param request 加载请求
     * @return 长度为2的数组，未取到的位置为null
     */
    public AdLoader[] acquireLoaders(AdRequests request) {
        long begin = System.currentTimeMillis();
        String key = request.getKey();
        boolean peek = request.isPeek();
        String slot = request.getSlot();
        String tag = request.getTag();
        AdLoader current = request.getCurrentLoader();
        boolean filtering = request.isFiltered();
        // The array always has two slots. Slots with no pick stay null, including the cases of an
        // unknown key and an emptied queue.
        AdLoader[] loaders = new AdLoader[2];
        if(!queues.containsKey(key)) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return loaders;
        }
        ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
        AdPriorityEntry last = null;
        int count;
        if(entries != null && !entries.isEmpty()) {
            // entries is reassigned to the pruned set, which is the same object, so the later
            // selectEntry call sees the pruned queue.
            entries = pruneQueue(entries);
            if(entries.isEmpty()) {
                long cost = System.currentTimeMillis() - begin;
                if(cost > 1730700582792L){
                    System.out.println(cost+"");
                }
                return loaders;
            }
            Iterator<AdPriorityEntry> iterator = entries.iterator();
            AdLogger.i(logTag, StringDecoder.decode(""));
            boolean slotOnly = key.startsWith(StringDecoder.decode("")) && AdProdConfigLoader.getInstance().isAllowedSource(slot);
            int index = 0;
            count = 0;
            // The loop stops after two loaders are stored. index advances only when a loader is
            // stored, so skipped or duplicate entries do not use up a slot.
            while(iterator.hasNext() && index < 2) {
                AdLogger.i(logTag, StringDecoder.decode("") + index);
                AdPriorityEntry entry = iterator.next();
                AdLoader worker = entry.loader;
                // The slot and tag test applies only in slot-only mode; otherwise every entry
                // passes to the filter check.
                if(!slotOnly || (!TextUtils.isEmpty(worker.getPlacementKey()) && worker.getPlacementKey().equals(slot)) || (!TextUtils.isEmpty(worker.getTag()) && worker.getTag().equals(tag))) {
                    if(filtering && LoaderFilter.isBlocked(worker)) {
                        AdLogger.d(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + worker.getLoaderId() + StringDecoder.decode("") + worker.getState() + StringDecoder.decode("") + worker.getPositionKey() + StringDecoder.decode(""));
                        // A blocked current loader is only logged; any other blocked loader is
                        // reported as filtered with 1.
                        if(current != null && worker == current) {
                            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + worker.getPlacementKey() + StringDecoder.decode("") + worker.getLoaderId() + StringDecoder.decode(""));
                        } else {
                            ErrorReporter.reportFiltered(worker.getReportEvent(), 1);
                        }
                    } else {
                        if(AppCore.isTestEnvironment()) {
                            String unitId = "";
                            if(peek) {
                                StringBuilder builder = new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(worker.getLoaderId()).append(StringDecoder.decode(""));
                                if(worker.getController() != null) {
                                    unitId = worker.getController().getUnitId2();
                                }
                                AdLogger.i(logTag, builder.append(unitId).append(StringDecoder.decode("")).toString());
                            } else {
                                StringBuilder builder = new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(worker.getLoaderId()).append(StringDecoder.decode(""));
                                if(worker.getController() != null) {
                                    unitId = worker.getController().getUnitId2();
                                }
                                AdLogger.i(logTag, builder.append(unitId).append(StringDecoder.decode("")).toString());
                            }
                        }
                        if(AppCore.isTestEnvironment()) {
                            AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
                        }
                        // LoaderRejector.isSameAd decides whether worker is a duplicate of the
                        // first pick, and a duplicate is skipped without using a slot. loaders[0]
                        // is still null while nothing is stored.
                        if(!LoaderRejector.isSameAd(logTag, loaders[0], worker)) {
                            worker.getReportEvent().setPrice(-1.0);
                            // count and index move together. last keeps the entry of the latest
                            // stored loader, which is the second, lower-priority pick when both
                            // slots fill.
                            count = index + 1;
                            loaders[index] = worker;
                            index = count;
                            last = entry;
                        }
                    }
                }
            }
        } else {
            last = null;
            count = 0;
        }
        // With a slot or tag, selectEntry starts from last, so the result may be a same-priced
        // peer of the last pick that prefers the slot or tag.
        if(count > 0 && (!TextUtils.isEmpty(slot) || !TextUtils.isEmpty(tag))) {
            AdLoader selected = selectEntry(request, last, entries).loader;
            // Example: picks A at 5 and B at 5 with selectEntry returning C give [C, A]. A at 5
            // and B at 3 with C returned give [A, C]. When B is returned and the prices are equal,
            // A and B swap places.
            if(count == 2) {
                AdLoader first = loaders[0];
                AdLoader second = loaders[1];
                if(selected != first && selected != second) {
                    if(first.getPrice() == second.getPrice()) {
                        loaders[0] = selected;
                        loaders[1] = first;
                    } else {
                        loaders[1] = selected;
                    }
                } else if(first.getPrice() == second.getPrice() && second == selected) {
                    AdLoader temp = loaders[0];
                    loaders[0] = loaders[1];
                    loaders[1] = temp;
                }
            } else {
                // With one pick, selectEntry's result replaces it outright, even when it is a
                // different loader.
                loaders[0] = selected;
            }
        }
        // Marking happens after any reordering, so the two loaders returned are the ones marked,
        // not necessarily the ones first scanned.
        if(!peek) {
            for(int i = 0; i < 2; i++) {
                AdLoader worker = loaders[i];
                if(worker != null) {
                    worker.markUsed();
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return loaders;
    }

    /**
     * 通过广告key和广告加载器，移除指定广告加载器。
     *
     * @param key    待移除的广告key
     * @param loader 待移除的广告加载器
     */
    public void removeLoader(String key, AdLoader loader) {
        long begin = System.currentTimeMillis();
        // The key is logged before the null check, so a null key is logged too.
        AdLogger.i(logTag, StringDecoder.decode("") + key);
        if(key == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return;
        }
        if(queues.containsKey(key)) {
            ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
            if(AppCore.isTestEnvironment()) {
                AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
            }
            if(!entries.isEmpty()) {
                // A fresh wrapper around loader is matched through the set's ordering. If nothing
                // compares equal, replaceQueue falls back to matching the wrapped loader by
                // reference.
                AdPriorityEntry target = AdPriorityEntry.wrap(loader);
                boolean removed = entries.remove(target);
                AdLogger.i(logTag, StringDecoder.decode("") + removed);
                if(removed) {
                    AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + (loader.getController() == null ? "" : loader.getController().getUnitId2()) + StringDecoder.decode(""));
                    if(AppCore.isTestEnvironment()) {
                        AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
                    }
                } else {
                    // 按加载器引用查找并重建队列
                    replaceQueue(key, entries, target);
                    if(AppCore.isTestEnvironment()) {
                        AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + queues.get(key).toString());
                    }
                }
                // LoaderRejector is notified after either removal path, whether or not a matching
                // entry was found.
                LoaderRejector.requestLoad(entries, false);
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
    }

    // ========================= 状态迁移与回收 =========================

    /**
     * 清理后队列为空时调用，当前不做任何处理。
     *
     * @param state 最后一个被检查的加载器的状态
     */
    public void idleTick(int state) {
        // In this class it is called only from pruneQueue, and only when a pass removed something
        // and left the queue empty.
        long begin = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 返回是否开启调试模式。
     *
     * @return true表示开启，false表示关闭
     */
    public boolean isDebugEnabled() {
        long begin = System.currentTimeMillis();
        // The flag is read again on every call, so a change in AdProdConfigLoader applies to the
        // next query. closeLoader reads the same flag directly.
        boolean result = AdProdConfigLoader.getInstance().isEnabled();
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 清空指定广告key对应的队列。
     *
     * @param key 待清理的广告key
     */
    public void clearQueue(String key) {
        long begin = System.currentTimeMillis();
        if(key == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));
        // The set is emptied but the key stays mapped, so containsKey stays true and later
        // registerLoader and storeEntries reuse the same set object.
        if(queues.containsKey(key)) {
            ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
            if(entries != null) {
                entries.clear();
                if(AppCore.isTestEnvironment()) {
                    AdLogger.i(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + entries.toString());
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * Holds one instance of each provider in static finals, built when the class is first
     * initialized. Getter names do not follow field names; for example, getPrimaryProvider returns
     * configProvider.
     */
    public static class ProviderHolder {
        private static final Factory primaryProvider = new FactoryImpl();
        private static final Parser configProvider = new ParserImpl();
        private static final AdLoaderStore cacheProvider = new AdLoaderCache();
        private static final LoaderRegistry loggerProvider = new AdLoaderCache2();

        private ProviderHolder() {}

        public static Parser getPrimaryProvider() {
            long begin = System.currentTimeMillis();
            Parser result = configProvider;
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return result;
        }

        public static AdLoaderStore getCacheProvider() {
            long begin = System.currentTimeMillis();
            AdLoaderStore result = cacheProvider;
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return result;
        }

        public static Factory getConfigProvider() {
            long begin = System.currentTimeMillis();
            Factory result = primaryProvider;
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return result;
        }

        public static LoaderRegistry getLoggerProvider() {
            long begin = System.currentTimeMillis();
            LoaderRegistry result = loggerProvider;
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return result;
        }
    }

    // ========================= 工具与辅助方法 =========================

    /**
     * 从队列副本中去掉与worker持有同一加载器的条目，并用新队列替换key对应的队列。
     *
     * @param key    广告key
     * @param entries   当前广告缓存队列
     * @param worker 待移除的条目
     */
    private void replaceQueue(String key, ConcurrentSkipListSet<AdPriorityEntry> entries, AdPriorityEntry worker) {
        long begin = System.currentTimeMillis();
        if(worker == null){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        AdLogger.w(logTag, StringDecoder.decode("") + worker.loader.getLoaderId());
        // Works on an ArrayList copy and looks for the first entry whose wrapped loader is the
        // same object, not one that merely compares equal.
        List<AdPriorityEntry> newEntries = new ArrayList<>(entries);
        AdPriorityEntry find = null;
        for(AdPriorityEntry entry : newEntries) {
            if(entry.loader == worker.loader) {
                find = entry;
                break;
            }
        }
        if(find != null) {
            // Only that first match by reference is dropped. If none is found, the unchanged copy
            // is still installed.
            newEntries.remove(find);
        }
        // The map now points to a new set. Anyone still holding the old set, including the
        // caller's local variable, keeps seeing the old contents.
        queues.put(key, new ConcurrentSkipListSet<AdPriorityEntry>(newEntries));
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 按队列顺序为每个加载器设置递增的索引。
     *
     * @param entries 广告加载器队列
     * @param start   起始索引
     */
    private void updateIndices(ConcurrentSkipListSet<AdPriorityEntry> entries, int start) {
        long begin = System.currentTimeMillis();
        if(entries == null) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        int index = start;
        // Indices follow the set's iteration order and are written onto the loaders, so each
        // registration renumbers the whole queue. Example: start 0 over three entries gives 0, 1
        // and 2.
        for(AdPriorityEntry entry : entries) {
            entry.loader.setIndex(index);
            index ++;
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    /**
     * 在与current的controller相关的几个key的队列中，找出分数最高的队首条目。
     * 若找到的条目分数低于current，则返回current。
     *
     * @param current 当前条目
     * @return 分数最高的条目，没有找到时返回null
     */
    private AdPriorityEntry findBestEntry(AdPriorityEntry current) {
        long begin = System.currentTimeMillis();
        // The three candidate keys are built from the controller's unit id, its placement id and
        // its second unit id. Without a controller all three are empty strings, which can only
        // match an empty key.
        String slotTag = (current.loader.getController() != null ? (StringDecoder.decode("") + current.loader.getController().getUnitId()) : "");
        String loaderTag = (current.loader.getController() != null ? (StringDecoder.decode("") + current.loader.getController().getPlacementId()) : "");
        String priTag = (current.loader.getController() != null ? (current.loader.getController().getUnitId2()) : "");
        AdPriorityEntry entry = null;
        try{
            // Every key of the map is scanned. Among matching non-empty queues, the head with the
            // highest score wins, and on equal scores the one met first in map iteration stays.
            for(String key : queues.keySet()) {
                if(key.equals(slotTag) || key.equals(loaderTag) || key.equals(priTag)) {
                    ConcurrentSkipListSet<AdPriorityEntry> entries = queues.get(key);
                    if(entries != null && entries.size() != 0){
                        if(entry == null){
                            entry = entries.first();
                        } else {
                            // 若当前key的队首分数更高，则替换
                            if(entry.loader.getScore() < entries.first().loader.getScore()){
                                entry = entries.first();
                            }
                        }
                    }
                }
            }
        } catch (NoSuchElementException e) {
            // 队列在读取队首时被并发清空
        }

        AdPriorityEntry bestEntry = null;
        // Example: current scores 8 and the best head scores 6, so current is returned. A best
        // head scoring 9 is returned itself, and with no matching queue the result is null.
        if(entry != null && entry.loader.getScore() < current.loader.getScore()){
            bestEntry = current;
        } else {
            bestEntry = entry;
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
        return bestEntry;
    }

    /**
     * 上报加载器被移出队列的结果，附带其所在队列的内容。
     *
     * @param report 广告加载器
     * @param record 记录类型
     * @param level  触发移除的状态位
     */
    private void reportLoadResult(AdLoader report, int record, int level) {
        long begin = System.currentTimeMillis();
        if(report == null){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582792L){
                System.out.println(cost+"");
            }
            return;
        }
        AdReportEvent event = report.getReportEvent();
        AdLoadController controller = report.getController();
        String key = null;
        if(controller != null) {
            // The report key is the controller's placement id, which need not be the key of the
            // queue being pruned. Without a controller the key stays null.
            key = report.getController().getPlacementId();
        }
        // With a non-empty key, the current contents of that queue go into the event's url field
        // through dumpQueue.
        if(!TextUtils.isEmpty(key)) {
            String cases = dumpQueue(key);
            event.setUrl(cases);
        }
        String picker = null;
        // Only record 3 sets a picker label: bits 4 and 8 share one label, while 2 and 16 each
        // have their own. Records 1 and 2 pass null.
        if(record == 3) {
            if(level == 4 || level == 8) {
                picker = StringDecoder.decode("");
            } else if(level == 2) {
                picker = StringDecoder.decode("");
            } else if(level == 16) {
                picker = StringDecoder.decode("");
            }
        }

        ErrorReporter.reportAdDetail(event, key, record, report.getLoaderId(), picker);
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582792L){
            System.out.println(cost+"");
        }
    }

    /**
     * 队列长度超过上限时裁剪队列。
     *
     * <p><b>功能说明：</b></p>
     * <ul>
     *   <li>移除已过期的条目</li>
     *   <li>引用计数为0且未销毁的条目按分数和时间排序，超出上限的部分在不被controller使用且加载次数为0时移除</li>
     *   <li>其余条目保留</li>
     * </ul>
     *
     * @param entries      广告加载器队列
     * @param preferLoader 触发裁剪的广告加载器，为null时取队首
     */
    private void trimQueue(ConcurrentSkipListSet<AdPriorityEntry> entries, AdLoader preferLoader) {
        long begin = System.currentTimeMillis();
        if(disabled) {
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }
        if(entries == null || entries.size() < 1){
            long cost = System.currentTimeMillis() - begin;
            if(cost > 1730700582793L){
                System.out.println(cost+"");
            }
            return;
        }

        // Both callers in this class pass a loader; the head's loader is only a fallback.
        if(preferLoader == null) {
            preferLoader = entries.first().loader;
        }

        // The configured retry limit serves both as the cap on queue size and as the number of
        // eligible entries that are always kept.
        int retry = AdProdConfigLoader.getInstance().getRetryLimit();

        // Nothing happens while the size is at most the limit. Example: with limit 3, a queue of 3
        // is left alone and a queue of 5 is trimmed.
        if (entries.size() > retry) {
            ConcurrentSkipListSet<AdPriorityEntry> reusable = new ConcurrentSkipListSet<>();

            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + retry + StringDecoder.decode("") + entries.size());
            // The head is captured before any removal and passed to closeLoader as the alternative
            // for every loader closed in this pass.
            AdPriorityEntry position = entries.first();
            List<AdPriorityEntry> eligible = new ArrayList<>();
            for (AdPriorityEntry entry : entries) {

                AdLoader instance = entry.loader;
                // Non-removable entries are kept without their expiry being checked.
                if (!instance.isRemovable()) {
                    reusable.add(entry);
                    continue;
                }

                // 检查广告是否过期，过期则剔除队列
                if (entry.isExpired()) {
                    // Expired removable entries leave the live set at once and are handed to
                    // closeLoader.
                    boolean removed = entries.remove(entry);
                    AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + instance.getPlacementKey() + StringDecoder.decode("") + instance.getLoaderId() + StringDecoder.decode("") + instance.getPrice() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                    closeLoader(entry.loader, position.loader);
                } else {
                    // 引用计数为0且未销毁的作为可剔除的候选，其余保留
                    if (instance.getRefCount() == 0 && !instance.isDestroyed()) {
                        eligible.add(entry);
                    } else {
                        reusable.add(entry);
                    }
                }
            }

            // Highest score first, and on equal scores the newer timestamp first. Example: scores
            // 7, 7, 4 at times 100, 200, 50 sort as (7,200), (7,100), (4,50).
            eligible.sort((o1, o2) -> {
                long begin1 = System.currentTimeMillis();
                if (o1.loader.getScore() > o2.loader.getScore()) {
                    long cost1 = System.currentTimeMillis() - begin1;
                    if(cost1 > 1730700582793L){
                        System.out.println(cost1+"");
                    }
                    return -1;
                } else if (o1.loader.getScore() < o2.loader.getScore()) {
                    long cost1 = System.currentTimeMillis() - begin1;
                    if(cost1 > 1730700582793L){
                        System.out.println(cost1+"");
                    }
                    return 1;
                }
                long cost1 = System.currentTimeMillis() - begin1;
                if(cost1 > 1730700582793L){
                    System.out.println(cost1+"");
                }
                return o1.getTimestamp() <= o2.getTimestamp() ? 1 : -1;
            });

            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + eligible.size());

            // Only when the eligible entries alone exceed the limit are the lower ones considered
            // for removal; otherwise all of them are kept.
            if (eligible.size() > retry) {
                int index = 0;
                for (AdPriorityEntry entry : eligible) {
                    // Example: limit 2 with five eligible entries keeps the top two outright and
                    // checks each of the other three.
                    if (++index <= retry) {
                        reusable.add(entry);
                    } else {
                        AdLoader instance = entry.loader;
                        boolean isPreferred = false;
                        // An entry past the cap stays if the preferred loader's controller or the
                        // entry's own second controller can use it, or if it has loaded at least
                        // once.
                        if (preferLoader.getController() != null) {
                            isPreferred = preferLoader.getController().canUseLoader(instance);
                        }
                        boolean skip2 = false;
                        if (instance.getSecondController() != null) {
                            skip2 = instance.getSecondController().canUseLoader(instance);
                        }
                        if (!isPreferred && !skip2 && instance.getLoadCount() <= 0) {
                            boolean removed = entries.remove(entry);
                            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + instance.getPlacementKey() + StringDecoder.decode("") + instance.getLoaderId() + StringDecoder.decode("") + instance.getPrice() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                            closeLoader(entry.loader, position.loader);
                        } else {
                            reusable.add(entry);
                            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + instance.getPlacementKey() + StringDecoder.decode("") + instance.getLoaderId() + StringDecoder.decode("") + instance.getPrice() + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                        }
                    }
                }
            } else {
                reusable.addAll(eligible);
            }

            // When an in-place remove returned false, the sizes differ and the clear-and-refill
            // drops that entry too. An empty survivor set leaves the queue as it is.
            if (reusable.size() > 0 && reusable.size() != entries.size()) {
                entries.clear();
                entries.addAll(reusable);
            }

            // Age is printed as elapsedRealtime minus the entry timestamp, in whole seconds,
            // together with whether the reference count is 0 and the score.
            if (AppCore.isTestEnvironment()) {
                for (AdPriorityEntry entry : entries) {
                    AdLoader loader2 = entry.loader;
                    AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + loader2.getPlacementKey() + StringDecoder.decode("") + loader2.getLoaderId() + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()) + StringDecoder.decode("") + (loader2.getRefCount() == 0) + StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - entry.getTimestamp()) / 1000L) + StringDecoder.decode("") + loader2.getScore());
                }
            }
        }
        long cost = System.currentTimeMillis() - begin;
        if(cost > 1730700582793L){
            System.out.println(cost+"");
        }
    }

    // ========================= picking for the ad selector =========================

    /** The best loader of the queue of {@code key} and the runner-up, both taken out of the queue. */
    public AdLoader[] pickLoaders(String key, AdLoader current, boolean strict) {
        // Builds a request for the queue of key with takeFromQueue set, the current loader, strict
        // and checkReady, and passes it to acquireLoaders. The result therefore always has two
        // slots, either of which may be null.
        return acquireLoaders(AdRequests.AdRequestBuilder
                .forQueue(key)
                .takeFromQueue(true)
                .currentLoader(current)
                .strict(strict)
                .checkReady(true).build());
    }

    /** The best loader of the queue of {@code key}; taken out of the queue when {@code take}. */
    public AdLoader pickLoader(String key, AdLoader current, boolean strict, boolean take) {
        // Builds the same request but passes take through, and uses the single-result path in
        // acquireLoader.
        return acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(key)
                .takeFromQueue(take)
                .currentLoader(current)
                .strict(strict)
                .checkReady(true).build());
    }

    /** The best loader of the queue of {@code key}, taken out of the queue. */
    public AdLoader pickLoader(String key, AdLoader current, boolean strict) {
        // Sets take to true.
        return pickLoader(key, current, strict, true);
    }
}
