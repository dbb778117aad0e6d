/*
 * Collects one ad slot's load statistics in a single AdLoadEvent and hands that event to
 * ReportHelper4 when a load, a show or a chain change happens. The config methods fill the
 * descriptive fields. onSlotLoad, handleLoad and the load callbacks run a cycle guarded by the
 * ready and requesting flags and by the event's session id, which markReady replaces with a fresh
 * IdGenerator value. handleLoad fills the cache, timing and chain-result fields and reports the
 * load. onLoadStart and onLoadError record the outcome, and handleResult clears the flags so the
 * next onSlotLoad starts a new cycle. resolveStatus and computeResult walk the AdChain's parent
 * links and turn them into index codes.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统计上报器，负责汇总广告加载流程数据并上报。
 */
public class StatsReporter {

    /**
     * Log tag passed to every AdLogger call in this class.
     */
    public static final String TAG = StringDecoder.decode("");

    /**
     * Used two ways. As a strategy source, TYPE_ONE comes from applyBean and is the value 1 that
     * handleLoad checks. As a checkType mode, only TYPE_ONE can lead to onAdShown.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    /**
     * The one event that every method writes into and every report sends. getLoadEvent returns
     * this same instance, so holders see later changes.
     */
    private final AdLoadEvent loadEvent;
    /**
     * markReady sets ready and handleLoad sets requesting. Only handleResult clears them, and only
     * when no cached slot is released. ensureLoaded runs a load unless both are true.
     */
    private final AtomicBoolean ready;
    private final AtomicBoolean requesting;
    /**
     * Fixed at construction. bindConfig writes it into the event again, and getDefaultSource falls
     * back to it.
     */
    private final String slotId;

    /**
     * Uptime of the first onSlotLoad in a cycle. It is null before that and after reset.
     * recordTime uses the current uptime when it is null.
     */
    private Long startTime;

    public StatsReporter(String slotId) {
        this.slotId = slotId;
        this.loadEvent = new AdLoadEvent();
        loadEvent.setSlotId(slotId);
        this.ready = new AtomicBoolean(false);
        this.requesting = new AtomicBoolean(false);
    }

    // ==================== 状态管理 ====================

