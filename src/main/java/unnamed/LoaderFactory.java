/*
 * Turns ad position configuration into ad loaders and links them into a load pipeline.
 * createLoader asks a primary and then a secondary factory for a loader and otherwise returns a
 * placeholder PlatformAdLoader; createAdLoader wraps that with an adapter lookup, configures the
 * loader and returns null for a missing adapter or a placeholder, reporting codes 501 and 502.
 * prepareLoad runs one config item through a fixed series of checks and hands back a LoadResult.
 * buildChain first gathers bid items into one shared queue, then groups the ordinary items into
 * chain nodes by priority and links them. Every RequestConfig built in one buildChain call shares
 * the same TaskState.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * Stateless holder of static factory methods; the nested types carry data between buildChain and
 * prepareLoad.
 */
public class LoaderFactory {

    // 依次尝试各加载器工厂，都不支持该平台时返回空加载器
    public static AdLoader createLoader(
            Context context, AdConfig3 platformAdapter, PositionConfigBean.PositionConfigItem bean,
            AdListener3 adListener, AdContainer container, String tag) {
        // Elapsed time is measured around each return and printed to standard output only when it
        // exceeds the fixed threshold; the same pattern repeats in every method here and has no
        // effect on the result.
        long startTime = System.currentTimeMillis();
        // A non-null loader from the primary factory wins, and the secondary factory is then never
        // consulted.
        AdLoader adLoader = PrimaryLoaderFactory.create(context, platformAdapter, bean, adListener, container, tag);
        if (adLoader != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return adLoader;
        }
        // Reached only when the primary factory returned null.
        AdLoader secondaryLoader = SecondaryLoaderFactory.create(context, platformAdapter, bean, adListener, container, tag);
        if (secondaryLoader != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return secondaryLoader;
        }
        // Because of this fallback createLoader never returns null; createAdLoader detects the
        // fallback with an instanceof check on PlatformAdLoader and reports it as an unsupported
        // platform instead.
        PlatformAdLoader noAdLoader = new PlatformAdLoader(context, platformAdapter, bean, adListener, container, tag);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582768L) {
            System.out.println((endTime - startTime) + "");
        }
        return noAdLoader;
    }

    /**
     * 跳过规则：检查空平台、不支持的平台和不支持的广告类型。
     * 当前各项检查均返回 false。
     */
    public static final class SkipRules {

        /**
         * Only LoaderFactory creates instances, and prepareLoad and buildChain each make a fresh
         * one per item; the rules hold no state.
         */
        private SkipRules() {
        }

        /**
         * Callers treat true as "skip this item" and report result code 2; the item's platform
         * must be non-null, because equals is called on it directly.
         */
        public boolean checkPlatform(PositionConfigBean.PositionConfigItem positionConfig) {
            long startTime = System.currentTimeMillis();
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            String platform = positionConfig.getAdPlatform();
            positionConfig.getAdPositionType();
            if (platform.equals(StringDecoder.decode(""))) {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700582768L) {
                    System.out.println((endTime - startTime) + "");
                }
                return false;
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        /**
         * Callers treat true as "skip this item" and report result code 3.
         */
        public boolean checkType(PositionConfigBean.PositionConfigItem positionConfig) {
            long startTime = System.currentTimeMillis();
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        /**
         * Callers treat true as "skip this item" and report result code 1; getAdPlatform() must
         * not return null here either.
         */
        public boolean checkEmptyPlatform(PositionConfigBean.PositionConfigItem positionConfig) {
            long startTime = System.currentTimeMillis();
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            if (positionConfig.getAdPlatform().equals(StringDecoder.decode(""))) {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700582767L) {
                    System.out.println((endTime - startTime) + "");
                }
                return false;
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
    }

    /**
     * Outcome of prepareLoad with three shapes: filtered true and no loader when the item filter
     * rejected it, filtered false and no loader with a message when a later check dropped it, or a
     * ready loader with message left null.
     */
    public static final class LoadResult {
        /**
         * <p>是否被过滤， true表示过滤，false表示未过滤。</p>
         */
        public boolean filtered;

        /**
         * <p>消息提示。</p>
         */
        public String message;

        /**
         * <p>广告加载器。</p>
         */
        public AdLoader loader;

    }

    /**
     * Per-position input shared by buildChain and every prepareLoad call it makes; bean and
     * loadController must be non-null because both methods dereference them without checks.
     */
    public static final class LoadConfig {

        /**
         * 广告位置ID
         */
        public String positionId;
        /**
         * 是否启用竞价
         */
        public boolean bidding;
        /**
         * 上下文对象
         */
        public Context context;
        /**
         * 广告位配置
         */
        public PositionConfigBean bean;
        /**
         * 广告加载控制器
         */
        public AdLoadController loadController;
        /**
         * Copied into every RequestConfig through setUrl in buildChain; prepareLoad never reads
         * it.
         */
        public String url;
        /**
         * Handed to each created loader through setPoolSpec and stored once in the shared
         * TaskState.
         */
        public AdPoolSpec token;
        /**
         * 时间戳
         */
        public long timestamp;
        /**
         * 是否为预加载
         */
        public boolean preload;
    }

    // 为单个广告配置创建加载器并检查是否需要跳过
    public static LoadResult prepareLoad(
            LoadConfig loadConfig,
            PositionConfigBean.PositionConfigItem item,
            AdPositionConfig2.AdSlotParams adSlot,
            @Nullable AdItemFilter filter) {
        // Checks run in this order and the first that fails returns: item filter, bid floor,
        // loader creation, readiness when bidding, the three skip rules, and the show-count cap.
        long startTime = System.currentTimeMillis();
        LoadResult result = new LoadResult();

        String positionId = loadConfig.positionId;
        boolean bidding = loadConfig.bidding;
        Context context = loadConfig.context;
        PositionConfigBean positionConfig = loadConfig.bean;
        AdLoadController loadController = loadConfig.loadController;
        // The log tag, listener and container all come from the controller, so a null
        // loadController fails here.
        String tag = loadController.getLogTag();
        AdListener3 entry = loadController.getAdListener();
        AdContainer container = loadController.getAdContainer();
        AdPoolSpec poolSpec = loadConfig.token;
        long timestamp = loadConfig.timestamp;
        int loadType = adSlot.loadType;
        int priority = adSlot.priority;

        // A null filter disables this step; buildChain passes one only in the test environment,
        // and this is the only path that sets filtered to true.
        if (filter != null && filter.shouldFilter(item)) {
            result.filtered = true;
            result.message = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        // The item is dropped when bidding is on and the controller's floor is at least the item's
        // third-party eCPM; with a floor of 50.0, an eCPM of 30.0 is dropped and 60.0 goes on, and
        // a null on either side skips the check.
        Double thirdEcpm = item.getThirdEcpm();
        if (loadController.isBidEnabled() && loadController.getBidLimitEcpm() != null && thirdEcpm != null
                && loadController.getBidLimitEcpm() >= thirdEcpm) {
            result.message = StringDecoder.decode("")
                    + item.getAdId() + StringDecoder.decode("") + thirdEcpm
                    + StringDecoder.decode("") + loadController.getBidLimitEcpm()
                    + StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        // Null covers both a missing adapter and a placeholder loader; createAdLoader has already
        // reported the 501 or 502 in those cases.
        AdLoader nodeLoader = createAdLoader(positionId, context, item, entry, container, poolSpec, timestamp, tag, loadController, loadType);
        if (nodeLoader == null) {
            result.message = StringDecoder.decode("") + item.getAdPlatform();
            AdLogger.logWarn(null, result.message);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }
        nodeLoader.setBean(positionConfig);

        // In bidding mode a loader that is not ready is marked as not loading, reported with code
        // 508 and left out of the result.
        if (bidding && !nodeLoader.isReady()) {
            nodeLoader.setLoading(false);
            ReportHelper4.reportAdDeferred(nodeLoader.getAdInfo(), 508, StringDecoder.decode(""));
            result.message = StringDecoder.decode("") + item.getAdPlatform();
            AdLogger.logWarn(null, result.message);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logInfo(StringDecoder.decode(""), item.getAdId());

        SkipRules skipRules = new SkipRules();
        // Each skip rule that fires reports its own result code (1, 2 or 3 in the order checked)
        // against the loader's ad info before returning without a loader.
        if (skipRules.checkEmptyPlatform(item)) {
            ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 1);
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.message = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        if (skipRules.checkPlatform(item)) {
            ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 2);
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.message = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        if (skipRules.checkType(item)) {
            ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 3);
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            result.message = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

        // Cleared first so the flag is true only for loaders that actually went through the
        // show-count cap below.
        nodeLoader.setShowCounted(false);
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // The cap applies only when the item has a record key, the position's eCPM limit is not
        // Integer.MAX_VALUE, and the item's third-party eCPM is non-null and at least that limit.
        String key = item.getRecordShowCountKey();
        if (key == null) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key);

            // The int limit is widened for the comparison with the Double eCPM; with a limit of
            // 20, an eCPM of 25.0 enters the cap check and 15.0 passes without it.
            int aecpm = positionConfig.getEcpmLimit();
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + aecpm);

            if (aecpm == Integer.MAX_VALUE) {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + thirdEcpm);
                if (thirdEcpm != null) {
                    if (thirdEcpm >= aecpm) {
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        int maxTimes = item.getMaxShowCount();
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + maxTimes);

                        // The stored count is read from the shared registry under the item's key;
                        // with a maximum of 3, a stored count of 3 drops the item with code 4,
                        // while 2 lets it through flagged as counted.
                        int recordCount = AdCounterRegistry.getInstance().getStringCount(key);
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + recordCount);
                        // Set before the comparison; a loader that is then dropped is discarded
                        // anyway, so only surviving loaders carry the flag outward.
                        nodeLoader.setShowCounted(true);
                        if (recordCount >= maxTimes) {
                            // 已达到展示次数上限，跳过加载
                            ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 4);
                            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                            result.message = StringDecoder.decode("");
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1730700582768L) {
                                System.out.println((endTime - startTime) + "");
                            }
                            return result;
                        }
                    } else {
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // The slot priority from adSlot is the same for every item of the position, unlike the
        // per-item group priority used by buildChain.
        nodeLoader.getAdInfo().setPriority(priority);
        result.loader = nodeLoader;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582768L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    // 构建广告加载链：先处理竞价配置，再按优先级分组处理普通配置
    public static AdChain buildChain(LoadConfig loadConfig) {
        // Bid items are handled first so the shared queue exists before any chain node is created
        // and can be attached to each node.
        long startTime = System.currentTimeMillis();

        String positionId = loadConfig.positionId;
        boolean bidding = loadConfig.bidding;
        Context context = loadConfig.context;
        PositionConfigBean positionConfig = loadConfig.bean;
        AdLoadController loadController = loadConfig.loadController;
        String tag = loadController.getLogTag();
        String utmSource = loadConfig.url;
        AdListener entry = loadController.getAdListener();
        AdContainer container = loadController.getAdContainer();
        AdPoolSpec poolSpec = loadConfig.token;
        long timestamp = loadConfig.timestamp;

        // Bid mode needs all of: the bid strategy flag, a non-empty bid list, and configuration
        // that did not come from cache; a cached config with the bid strategy set falls back to
        // the ordinary path.
        int autoStrategyType = positionConfig.getAutoStrategyType();

        boolean autoStrategy = positionConfig.isAutoStrategy();

        boolean bidStrategy = positionConfig.isBidStrategy();
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        boolean isBidding = bidStrategy && bidConfigs != null && !bidConfigs.isEmpty() && !positionConfig.isConfigFromCache();

        // Runs only in debug builds and only when the bid strategy is set but bid mode was
        // refused, logging whether the cache caused it.
        if (AdLogger.isDebugEnabled() && bidStrategy && !isBidding) {
            if (positionConfig.isConfigFromCache()) {
                AdLogger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + tag
                                + StringDecoder.decode(""));
            } else {
                AdLogger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + tag
                                + StringDecoder.decode(""));
            }
        }

        String autoStrategyId = positionConfig.getAutoStrategyId();

        // Collects the loaders made on the ordinary path through record, then receives the queue
        // through track near the end unless the auto strategy is on.
        LoaderTracker tracker = new LoaderTracker(tag);
        int adPositionType = positionConfig.getAdPositionType();

        // 从配置中获取priority
        AdPositionConfig2.AdSlotParams adSlot = AdProdConfigLoader.getInstance().getItem(adPositionType);
        // Assumes the slot config exists for this position type; a null item fails here.
        int loadType = adSlot.loadType;
        int priority = adSlot.priority;

        // A null bid list becomes empty, so the bid loop simply does nothing.
        ArrayList<PositionConfigBean.PositionConfigItem> bidAdConfigs = bidConfigs != null ? bidConfigs : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();
        // In bid mode the ordinary items are replaced by one blank item, so exactly one chain node
        // is created; isAuto is then true, and the blank item never reaches prepareLoad.
        if (isBidding) {
            adConfigs = new ArrayList<>();
            adConfigs.add(new PositionConfigBean.PositionConfigItem());
        }

        // Created only in the test environment; any item it rejects in either loop sets
        // isFilterContainer and triggers a single toast after both loops.
        AdItemFilter filterTest = null;
        if (AppCore.isTestEnvironment()) {
            filterTest = new AdPlatformFilter();
        }

        // A single state object shared by the bid queue and every chain node built below, carrying
        // the pool token and timestamp.
        RequestConfig.TaskState state = new RequestConfig.TaskState();
        state.setToken(poolSpec);
        state.setTimestamp(timestamp);
        // At most one of showQueue and bidHandler is built, chosen by the bidding flag, and it is
        // created lazily from the first bid loader that survives.
        AdShowController showQueue = null;
        /** 竞价承载容器 **/
        AdLoadHandler bidHandler = null;
        boolean isFilterContainer = false;

        // Unlike prepareLoad, this loop applies no bid floor and no show-count cap, but it does
        // require supportsBidding.
        for (PositionConfigBean.PositionConfigItem bidConfig : bidAdConfigs) {
            if (filterTest != null && filterTest.shouldFilter(bidConfig)) {
                isFilterContainer = true;
                continue;
            }
            AdLoader nodeLoader = createAdLoader(positionId, context, bidConfig, entry, container, poolSpec, timestamp, tag, loadController, loadType);

            if (nodeLoader == null) {
                String platform = bidConfig.getAdPlatform();
                AdLogger.logWarn(null, StringDecoder.decode("") + platform);
                AdLogger.logWarn(null, platform + StringDecoder.decode(""));
                continue;
            }
            nodeLoader.setBean(positionConfig);

            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), bidConfig.getAdId());

            SkipRules skipRules = new SkipRules();
            if (skipRules.checkEmptyPlatform(bidConfig)) {
                ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 1);
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (skipRules.checkPlatform(bidConfig)) {
                ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 2);
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (skipRules.checkType(bidConfig)) {
                ReportHelper4.reportAdResult(nodeLoader.getAdInfo(), 3);
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            // Loaders that cannot bid are dropped here without any report.
            if (!nodeLoader.supportsBidding()) {
                continue;
            }

            // A new request config is built for each item, but only the first surviving one is
            // kept, inside the newly created handler or queue.
            RequestConfig rconfig = new RequestConfig();
            rconfig.setLabel(loadController);
            // The bid queue always uses sequence 0, while chain nodes use their group priority as
            // the sequence.
            rconfig.setSequence(0);
            rconfig.setTitle(tag);
            rconfig.setUrl(utmSource);
            rconfig.setCallback(entry);
            rconfig.setContext(context);
            rconfig.setListener(container);
            rconfig.setPath(positionConfig.getStgId());
            rconfig.setTotal(adPositionType);
            rconfig.setVersion(positionId);
            rconfig.setFillAdTargetNum(positionConfig.getFillAdTargetNum());

            rconfig.setState(state);
            rconfig.setEnabled(autoStrategy);
            rconfig.setOffset(autoStrategyType);
            rconfig.setKey(autoStrategyId);
            rconfig.setVisible(bidStrategy);

            // Same readiness rule as in prepareLoad: a loader that is not ready is marked as not
            // loading, reported with code 508 and skipped.
            if (bidding) {
                if (!nodeLoader.isReady()) {
                    nodeLoader.setLoading(false);
                    ReportHelper4.reportAdDeferred(nodeLoader.getAdInfo(), 508, StringDecoder.decode(""));
                    AdLogger.logWarn(null, StringDecoder.decode("") + bidConfig.getAdPlatform());
                    continue;
                }
                // The strategy is picked by createStrategy with isBidding as the second flag, so
                // the auto strategy takes precedence.
                if (bidHandler == null) {
                    bidHandler = new AdLoadHandler(rconfig);
                    bidHandler.setPriority(priority);
                    bidHandler.setConfig(createStrategy(bidHandler, autoStrategy, isBidding));
                }
                bidHandler.appendLoader(nodeLoader);
                // The loader's priority is taken from the handler, which holds the slot priority.
                nodeLoader.getAdInfo().setPriority(bidHandler.getPriority());

            } else {
                if (showQueue == null) {
                    showQueue = new AdShowController(rconfig);
                    showQueue.setPriority(priority);
                    showQueue.setConfig(createStrategy(showQueue, autoStrategy, isBidding));
                }
                showQueue.appendLoader(nodeLoader);
                nodeLoader.getAdInfo().setPriority(showQueue.getPriority());
            }
        }

        // adJobManager is the head of the linked chain and lastChain its tail; preOrder starts at
        // -1, so the first item with any other group priority opens a node.
        AdChain adJobManager = null;
        AdChain lastChain = null;
        int preOrder = -1;
        for (PositionConfigBean.PositionConfigItem adConfig : adConfigs) {
            AdLoader adLoader = null;
            // In auto or bid mode the nodes receive no loaders from this method, and prepareLoad
            // is not called.
            boolean isAuto = autoStrategy || isBidding;
            if (!isAuto) {
                // 执行通用请求，包括创建广告加载器等等
                LoadResult chainExecResult = prepareLoad(loadConfig, adConfig, adSlot, filterTest);
                // The flag only accumulates, so one filtered item in either loop is enough for the
                // toast.
                isFilterContainer = isFilterContainer || chainExecResult.filtered;
                adLoader = chainExecResult.loader;
                if (adLoader == null) {
                    continue;
                }
                tracker.record(adLoader);
            }

            // Grouping follows consecutive equal priorities in config order: items with priorities
            // 1, 1, 2, 1 produce three nodes (1, 2, 1), not two.
            int priority1 = adConfig.getPriorityS();
            if (isAuto) {
                // 自动策略或竞价时只有一个优先级分组
                priority1 = 1;
            }
            AdChain nextChain;
            // A change of priority opens a new node and appends it to the chain; an equal priority
            // reuses the tail.
            if (preOrder != priority1) {
                preOrder = priority1;
                RequestConfig sRequestConfig = new RequestConfig();
                sRequestConfig.setLabel(loadController);
                sRequestConfig.setSequence(priority1); // 设置广告池的优先级
                sRequestConfig.setTitle(tag);
                sRequestConfig.setUrl(utmSource);
                sRequestConfig.setCallback(entry);
                sRequestConfig.setContext(context);
                sRequestConfig.setListener(container);
                sRequestConfig.setPath(positionConfig.getStgId());
                sRequestConfig.setVersion(positionId);

                sRequestConfig.setState(state);
                sRequestConfig.setTotal(adPositionType);
                sRequestConfig.setFillAdTargetNum(positionConfig.getFillAdTargetNum());

                sRequestConfig.setState(state);
                sRequestConfig.setEnabled(autoStrategy);
                sRequestConfig.setOffset(autoStrategyType);
                sRequestConfig.setKey(autoStrategyId);
                sRequestConfig.setVisible(bidStrategy);

                // The auto strategy takes precedence over bid mode, and within each case the
                // bidding flag picks the node type: TimedAdStrategy or BannerAdRequest,
                // BidChainNode or BidWaterfallNode, otherwise BiddingNode or CascadeAdHandler.
                if (autoStrategy) {
                    if (bidding) {
                        nextChain = new TimedAdStrategy(sRequestConfig, positionConfig);
                    } else {
                        nextChain = new BannerAdRequest(sRequestConfig, positionConfig);
                    }
                } else if (isBidding) {
                    if (bidding) {
                        nextChain = new BidChainNode(sRequestConfig, positionConfig);
                    } else {
                        nextChain = new BidWaterfallNode(sRequestConfig, positionConfig);
                    }
                } else {
                    if (!bidding) {
                        nextChain = new CascadeAdHandler(sRequestConfig);
                    } else {
                        nextChain = new BiddingNode(sRequestConfig);
                    }
                }
                // Every node receives the same queue chosen by the bidding flag, and receives none
                // when the bid loop built no queue.
                AdLoadQueue adLoadQueue = null;
                if (bidding) {
                    adLoadQueue = bidHandler;
                } else {
                    adLoadQueue = showQueue;
                }
                if (adLoadQueue != null) {
                    nextChain.setQueue(adLoadQueue);
                }

                // Node priority is the slot priority, while the group priority goes into the
                // request sequence.
                nextChain.setPriority(priority);

                // The first node becomes the head, and each later one is linked after the current
                // tail.
                if (adJobManager == null) {
                    adJobManager = nextChain;
                } else {
                    lastChain.setNext(nextChain);
                }
            } else {
                // An equal priority continues the previous node, so its loader is appended there.
                nextChain = lastChain;
            }
            if (!isAuto) {
                if (adLoader != null) {
                    nextChain.appendLoader(adLoader);
                }
            }
            lastChain = nextChain;

        }  // for
        if (isFilterContainer) {
            ToastUtils.showShort(StringDecoder.decode(""));
        }

        // The same queue selection as inside the loop, repeated for the return value.
        AdLoadQueue adLoadQueue = null;
        if (bidding) {
            adLoadQueue = bidHandler;
        } else {
            adLoadQueue = showQueue;
        }

        // Skipped under the auto strategy; otherwise the tracker receives the queue even when it
        // is null.
        if (!autoStrategy) {
            tracker.track(adLoadQueue, tag);
        }
        // When a queue exists it is returned with the chain attached as its sub-manager; otherwise
        // the chain head is returned, which is null when no bid queue formed and no ordinary item
        // produced a node.
        if (adLoadQueue != null) {
            if (adJobManager != null) {
                adLoadQueue.setSubManager(adJobManager);
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return adLoadQueue;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582768L) {
            System.out.println((endTime - startTime) + "");
        }
        return adJobManager;
    }

    /**
     * Returns a fully configured loader, or null after reporting when the platform has no adapter
     * or only the placeholder loader is available.
     */
    public static AdLoader createAdLoader(String positionId, Context context, PositionConfigBean.PositionConfigItem bean, AdListener3 adListener, AdContainer container, AdPoolSpec poolSpec, long timestamp, String tag, AdLoadController loadController, int loadType) {

        long startTime = System.currentTimeMillis();

        String platform = bean.getAdPlatform();
        // The adapter is looked up by the item's platform string.
        AdConfig3 platformAdapter = AdSourceManager.getInstance(AppCore.getConfig()).getAdapter(platform);
        // With no adapter, a placeholder-backed loader is built only to supply ad info for the 501
        // report and is then discarded.
        if (platformAdapter == null) {
            AdLogger.logWarn(null, StringDecoder.decode("") + platform);
            PlaceholderAdapter emptyAdapter = new PlaceholderAdapter(platform);
            ReportHelper4.reportAdDeferred(new PlatformAdLoader(context, emptyAdapter, bean, adListener, container, tag).getAdInfo(),
                    501,
                    StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }
        // createLoader never returns null, so the setters below need no null check.
        AdLoader adLoader = createLoader(context, platformAdapter, bean, adListener, container, tag);
        // These setters run before the placeholder check, so the 502 report below already carries
        // the position id.
        adLoader.setPoolSpec(poolSpec);
        adLoader.setTimestamp(timestamp);
        adLoader.setLoadSlot(loadController, positionId);
        adLoader.setPositionId(positionId);
        adLoader.setLoadType(loadType);
        adLoader.getAdInfo().setAdPositionId(positionId);
        if (adLoader instanceof PlatformAdLoader) {
            // 空平台，上报错误信息
            ReportHelper4.reportAdDeferred(adLoader.getAdInfo(), 502,
                    StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582768L) {
            System.out.println((endTime - startTime) + "");
        }

        return adLoader;
    }

    /**
     * The auto strategy takes precedence, giving VideoConfig; otherwise autoControl, which
     * buildChain fills with isBidding, gives AdWaterfallController, and neither gives
     * FallbackStrategy.
     */
    private static AdConfig createStrategy(
            AdLoadQueue adLoadQueue, boolean autoStrategy, boolean autoControl) {
        long startTime = System.currentTimeMillis();

        AdLoadQueue adLoadQueue1 = adLoadQueue;
        if (autoStrategy) {
            AdConfig adPlay = new VideoConfig(adLoadQueue1);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return adPlay;
        } else if (autoControl) {
            AdConfig adWaterfallController = new AdWaterfallController(adLoadQueue1);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return adWaterfallController;
        } else {
            AdConfig adWaterfallController = new FallbackStrategy(adLoadQueue1);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582768L) {
                System.out.println((endTime - startTime) + "");
            }
            return adWaterfallController;
        }
    }

    /**
     * Creates the loader of a matched source for a running load: the loader works in the
     * controller's container; timeout and retryCount are those of the loader it stands in for,
     * which the new loader starts without.
     */
    public static AdLoader create(String positionId, Context context, PositionConfigBean.PositionConfigItem bean,
                                  AdListener adListener, long timeout, int retryCount, long timestamp, String tag,
                                  AdLoadController loadController, int loadType) {
        // A null controller leaves the container null; the pool spec is passed as null, so the
        // loader gets no pool token from this path.
        AdContainer container = loadController != null ? loadController.getAdContainer() : null;
        return createAdLoader(positionId, context, bean, adListener, container, null, timestamp, tag, loadController, loadType);
    }
}
