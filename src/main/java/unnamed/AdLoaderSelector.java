/*
 * Gathers candidate ad loaders from up to four queues in LoaderQueueCache (the primary preload
 * queue, the retry cache, the bottom-retry config queue and the data pool), consulting each only
 * when its own config check passes, and weighs them against the loader already in hand.
 * selectBestLoaders ranks every candidate in a TreeSet of LoaderWrapper and returns a pair: a
 * winner to use now and another loader to keep in cache. selectBestLoaderWithFallback, which
 * selectBestLoader calls with directlyFetch false, folds the candidates by eCPM and returns a
 * single loader, or null to keep the current one. Both compare the winner with the current loader
 * by price, break exact ties with getLoaderPriority, and call markUsed on a taken winner unless
 * directlyFetch is set. buildLoaderList chooses nothing; it lists every queued entry for a
 * position, sorted by AdInfoComparator.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 竞价选择工具类
 *
 */
public class AdLoaderSelector {

    /**
     * 将loader添加到TreeSet中，用于排序
     */
    private static void addLoadersToSet(Collection<LoaderWrapper> set, AdLoader... loaders) {
        // A null array and null elements are skipped, so a queue that returned nothing adds
        // nothing. When the collection is a TreeSet, a wrapper that compares equal to one already
        // present is not added, and the earlier one stays.
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    set.add(new LoaderWrapper(loader));
                }
            }
        }
    }

    /**
     * 竞价选择最佳广告
     *
     * @param posId                   广告位ID
     * @param adLoadController        广告加载控制器
     * @param currentLoader           当前广告加载器（用于比较）
     * @param needCompareWithCurrent  是否需要与当前广告竞价
     * @param directlyFetch           是否直接获取广告
     * @return AdLoader数组，[0]=当前最佳广告，[1]=需要保存到缓存的广告
     */
    public static AdLoader[] selectBestLoaders(String posId, AdLoadController adLoadController, AdLoader currentLoader, boolean needCompareWithCurrent, boolean directlyFetch) {
        // 查找全部广告数据
        double currentPrice = -1;
        // currentPrice stays -1 when there is no current loader, so a candidate with eCPM 0 or
        // more is never treated as cheaper than it in the price checks below.
        if (currentLoader != null) {
            currentPrice = currentLoader.getEcpm();
        }
        PositionConfigBean configInfo = AdConfigCache.getPositionConfig(posId);
        // This unit id is the key for the bottom-retry config queue; the strings read next key the
        // primary queue, the cache queue and the data pool in turn, and the log tag prefixes every
        // log line of this call.
        String realUnitId = adLoadController.getUnitId2(); // 真实的广告单元ID

        String preloadRetryCount = adLoadController.getRetryCountString();
        String loadArrayString = adLoadController.getLoadCountText();
        String bottomRetryCount = adLoadController.getAdPositionTypeText();
        String nodeName = adLoadController.getLogTag();


        // Each array comes from one queue; only element [0] is inspected for logging, but every
        // non-null element joins the bidding set.
        AdLoader[] bottomLoaders = null; // 保底重试获取的广告对象

        AdLoader[] preloadLoaders = null; // 从预加载队列获取的优选广告对象

        AdLoader[] poolLoaders = null; // 从数据池队列获取的优选广告对象

        AdLoader[] cacheLoaders = null; // 重试缓存

        // 参与竞价的广告对象
        NavigableSet<LoaderWrapper> loaderSet = new TreeSet<>();

        // 如果配置了预加载,从预加载缓存中获取
        if (AdPreloadManager.getInstance().shouldPreload(posId, configInfo)) {

            AdLogger.log(nodeName, StringDecoder.decode(""));
            // A null array and an array whose first element is null are both logged as no pick
            // from this queue.
            preloadLoaders = LoaderQueueCache.getPrimary().pickLoaders(preloadRetryCount, currentLoader, needCompareWithCurrent);
            if (preloadLoaders != null && preloadLoaders[0] != null) {

                AdLoader loader = preloadLoaders[0];
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());
            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        // 如果配置了重试缓存
        if (AdProdConfigLoader.isFeatureEnabled()) {
            AdLogger.log(nodeName, StringDecoder.decode(""));
            // The cache queue is also keyed by posId and the controller's unit code, not only by
            // the load count text.
            cacheLoaders = LoaderQueueCache.getCache().getLoaders(loadArrayString, posId, adLoadController.getUnitCode(), currentLoader, needCompareWithCurrent);

            if (cacheLoaders != null && cacheLoaders[0] != null) {
                AdLoader loader = cacheLoaders[0];
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());
            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        // 如果配置了保底重试
        if (configInfo != null && configInfo.isEnableCache()) {

            // Bottom retry runs only when a position config exists and its isEnableCache flag is
            // set; a missing config skips it.
            AdLogger.log(nodeName, StringDecoder.decode(""));
            bottomLoaders = LoaderQueueCache.getConfig().pickLoaders(realUnitId, currentLoader, needCompareWithCurrent);

            if (bottomLoaders != null && bottomLoaders[0] != null) {

                AdLoader loader = bottomLoaders[0];

                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());

            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }

        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }


        // The data pool is consulted only when BottomAdPoolManager decides this position should
        // save a pool.
        if (BottomAdPoolManager.getInstance().needSavePool(posId, configInfo)) {

            AdLogger.log(nodeName, StringDecoder.decode(""));
            poolLoaders = LoaderQueueCache.getLogger().getLoaders(bottomRetryCount, currentLoader, needCompareWithCurrent);
            if (poolLoaders != null && poolLoaders[0] != null) {

                AdLoader loader = poolLoaders[0];

                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());

            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }
        // 放入队列
        addLoadersToSet(loaderSet, bottomLoaders);
        // The order of these four adds changes the ranking only for wrappers that compare equal,
        // where the first one added is kept.
        addLoadersToSet(loaderSet, preloadLoaders);
        addLoadersToSet(loaderSet, poolLoaders);
        addLoadersToSet(loaderSet, cacheLoaders);


        // *****先对上面的加载器进行排序拿出排在首位的对象*****/
        LoaderWrapper bestWrapper = null;
        // TreeSet.first throws on an empty set, so the guard leaves bestWrapper null when no queue
        // produced a loader.
        if (!loaderSet.isEmpty()) {
            bestWrapper = loaderSet.first();
        }


        // The winner is taken before the current loader is added, so the current loader can never
        // be the first pick through the set, though a queue may still hand back that same object.
        AdLoader highestPriceLoader = null; //上面竞价结果中，排在首位的loader


        if (bestWrapper != null) {
            highestPriceLoader = bestWrapper.loader;
        }
        // *****加上当前传递进来的adLoader后参与排序*****/
        addLoadersToSet(loaderSet, currentLoader);

        //**** 找出与首位loader不是同一请求的下一个loader，用于保存到缓存 *****/
        AdLoader saveToCacheLoader = null;

        // The current loader was added just above, so it now competes only for the cache slot. The
        // loop walks the set in its own order and takes the first wrapper that is not the best, is
        // not priced above it, and does not come from the same request. For example, with a best
        // of 50, the current loader at 60 and a pool loader at 40 from another request, 60 is
        // skipped and 40 is saved.
        if (bestWrapper != null && loaderSet.size() > 1) {
            for (LoaderWrapper wrapper : loaderSet) {
                //当前循环到的wrapper为空（依然需要继续循环） 或 当前拿到的 bestWrapper 和当前循环到的 wrapper 相等（本就是当前最高的，对比判断无意义）
                if (wrapper == null || bestWrapper.equals(wrapper)) {
                    continue;
                }
                // 最高价格 < 当前价格，跳过且不再对比是否同一个请求
                if (bestWrapper.loader != null && wrapper.loader != null && bestWrapper.loader.getEcpm() < wrapper.loader.getEcpm()) {
                    // A wrapper priced above the winner can appear because the current loader
                    // joined the set after the winner was chosen.
                    continue;
                }
                // 同源请求不保存无意义
                if (AdLoaderChecker.isSameRequest(nodeName, bestWrapper.loader, wrapper.loader)) {
                    // Two loaders from the same request, as judged by AdLoaderChecker, are not
                    // both kept, so such a wrapper is passed over.
                    continue;
                }
                saveToCacheLoader = wrapper.loader;
                break;
            }
        }

        // Slot [0] stays null unless the queue winner displaces the current loader. Slot [1]
        // starts as the runner-up from the loop and is overwritten by the winner when the winner
        // loses to the current loader.
        AdLoader[] resultArray = new AdLoader[2];
        resultArray[0] = null;
        resultArray[1] = saveToCacheLoader;

        if (highestPriceLoader != null) {
            // Reference equality: when the queue handed back the current object itself, nothing is
            // taken and [1] keeps the loop's runner-up.
            if (highestPriceLoader == currentLoader) {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            } else {
                double highestPrice = highestPriceLoader.getEcpm();
                AdLogger.log(nodeName, StringDecoder.decode("") + highestPriceLoader.getPositionId() + StringDecoder.decode("") + highestPriceLoader.getSourceType() + StringDecoder.decode("") + highestPrice);

                // When the current loader is judged unavailable, the winner is taken whatever its
                // price.
                if (needCompareWithCurrent && currentLoader != null && AdLoaderStateChecker.isUnavailable(currentLoader)) {
                    AdLogger.log(nodeName, StringDecoder.decode("") + highestPrice);
                    if (!directlyFetch) {
                        highestPriceLoader.markUsed();
                    }
                    resultArray[0] = highestPriceLoader;
                } else {
                    // Cheaper winner: the current loader stays, and the winner is offered for
                    // caching unless it shares the current loader's request. For example, a winner
                    // at 30 against a current loader at 45 gives [0] null and [1] the winner.
                    if (highestPrice < currentPrice) {
                        AdLogger.log(nodeName, StringDecoder.decode("") + highestPrice + StringDecoder.decode("") + currentPrice + StringDecoder.decode(""));
                        if (!AdLoaderChecker.isSameRequest(nodeName, currentLoader, highestPriceLoader)) {
                            resultArray[1] = highestPriceLoader;
                        }
                    } else if (highestPrice == currentPrice) {
                        // getLoaderPriority returns -1 for null, below every non-null priority, so
                        // with no current loader the tie is always won by the winner and
                        // currentLoader.getSourceType is never reached on null.
                        int p1 = getLoaderPriority(highestPriceLoader);
                        int p2 = getLoaderPriority(currentLoader);
                        // The current loader keeps its place when its priority is at least the
                        // winner's. For example, at equal eCPM a preload winner (7) loses to a
                        // current loader that is not from server cache (10).
                        if (p2 >= p1) {
                            AdLogger.log(nodeName, StringDecoder.decode("") + highestPrice + StringDecoder.decode("") + highestPriceLoader.getSourceType() + StringDecoder.decode("") + currentLoader.getSourceType() + StringDecoder.decode(""));
                            if (!AdLoaderChecker.isSameRequest(nodeName, currentLoader, highestPriceLoader)) {
                                resultArray[1] = highestPriceLoader;
                            }

                        } else {

                            // directlyFetch only decides whether the winner is marked used; it is
                            // placed in [0] either way.
                            if (!directlyFetch) {
                                highestPriceLoader.markUsed();
                            }
                            resultArray[0] = highestPriceLoader;
                        }
                    } else {
                        // Winner priced above the current loader, so it replaces it.
                        if (!directlyFetch) {
                            highestPriceLoader.markUsed();
                        }
                        resultArray[0] = highestPriceLoader;
                    }
                }
            }
        }
        return resultArray;
    }

    /**
     * 获取广告优先级，数值越大优先级越高，adLoader为空时返回-1
     */
    private static int getLoaderPriority(@Nullable AdLoader adLoader) {
        // Ranks a loader's origin for breaking price ties: 10 when not from server cache, 9 for a
        // server-cache loader with none of the three flags, then 8 for TianMou, 7 for preload and
        // 6 for bottom retry, checked in that order. A loader with several flags takes the highest
        // matching tier.
        if (adLoader == null) {
            return -1;
        }

        boolean isTianMouAd = adLoader.isTianMouAd();
        boolean isPreloadLoader = adLoader.isPreloadLoader();
        boolean isBottomRetryDataPool = adLoader.isBottomRetryDataPool();
        boolean isFromServerCache = adLoader.isFromServerCache();
        boolean isSdkAd = isFromServerCache && !isTianMouAd && !isPreloadLoader && !isBottomRetryDataPool;

        // For a non-null loader 0 is never returned, since a server-cache loader either has no
        // flags (9) or at least one of them (8, 7 or 6).
        int priority = 0;
        if (!adLoader.isFromServerCache()) {
            priority = 10;
        } else if (isSdkAd) {
            priority = 9;
        } else if (isTianMouAd) {
            priority = 8;
        } else if (isPreloadLoader) {
            priority = 7;
        } else if (isBottomRetryDataPool) {
            priority = 6;
        }

        return priority;
    }

    /**
     * 获取价格较高的 AdLoader
     * 如果两个 AdLoader 的价格相等，则返回第一个
     *
     * @param loader1 第一个 AdLoader
     * @param loader2 第二个 AdLoader
     * @return 价格较高的 AdLoader
     */
    private static AdLoader pickHigherEcpm(AdLoader loader1, AdLoader loader2) {
        // If either argument is null the other is returned, and two nulls give null. Ties favour
        // loader1, which in the nested call below gives the precedence bottom, then preload, then
        // pool, then cache.
        if (loader2 == null) {
            return loader1;
        }
        if (loader1 == null) {
            return loader2;
        }
        return loader1.getEcpm() >= loader2.getEcpm() ? loader1 : loader2;
    }


    /**
     * 从广告加载器中选择最佳的广告对象
     *
     * @param posId                  广告位ID
     * @param adLoadController       广告加载控制器，用于控制广告的加载逻辑
     * @param currentLoader          当前的广告加载器，用于与缓存中的广告进行竞价
     * @param needCompareWithCurrent 是否需要与当前广告竞价
     * @return 最佳的广告加载器
     */
    public static AdLoader selectBestLoader(String posId, AdLoadController adLoadController, AdLoader currentLoader, boolean needCompareWithCurrent) {
        // 调用带有后备广告选择功能的最佳广告加载器选择函数
        return selectBestLoaderWithFallback(posId, adLoadController, currentLoader, needCompareWithCurrent, false);
    }

    /**
     * 构建一个 AdInfoItem 列表，包含指定 posId 的广告加载器信息。
     *
     * @param posId       指定的 posId
     * @param loadListNum 指定的 loadListNum
     * @return AdInfoItem 列表，包含指定 posId 的广告加载器信息。
     */
    public static List<AdInfoItem> buildLoaderList(@NonNull String posId, int loadListNum) {
        // 查找全部广告数据
        PositionConfigBean configInfo = AdConfigCache.getPositionConfig(posId);
        // Lists the loaders queued for a position without choosing one. The unit id falls back to
        // posId when the config is missing or its VAdPosId is empty.
        String vAdPosId = configInfo != null ? configInfo.getVAdPosId() : null;
        String realUnitId = vAdPosId; // 真实的广告单元ID

        if (TextUtils.isEmpty(realUnitId)) {
            realUnitId = posId;
        }

        // All three request keys are the same string made from loadListNum.
        String requestId = String.valueOf(loadListNum);
        String preloadRequestId = String.valueOf(loadListNum);
        String bottomRequestId = String.valueOf(loadListNum);


        List<AdInfoItem> loaders = new ArrayList<>();
        boolean enabledPreload = AdPreloadManager.getInstance().shouldPreload(posId, configInfo);
        boolean isAdCache = AdProdConfigLoader.isFeatureEnabled();
        boolean enabledBottomRetry = (configInfo != null && configInfo.isEnableCache()) ? true : false;
        boolean needSavePool = BottomAdPoolManager.getInstance().needSavePool(posId, configInfo);

        // 如果配置了保底重试
        if (enabledBottomRetry) {
            // Sources are appended in the order bottom retry, preload, data pool, cache. Because
            // Collections.sort is stable, that order survives only among items that
            // AdInfoComparator counts as equal.
            Set<AdPriorityEntry> treeSet = LoaderQueueCache.getConfig().getEntries(realUnitId, true);
            addAllToList(loaders, treeSet);
        }

        // 如果配置了预加载,从预加载缓存中获取
        if (enabledPreload) {
            Set<AdPriorityEntry> treeSet = LoaderQueueCache.getPrimary().getEntries(preloadRequestId, true);
            addAllToList(loaders, treeSet);
        }

        if (needSavePool) {
            //数据池存储
            Set<AdPriorityEntry> treeSet = LoaderQueueCache.getLogger().getEntries(bottomRequestId, true);
            addAllToList(loaders, treeSet);
        }

        if (isAdCache) {
            Set<AdPriorityEntry> treeSet = LoaderQueueCache.getCache().getEntries(requestId, true);
            // The filter runs only when the source is allowed for posId; otherwise the cache
            // entries are appended unfiltered. An entry is kept when its loader's position id
            // equals posId, or when the config's VAdPosId and the loader's are both non-empty and
            // equal.
            if (treeSet != null && AdProdConfigLoader.getInstance().isAllowedSource(posId) ) {
                Iterator<AdPriorityEntry> iterator = treeSet.iterator();
                while (iterator.hasNext()) {
                    AdPriorityEntry entry = iterator.next();
                    AdLoader adLoader = entry.loader;
                    boolean v1 = !TextUtils.isEmpty(adLoader.getPositionId()) && adLoader.getPositionId().equals(posId);
                    boolean v2 = !TextUtils.isEmpty(vAdPosId) && !TextUtils.isEmpty(adLoader.getVAdPosId()) && adLoader.getVAdPosId().equals(vAdPosId);
                    boolean isTrue = v1 || v2;
                    if (!isTrue) {
                        iterator.remove();
                    }
                }
            }
            // A null or emptied set adds nothing here.
            addAllToList(loaders, treeSet);
        }

        // 对 loaders 进行排序
        Collections.sort(loaders, new AdInfoComparator());
        // 返回排序后的 loaders
        return loaders;
    }

    /**
     * 从广告加载器中选择最佳的广告对象
     *
     * @param posId                  广告位ID
     * @param adLoadController       广告加载控制器，用于控制广告的加载逻辑
     * @param currentLoader          当前的广告加载器，用于与缓存中的广告进行竞价
     * @param needCompareWithCurrent 是否需要与当前广告竞价
     * @param directlyFetch          是否直接获取广告
     * @return 最佳的广告加载器
     */
    public static AdLoader selectBestLoaderWithFallback(String posId, AdLoadController adLoadController, AdLoader currentLoader, boolean needCompareWithCurrent, boolean directlyFetch) {
        // 查找全部广告数据
        double currentPrice = -1;
        // Uses the same queue keys and config checks as selectBestLoaders, but each queue yields
        // at most one loader and no loader is set aside for caching.
        if (currentLoader != null) {
            currentPrice = currentLoader.getEcpm();
        }
        PositionConfigBean configInfo = AdConfigCache.getPositionConfig(posId);
        String realUnitId = adLoadController.getUnitId2(); // 真实的广告单元ID

        String preloadRetryCount = adLoadController.getRetryCountString();
        String loadArrayString = adLoadController.getLoadCountText();
        String bottomRetryCount = adLoadController.getAdPositionTypeText();
        String nodeName = adLoadController.getLogTag();

        AdLoader bottomLoader = null; // 保底重试获取的广告对象

        AdLoader preloadLoader = null; // 从预加载队列获取的优选广告对象

        AdLoader poolLoader = null; // 从数据池队列获取的优选广告对象

        AdLoader cacheLoader = null; // 重试缓存

        // 如果配置了预加载,从预加载缓存中获取
        if (AdPreloadManager.getInstance().shouldPreload(posId, configInfo)) {

            AdLogger.log(nodeName, StringDecoder.decode(""));
            // A null pick from any queue simply drops that source from the eCPM fold.
            preloadLoader = LoaderQueueCache.getPrimary().pickLoader(preloadRetryCount, currentLoader, needCompareWithCurrent, true);
            if (preloadLoader != null) {

                AdLoader loader = preloadLoader;
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());
            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        // 如果配置了重试缓存
        if (AdProdConfigLoader.isFeatureEnabled()) {
            AdLogger.log(nodeName, StringDecoder.decode(""));
            cacheLoader = LoaderQueueCache.getCache().loadAd(loadArrayString, posId, adLoadController.getUnitCode(), currentLoader, needCompareWithCurrent, true);
            if (cacheLoader != null) {
                AdLogger.log(nodeName, StringDecoder.decode("") + cacheLoader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + cacheLoader.getEcpm());
            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        // 如果配置了保底重试
        if (configInfo != null && configInfo.isEnableCache()) {

            AdLogger.log(nodeName, StringDecoder.decode(""));
            bottomLoader = LoaderQueueCache.getConfig().pickLoader(realUnitId, currentLoader, needCompareWithCurrent, true);

            if (bottomLoader != null) {

                AdLoader loader = bottomLoader;
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());


            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }

        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        if (BottomAdPoolManager.getInstance().needSavePool(posId, configInfo)) {

            AdLogger.log(nodeName, StringDecoder.decode(""));
            poolLoader = LoaderQueueCache.getLogger().pickLoader(bottomRetryCount, currentLoader, needCompareWithCurrent);

            if (poolLoader != null) {

                AdLoader loader = poolLoader;
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getSourceType());
                AdLogger.log(nodeName, StringDecoder.decode("") + loader.getEcpm());


            } else {
                AdLogger.log(nodeName, StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(nodeName, StringDecoder.decode(""));
        }

        //从数据池，预加载池，重试缓存池，保底 ,获取较高ECPM的loader
        AdLoader highestEcpmLoader = pickHigherEcpm(bottomLoader,
                pickHigherEcpm(preloadLoader, pickHigherEcpm(poolLoader, cacheLoader)));


        // Fold example: bottom 20, preload 20, pool null, cache 25 gives 25 from the cache. If all
        // four were 20, the bottom loader would win the ties.
        if (highestEcpmLoader != null) {
            // Null here means keep the current loader, since the queue returned that same object.
            if (highestEcpmLoader == currentLoader) {
                AdLogger.log(nodeName, StringDecoder.decode(""));
                return null;
            } else {
                double highestPrice = highestEcpmLoader.getEcpm();
                AdLogger.log(nodeName, StringDecoder.decode("") + highestEcpmLoader.getPositionId() + StringDecoder.decode("")
                        + highestEcpmLoader.getSourceType() + StringDecoder.decode("") + highestPrice);

                // An unavailable current loader skips the price checks and falls through to take
                // the winner.
                if (needCompareWithCurrent && currentLoader != null && AdLoaderStateChecker.isUnavailable(currentLoader)) {
                    AdLogger.log(nodeName, StringDecoder.decode("")
                            + highestPrice);
                } else {
                    // A cheaper winner is refused outright, unlike selectBestLoaders, which would
                    // offer it for caching.
                    if (highestPrice < currentPrice) {
                        AdLogger.log(nodeName, StringDecoder.decode("") + highestPrice + StringDecoder.decode("") + currentPrice + StringDecoder.decode(""));
                        return null;
                    } else if (highestPrice == currentPrice) {
                        // Exact double equality; when the winner's priority is higher than the
                        // current loader's, control falls through and the winner is taken.
                        int p1 = getLoaderPriority(highestEcpmLoader);
                        int p2 = getLoaderPriority(currentLoader);
                        // 如果当前的adLoader优先级不低于缓存中的，保留当前的adLoader
                        if (p2 >= p1) {

                            AdLogger.log(nodeName, StringDecoder.decode("") + highestPrice + StringDecoder.decode("") + highestEcpmLoader.getSourceType() + StringDecoder.decode("")

                                    + currentLoader.getSourceType() + StringDecoder.decode(""));
                            return null;

                        }
                    }
                }
                // Reached when the current loader is unavailable, the winner is priced higher, or
                // the winner wins a tie on priority.
                if (!directlyFetch) {
                    highestEcpmLoader.markUsed();
                }
                return highestEcpmLoader;
            }


        }
        // No queue produced a candidate.
        return null;
    }


    /**
     * Wraps each entry's loader in a new AdInfoItem and appends it; a null or empty set leaves the
     * list unchanged.
     */
    private static void addAllToList(List<AdInfoItem> loaders, Set<AdPriorityEntry> entries) {
        if (entries == null || entries.size() == 0) {
            return;
        }
        for (AdPriorityEntry entry : entries) {
            loaders.add(new AdInfoItem(entry.loader));
        }
    }


}