    public void setStartTime(long startTime) {
        long l0 = System.currentTimeMillis();
        // Writes only the event's start time, not the startTime field, so recordTime and
        // onSlotLoad do not see this value.
        loadEvent.setStartTime(startTime);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void setModeOne() {
        long l0 = System.currentTimeMillis();
        // Load state 1 means the bean's ad-config list has entries and 2 means it has none.
        // handleLoad uses 3 and 4 for preloaded loads, and reset sets 0.
        loadEvent.setLoadState(1);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void setModeTwo() {
        long l0 = System.currentTimeMillis();
        loadEvent.setLoadState(2);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    // ==================== 加载流程 ====================

    public void applyBean(PositionConfigBean bean) {
        long l0 = System.currentTimeMillis();
        // applyBean and applyStrategy differ only in the strategy source: TYPE_ONE here and
        // TYPE_ZERO there. When no cached ad is valid, handleLoad blanks the cached id and source
        // only for source 1.
        loadEvent.setStrategySource(TYPE_ONE);
        loadEvent.setAutoStrategyId(bean.getAutoStrategyId());
        loadEvent.setAutoStrategyType(bean.getAutoStrategyType());

        // A null list and an empty list both count as having no config, so both choose mode two.
        boolean hasAdConfig = bean.getAdConfig() != null && bean.getAdConfig().size() > 0;
        if (hasAdConfig) setModeOne();
        else setModeTwo();
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void applyStrategy(PositionConfigBean bean) {
        long l0 = System.currentTimeMillis();
        loadEvent.setStrategySource(TYPE_ZERO);
        loadEvent.setAutoStrategyId(bean.getAutoStrategyId());
        loadEvent.setAutoStrategyType(bean.getAutoStrategyType());

        boolean hasAdConfig = bean.getAdConfig() != null && bean.getAdConfig().size() > 0;
        if (hasAdConfig) setModeOne();
        else setModeTwo();
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void bindConfig(PositionConfigBean bean, String contentCode) {
        long l0 = System.currentTimeMillis();
        // Writes slotId again, then copies the bean's descriptive fields. contentCode is stored as
        // given, null included.
        loadEvent.setSlotId(slotId);
        loadEvent.setAdPosName(bean.getAdPosName());
        loadEvent.setAdPositionType(bean.getAdPositionType());
        loadEvent.setAdPositionTypeName(bean.getAdPositionTypeName());
        loadEvent.setVAdPosId(bean.getVAdPosId());
        loadEvent.setVadPosName(bean.getVadPosName());
        loadEvent.setStgId(bean.getStgId());
        loadEvent.setStgName(bean.getStgName());
        loadEvent.setCrowdId(bean.getCrowdId());
        loadEvent.setContentCode(contentCode);

        // Priority comes from the list's last entry, at index size minus one. For three items that
        // is index 2. A null or empty list gives 0.
        PositionConfigBean.PositionConfigItem first = null;
        if (bean.getAdConfig() != null && bean.getAdConfig().size() > 0) {
            first = bean.getAdConfig().get(bean.getAdConfig().size() - 1);
        }
        int priority = (first != null) ? first.getPriorityS() : 0;
        loadEvent.setPriority(priority);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public long recordTime(String sourceType) {
        long l0 = System.currentTimeMillis();
        // The fallback is not stored, so two calls before onSlotLoad can return different times.
        long t = (startTime != null) ? startTime : SystemClock.uptimeMillis();
        AdLogger.info(TAG,
                StringDecoder.decode("") + slotId
                        + StringDecoder.decode("") + sourceType
                        + StringDecoder.decode("") + t);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return t;
    }

    public void onSlotLoad(AdLoadController controller, String rule, String strategyXml) {
        long l0 = System.currentTimeMillis();
        // With reporting off nothing happens: no load cycle runs and startTime stays null.
        if (!AppCore.getConfig().isReportEnabled()) {
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        // ensureLoaded runs before the start time is set, so a load cycle, and possibly a new
        // session id, already exists.
        ensureLoaded(controller);
        // Only the first onSlotLoad after construction or reset stamps startTime. Later calls only
        // log the current uptime next to the kept value.
        if (startTime == null) {
            long now = SystemClock.uptimeMillis();
            AdLogger.info(TAG,
                    StringDecoder.decode("") + rule
                            + StringDecoder.decode("") + strategyXml
                            + StringDecoder.decode("") + now);
            startTime = now;
        } else {
            AdLogger.info(TAG,
                    StringDecoder.decode("") + rule
                            + StringDecoder.decode("") + strategyXml
                            + StringDecoder.decode("")
                            + SystemClock.uptimeMillis()
                            + StringDecoder.decode("") + startTime);
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    // ==================== 回调 ====================

    public void onTypeChanged(String slot) {
        long l0 = System.currentTimeMillis();
        // TYPE_ZERO never reaches onAdShown in checkType. It only turns the preload flag on once
        // the config is ready.
        checkType(TYPE_ZERO, slot);
        AdLogger.info(TAG,
                StringDecoder.decode(""));
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void onLoadStart(AdLoadController controller, AdLoader adLoader) {
        long l0 = System.currentTimeMillis();
        // No session id means no cycle has started, so the outcome is dropped rather than
        // reported.
        if (loadEvent.getSessionId() == null || !AppCore.getConfig().isReportEnabled()) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        if (adLoader != null) {
            // The loader's ecpm and bid price overwrite whatever handleLoad copied from the cached
            // ad.
            loadEvent.setEcpm(adLoader.getAdInfo().getEcpm());
            loadEvent.setBidEcpm(adLoader.getAdInfo().getBidPrice());
        }

        // The success path fixes detail code 0, response code 200 and an empty error message. The
        // error code is left as it was.
        loadEvent.setSuccess(true);
        loadEvent.setDetailCode(0);
        loadEvent.setResponseCode(200);
        loadEvent.setErrorMessage("");
        AdLogger.info(TAG, StringDecoder.decode(""));
        // handleResult computes the load status and either ends the cycle or keeps it open for a
        // released cached slot.
        handleResult(controller);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void onLoadError(AdLoadController controller, AdLoader adLoader, AdError2 error) {
        long l0 = System.currentTimeMillis();
        // Error code 701 is ignored entirely: no field changes, nothing is reported and the flags
        // stay as they are.
        if (error != null && error.getCode() == 701) {
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        if (loadEvent.getSessionId() == null || !AppCore.getConfig().isReportEnabled()) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        if (adLoader != null) {
            loadEvent.setEcpm(adLoader.getAdInfo().getEcpm());
            loadEvent.setBidEcpm(adLoader.getAdInfo().getBidPrice());
        }

        // With a null error only success=false is written, so the previous error code and message
        // remain.
        loadEvent.setSuccess(false);
        if (error != null) {
            loadEvent.setErrorCode(error.getCode());
            loadEvent.setErrorMessage(error.getMessage());
        }
        AdLogger.info(TAG, StringDecoder.decode(""));
        handleResult(controller);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void onChainChanged(AdChain adChain) {
        long l0 = System.currentTimeMillis();
        AdLogger.info(TAG,
                StringDecoder.decode(""));
        // Reports at once through reportChain, with no session-id or reporting-enabled check.
        reportChain(adChain);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void onSegment(SegmentResolver.Segment segment) {
        long l0 = System.currentTimeMillis();
        // A null segment or an empty name changes nothing. Otherwise autoStrategyId becomes the
        // name. The condition only skips writing a value that is already equal.
        String name = (segment != null) ? segment.name : null;
        if (TextUtils.isEmpty(name)) {
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        String current = loadEvent.getAutoStrategyId();
        if (TextUtils.isEmpty(current) || !name.equals(current)) {
            loadEvent.setAutoStrategyId(name);
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    // ==================== 主流程 ====================

    public void handleLoad(AdLoadController controller) {
        long l0 = System.currentTimeMillis();
        // rule is the chain's position id, or empty when there is no chain. It also keys the
        // getSlot lookup below.
        AdLoader adLoader = controller.getLoader();
        AdContainer container = controller.getAdContainer();
        String rule = (controller.getChain() != null)
                ? controller.getChain().getPosId() : "";

        // checkType runs first. When the config is initialized and the session id is empty, it
        // calls onAdShown with the container key. If reporting is on, that call creates a session
        // id through markReady, which lets the check below pass.
        checkType(TYPE_ONE, getContainerKey(container));

        if (loadEvent.getSessionId() == null) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        // Returns before requesting is set, so the next onSlotLoad will try the load again through
        // ensureLoaded.
        if (TextUtils.isEmpty(rule)) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        // Once requesting is set and ready is also true, ensureLoaded stops starting new loads.
        requesting.set(true);
        long loadTime = SystemClock.uptimeMillis();
        loadEvent.setLoadTime(loadTime);
        // firstLoadTime is kept across loads until reset clears it, while loadTime is overwritten
        // on each load.
        if (loadEvent.getFirstLoadTime() == null) {
            loadEvent.setFirstLoadTime(loadTime);
        }

        // The begin and end fields are set outside this class. Their difference is only logged.
        long cost = loadEvent.getLoadEndTime() - loadEvent.getLoadBeginTime();
        long decision = loadEvent.getDecisionTime();
        AdLogger.info(TAG,
                StringDecoder.decode("") + cost
                        + StringDecoder.decode("") + decision);

        // A cached best ad counts only if its ad id is non-empty. Its prices, id and source are
        // then copied into the event.
        AdInfoCache item = controller.getSlot(rule);
        CachedAdInfo best = item.getBestAd();
        boolean valid = (best != null && !TextUtils.isEmpty(best.getAdId()));
        if (valid) {
            loadEvent.setEcpm(best.getEcpm());
            loadEvent.setBidEcpm(best.getBidEcpm());
            loadEvent.setCachedPrice(best.getPrice());
            loadEvent.setCachedAdId(best.getAdId());
            loadEvent.setCachedAdSource(best.getSource());
        } else {
            // Without a valid cached ad, strategy source 1 gives price -1 with a blank id and
            // source. Any other source gives price 0.0 and keeps the id and source from earlier.
            int strategyType = loadEvent.getStrategySource();
            if (strategyType == 1) {
                loadEvent.setCachedPrice(-1.0);
                loadEvent.setCachedAdId("");
                loadEvent.setCachedAdSource("");
            } else {
                loadEvent.setCachedPrice(0.0);
            }
        }

        // Cleared on every load. Only a preloaded load that has a loader sets it back to true.
        loadEvent.setFromCache(false);

        AdLoadController.AdFacade facade = new AdLoadController.AdFacade(controller);
        boolean skipped = facade.isPreloaded();
        // Preloaded loads skip the chain walk. With a loader the state is 4 and fromCache is true;
        // without one the state is 3. chainResult is -2 in both cases.
        if (skipped) {
            if (adLoader != null) {
                loadEvent.setFromCache(true);
                loadEvent.setLoadState(4);
            } else {
                loadEvent.setLoadState(3);
            }
            loadEvent.setChainResult(-2);
        } else {
            // Wall-clock time measures how long computeResult takes, while the event timestamps
            // use uptime.
            long runAt = System.currentTimeMillis();
            AdChain adChain = controller.getChain();
            int status = computeResult(adChain);

            loadEvent.setChainResult(status);

            long cost2 = System.currentTimeMillis() - runAt;
            AdLogger.info(TAG,
                    StringDecoder.decode("")
                            + loadEvent.getChainResult()
                            + StringDecoder.decode("") + cost2 + StringDecoder.decode(""));
        }

        // Copied from the request time once, then kept until reset clears it.
        if (loadEvent.getFirstRequestTime() == null) {
            loadEvent.setFirstRequestTime(loadEvent.getRequestTime());
        }

        // compareAndSet runs markReady only when ready was still false. After ensureLoaded's own
        // markReady, ready is already true, so this branch is skipped.
        if (ready.compareAndSet(false, true)) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            markReady();
        }

        AdLogger.info(TAG,
                StringDecoder.decode(""));
        // The load report is sent every time control gets here, preloaded loads included.
        ReportHelper4.reportLoad(loadEvent);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    /**
     * Session id, both flags and the descriptive fields are left untouched. Strategy source 2 is
     * neither TYPE constant, so handleLoad will take its 0.0 cached-price branch.
     */
    public void reset() {
        long l0 = System.currentTimeMillis();
        loadEvent.setStartTime(0L);
        this.startTime = null;
        loadEvent.setStrategySource(2);
        loadEvent.setFirstRequestTime(null);
        loadEvent.setFirstLoadTime(null);
        loadEvent.setLoadStatus(-1);
        loadEvent.setEcpm(0.0);
        loadEvent.setBidEcpm(0.0);
        loadEvent.setCachedPrice(-1.0);
        loadEvent.setCachedAdSource("");
        loadEvent.setCachedAdId("");
        loadEvent.setLoadState(0);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    // ==================== 属性获取 ====================

    public AdLoadEvent getLoadEvent() {
        long l0 = System.currentTimeMillis();
        AdLoadEvent event = loadEvent;
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return event;
    }

    public String getSlotValue() {
        long l0 = System.currentTimeMillis();
        // Returns the event's session id, which is null until markReady first runs.
        String value = loadEvent.getSessionId();
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return value;
    }

    // ==================== 上报 ====================

    public void onAdShown(String contentId) {
        long l0 = System.currentTimeMillis();
        // contentId is stored even when reporting is off. A null or empty value keeps the previous
        // one.
        if (!TextUtils.isEmpty(contentId)) {
            loadEvent.setContentId(contentId);
        }

        if (!AppCore.getConfig().isReportEnabled()) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return;
        }

        // Each reported show stamps the show time and calls markReady, so the event gets a new
        // session id before reportShow. Later reports then carry a different id than the load that
        // came before.
        loadEvent.setShowTime(SystemClock.uptimeMillis());
        AdLogger.info(TAG, StringDecoder.decode(""));
        markReady();
        ReportHelper4.reportShow(loadEvent);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    private void reportChain(AdChain adChain) {
        long l0 = System.currentTimeMillis();
        // chainStatus is filled from resolveStatus, not computeResult, and the whole event is
        // sent.
        loadEvent.setChainStatus(resolveStatus(adChain));
        AdLogger.info(TAG,
                StringDecoder.decode(""));
        ReportHelper4.reportChain(loadEvent);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    // ==================== 工具方法 ====================

    private void checkType(int type, String value) {
        long l0 = System.currentTimeMillis();
        // Nothing happens unless the config exists and init is done. Then the preload flag is set
        // on every call, whatever the type.
        AdSourceConfig2 cfg = AppCore.getConfig();
        boolean update = cfg != null && AppCore.isInitDone();
        if (update) {
            cfg.setPreload(true);
            boolean lostVideoId = TextUtils.isEmpty(loadEvent.getSessionId());
            // Only TYPE_ONE with an empty session id passes value to onAdShown as the content id.
            if (type == TYPE_ONE && lostVideoId) {
                onAdShown(value);
            }
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    /**
     * 沿加载链查找已加载或成功的节点序号。
     */
    public int resolveStatus(AdChain chain) {
        long l0 = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode(""));

        // Early codes are -1 for a null chain, -2 when unwrapChain yields null, and -1 when the
        // target is an AdLoaderImpl.
        if (chain == null) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return -1;
        }

        AdChain target = unwrapChain(chain);
        if (target == null) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return -2;
        }

        if (target instanceof AdLoaderImpl) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return -1;
        }

        int result = -1;
        AdChain cursor = target;
        // Walks toward the root through getParent. A filled node returns its index, a terminal
        // root returns -1, and a succeeded node returns its index. Example: an unfilled,
        // unsucceeded node at index 3 whose parent at index 1 is filled gives 1. Passing the root
        // with no match gives -1.
        while (cursor != null) {
            AdLogger.debug(TAG,
                    StringDecoder.decode("") + cursor.getIndex());
            if (cursor.isFilled()) {
                result = cursor.getIndex();
                AdLogger.debug(TAG, StringDecoder.decode("") + result);
                break;
            }

            boolean empty = cursor.getParent() == null;
            boolean adStrategy = cursor.isTerminal();
            if (empty && adStrategy) {
                result = -1;
                AdLogger.debug(TAG,
                        StringDecoder.decode(""));
                long l1 = System.currentTimeMillis() - l0;
                if (l1 > 1730700582827L) System.out.println(l1 + "");
                return result;
            }

            if (cursor.isSucceeded()) {
                result = cursor.getIndex();
                AdLogger.debug(TAG, StringDecoder.decode("") + result);
                break;
            }

            cursor = cursor.getParent();
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return result;
    }

    private AdChain unwrapChain(AdChain adChain) {
        long l0 = System.currentTimeMillis();
        // Only an AdLoadQueue at index 0 is swapped for its sub manager. That may be null, which
        // both walkers treat as -2.
        if (adChain.getIndex() == 0 && adChain instanceof AdLoadQueue) {
            adChain = ((AdLoadQueue) adChain).getSubManager();
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return adChain;
    }

    private String getContainerKey(AdContainer container) {
        long l0 = System.currentTimeMillis();
        String tag = (container != null) ? container.getKey() : null;
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return tag;
    }

    private void markReady() {
        long l0 = System.currentTimeMillis();
        // Every call replaces the session id with a new value and marks the cycle ready.
        loadEvent.setSessionId(IdGenerator.uniqueId());
        AdLogger.info(TAG,
                StringDecoder.decode("") + loadEvent.getSessionId());
        ready.set(true);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    private void runLoad(AdLoadController controller) {
        long l0 = System.currentTimeMillis();
        AdLogger.info(TAG,
                StringDecoder.decode(""));
        handleLoad(controller);
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    private void ensureLoaded(AdLoadController controller) {
        long l0 = System.currentTimeMillis();
        // A load runs when either flag is false. If ready is false, a new session id is made
        // first. If ready is true but requesting is false, the load runs without a new id. If both
        // are true nothing happens, so repeated onSlotLoad calls in one cycle do not reload.
        boolean r1 = ready.get();
        boolean r2 = requesting.get();
        if (!r1 || !r2) {
            if (!r1) {
                AdLogger.info(TAG,
                        StringDecoder.decode(""));
                markReady();
            } else {
                AdLogger.info(TAG,
                        StringDecoder.decode(""));
            }
            runLoad(controller);
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    /**
     * 沿加载链计算本次加载结果，跳过被绕过的节点。
     */
    private int computeResult(AdChain chain) {
        long l0 = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode(""));
        // Stays -1 unless a bypassed root is reached, which makes it -2. It becomes the result
        // only when the walk leaves the root through that bypassed node.
        int fallback = -1;
        if (chain == null) {
            AdLogger.debug(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return -1;
        }

        AdChain cursor = unwrapChain(chain);
        // Starts at -2 and is returned unchanged when the walk stops without assigning it.
        // Examples are a bidding node with no available loader, or a root that is a valid head.
        int result = -2;
        if (cursor == null) {
            AdLogger.debug(TAG,
                    StringDecoder.decode(""));
            long l1 = System.currentTimeMillis() - l0;
            if (l1 > 1730700582827L) System.out.println(l1 + "");
            return -2;
        }

        while (true) {
            AdLogger.debug(TAG, StringDecoder.decode("") + cursor.getIndex());
            boolean succeeded = cursor.isSucceeded();
            boolean bypassed = cursor.isBypassed();
            if (succeeded) {
                AdLogger.debug(TAG,
                        StringDecoder.decode("")
                                + cursor.getIndex());
                break;
            }
            // Bypassed nodes are skipped upward. A bypassed root sets fallback to -2, the cursor
            // becomes null, and the result is -2.
            if (bypassed) {
                if (cursor.getParent() == null) {
                    AdLogger.info(TAG,
                            StringDecoder.decode(""));
                    fallback = -2;
                }
                cursor = cursor.getParent();
            } else {
                // notFailed is true when the node is not a valid head.
                boolean notFailed = !cursor.isValidHead();
                // The cache check comes before the head test. A node with cache returns 0 when the
                // starting chain is bidding or the node is an AdLoadQueue. For example, a queue at
                // index 2 with cache gives 0, not 2.
                if (cursor.hasCache() && (chain.isBidding() || cursor instanceof AdLoadQueue)) {
                    result = 0;
                    AdLogger.debug(TAG, StringDecoder.decode("") + "0");
                    break;
                }
                if (notFailed) {
                    // A non-bidding node gives its own index. A bidding node gives peekAvailable's
                    // priority index, or -2 when no loader is available.
                    if (!cursor.isBidding()) {
                        result = cursor.getIndex();
                        AdLogger.debug(TAG,
                                StringDecoder.decode("") + result);
                        break;
                    }
                    AdLoader loader = cursor.peekAvailable();
                    if (loader != null) {
                        result = loader.getPriorityIndex();
                    }
                    AdLogger.debug(TAG,
                            StringDecoder.decode("") + result);
                    break;
                }
                // A valid-head root ends the walk with the result unchanged. Any other valid-head
                // node moves the walk up to its parent.
                if (cursor.getParent() == null) {
                    AdLogger.info(TAG, StringDecoder.decode(""));
                    break;
                }
                cursor = cursor.getParent();
            }
            if (cursor == null) {
                result = fallback;
                break;
            }
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
        return result;
    }

    private void handleResult(AdLoadController controller) {
        long l0 = System.currentTimeMillis();
        AdLoadEvent event = loadEvent;
        // Status code 500 with a non-empty cache key and an unused slot marks that slot used and
        // keeps the cycle open: the flags stay set and no chain report is sent. Every other case
        // clears both flags and reports the chain.
        boolean queued = (event.getStatusCode() == 500);
        boolean released = false;
        if (queued) {
            String key = event.getCacheKey();
            if (!TextUtils.isEmpty(key)) {
                AdInfoCache item = controller.getSlot(key);
                if (!item.isUsed()) {
                    item.setUsed(true);
                    released = true;
                }
            }
        }

        // The load status is computed every time, even when a slot is released.
        int result = computeResult(controller.getChain());
        event.setLoadStatus(result);

        if (released) {
            AdLogger.info(TAG,
                    StringDecoder.decode(""));
        } else {
            requesting.set(false);
            ready.set(false);
            reportChain(controller.getChain());
        }
        long l1 = System.currentTimeMillis() - l0;
        if (l1 > 1730700582827L) System.out.println(l1 + "");
    }

    public void setLoaderTag(String loaderTag) {
        // Overwrites the position name that bindConfig copied from the bean.
        loadEvent.setAdPosName(loaderTag);
    }

    public void setLoadTime(long loadTime) {
        loadEvent.setLoadTime(loadTime);
    }

    public void onShow(AdLoadController controller, String slot, String adInfo) {
        // Only stamps the show time. The parameters are not read, nothing is reported and the
        // session id stays the same.
        loadEvent.setShowTime(SystemClock.uptimeMillis());
    }

    public void report(AdLoadController controller, AdLoader loader) {
        if (loader != null) {
            // The ecpm comes straight from the loader here, not from its ad info. onAdShown(null)
            // then keeps the previous content id.
            loadEvent.setEcpm(loader.getEcpm());
        }
        onAdShown(null);
    }

    public void flush() {
        // Same effect as reset, so the session id and flags survive.
        reset();
    }

    // ---- what the network SDK tells of itself, kept with the load's statistics ----

    private String networkExtra;
    /**
     * These values are kept on the reporter, not in loadEvent. Each setter overwrites the last
     * value, null included.
     */
    private String sdkName;
    private String sdkVersion;
    private String adUnitId;
    private String scene;
    private String channel;
    private String pluginVersion;

    /** Keeps the extra data the network handed back with its ad. */
    public void record(String extra) {
        this.networkExtra = extra;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    // ==================== 广告详情 ====================

    /** The ad network's own details of the loaded ad (read from its ad object), kept with the load's statistics. */
    private String adClassValue;
    private String bidInfoValue;
    private String sourceValue;
    private String adPosValue;
    private String trackIdValue;
    private String sessionIdValue;
    private String adIdValue;
    private String adSignValue;

    public void setAdClass(String adClass) {
        // Besides storing the class, this decides what getDefaultSource returns.
        this.adClassValue = adClass;
    }

    public void setBidInfo(String bidInfo) {
        this.bidInfoValue = bidInfo;
    }

    public void setSource(String source) {
        this.sourceValue = source;
    }

    public void setAdPos(String adPos) {
        this.adPosValue = adPos;
    }

    public void setTrackId(String trackId) {
        this.trackIdValue = trackId;
    }

    public void setSessionId(String sessionId) {
        // Separate from the event's session id that markReady sets; getSlotValue returns the
        // event's id, not this one.
        this.sessionIdValue = sessionId;
    }

    public void setAdId(String adId) {
        this.adIdValue = adId;
    }

    public void setAdSign(String adSign) {
        this.adSignValue = adSign;
    }

    public String getSource() {
        // Returns only what setSource stored, null until then, with no fallback; getDefaultSource
        // supplies one.
        return sourceValue;
    }

    /** The source to report when the ad names none: the class of its ad object, else the slot. */
    public String getDefaultSource() {
        return adClassValue != null ? adClassValue : slotId;
    }
}
