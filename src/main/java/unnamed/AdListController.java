/*
 * Turns a placement's ad configuration into a ranked list of ad loaders and hands that list to a
 * callback. loadAds moves the work to a background thread. There, candidates are built from
 * positionConfig, sorted by descending ecpm, given dense ranks, turned into loaders, and posted
 * back to the main thread. Each loader created is also registered on the shared AdChain and on a
 * LoaderTracker. Sorting must come before ranking, and ranking before loader creation, because
 * ranks come from adjacent prices and are then copied onto each loader.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告列表处理器
 */
public class AdListController implements AdListProcessor {
    /**
     * Request chain that supplies context, controller, state and position id for the load
     * parameters, and that receives every loader created.
     */
    public AdChain adRequest;

    public boolean preload;

    public String logPrefix;

    public String logTag;
    /**
     * Source of candidate items and of the bean placed in each load request. setPositionConfig
     * replaces it, taking effect on the next load.
     */
    public PositionConfigBean positionConfig;

    public RequestConfig adSource;

    @Override
    public void setLogTags(String logTag, String logPrefix) {
        this.logPrefix = logPrefix;
        this.logTag = logTag;
    }

    public AdListController(AdChain adRequest, PositionConfigBean positionConfig, RequestConfig adSource, boolean preload) {
        this.preload = preload;

        this.positionConfig = positionConfig;

        this.adRequest = adRequest;

        this.adSource = adSource;
    }

    /**
     * Returns immediately. The callback runs later on the main thread with the final list, which
     * may be empty.
     */
    @Override
    public void loadAds(@MainThread AdResult<List<AdCandidate>> result) {


        TaskExecutor.runInBackground((
                () -> notifyResult(result)
        ));
    }

    /**
     * Runs on the background thread. The steps keep a fixed order: ranks depend on the list
     * already being sorted, and filterLoadableAds copies those ranks onto loaders.
     */
    private void notifyResult(AdResult<List<AdCandidate>> result) {
        AdLogger.setLogTags(this.logTag, logPrefix + StringDecoder.decode(""));
        List<AdCandidate> adCandidates = buildAdItems();

        adCandidates = sortByEcpm(adCandidates, new EcpmComparator());

        adCandidates = assignRanks(adCandidates);

        AdLogger.setLogTags(this.logTag, logPrefix + StringDecoder.decode("") + adCandidates.size());

        List<AdCandidate> loadableAds = filterLoadableAds(adCandidates);

        List<AdCandidate> finalAdCandidates = loadableAds;

        // 结果回调到主线程
        TaskExecutor.runOnMainThread(() -> {
            result.onResult(finalAdCandidates);
        });
    }

    /**
     * Creates a loader per candidate and keeps only candidates that got one, in the incoming ecpm
     * order. All loaders in one pass share a single request object.
     */
    @Override
    public List<AdCandidate> filterLoadableAds(List<AdCandidate> adCandidates) {
        AdLogger.setLogTags(this.logTag, logPrefix + StringDecoder.decode(""));
        List<AdCandidate> loadableAds = new ArrayList<>();

        AdPositionConfig2.AdSlotParams slotParams = AdProdConfigLoader.getInstance().getItem(adRequest.getTotal());

        boolean filterTag = false;

        // A platform filter is applied only in the test environment; elsewhere prepareLoad
        // receives null as its item filter.
        AdPlatformFilter itemFilter = null;
        if (AppCore.isTestEnvironment()) {
            itemFilter = new AdPlatformFilter();
        }

        // 埋点 - 记录下本次请求的广告加载情况
        LoaderTracker loaderTracker = new LoaderTracker(adRequest.getAdUnitId());

        // 创建广告加载器入参对象
        LoaderFactory.LoadConfig request = createRequestParams();
        for (AdCandidate voo : adCandidates) {
            LoaderFactory.LoadResult ldPack = createLoader(voo.config, slotParams, request, itemFilter);
            // Accumulates whether any candidate was filtered, so one event is reported after the
            // loop rather than one per candidate.
            filterTag = filterTag | ldPack.filtered;
            AdLoader ad = ldPack.loader;

            // Candidates without a loader are dropped and are neither tracked nor appended to the
            // chain.
            if (ad == null) {
                continue;
            }

            bindLoader(voo, ad);

            loadableAds.add(voo);

            // 埋点 - 记录投入加载的加载器
            loaderTracker.record(ad);
            // 将加载器登记到广告请求链
            adRequest.appendLoader(ad);
        }
        if (filterTag) {
            AdEventReporter2.report(AppCore.getApplication(), StringDecoder.decode(""));
        }

        if (AdLogger.isDebug()) {
            if (loadableAds.size() > 0) {
                for (AdCandidate candidate : loadableAds) {
                    AdLogger.logInfo(this.logTag, logPrefix + StringDecoder.decode("") + candidate.config.getAdId() + StringDecoder.decode("") + candidate.loader.getDescription() + StringDecoder.decode("") + candidate.loader.rank + StringDecoder.decode(""));
                }
            }
        }

        // Callers get a read-only view; adding or removing elements throws
        // UnsupportedOperationException.
        loadableAds = Collections.unmodifiableList(loadableAds);
        logResults(loadableAds);
        return loadableAds;
    }

    @Override
    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    /**
     * Links candidate and loader both ways. The loader takes the rank set by assignRanks, so
     * calling this before ranking would copy an unset index.
     */
    public void bindLoader(AdCandidate candidate, AdLoader loader) {
        loader.rank = candidate.index;
        candidate.loader = loader;
    }

    /**
     * Token and timestamp are read from the chain state at this moment and shared by every loader
     * created in the pass.
     */
    public LoaderFactory.LoadConfig createRequestParams() {
        LoaderFactory.LoadConfig request = new LoaderFactory.LoadConfig();
        request.context = adRequest.context;
        request.preload = preload;

        // 广告加载参数
        request.loadController = adRequest.controller;

        // 广告位配置参数
        request.bean = positionConfig;

        request.token = adRequest.state.getToken();

        request.positionId = adRequest.posId;

        request.timestamp = adRequest.state.getTimestamp();

        return request;
    }

    public void logResults(List<AdCandidate> result) {
        AdLogger.setLogTags(this.logTag, logPrefix + StringDecoder.decode(""));
    }

    /**
     * Returns the pack from prepareLoad unchanged whether or not a loader was made. When the
     * loader is null and the message is non-empty, the message is also passed to AdLogger.
     */
    public LoaderFactory.LoadResult createLoader(
            PositionConfigBean.PositionConfigItem config, AdPositionConfig2.AdSlotParams adParam, LoaderFactory.LoadConfig request, @Nullable AdItemFilter itemFilter
    ) {
        LoaderFactory.LoadResult ldPack = LoaderFactory.prepareLoad(request, config, adParam, itemFilter);
        if (ldPack.loader == null) {
            if (!TextUtils.isEmpty(ldPack.message)) {
                AdLogger.setLogTags(this.logTag, logPrefix + ldPack.message);
            }
            return ldPack;
        }
        return ldPack;
    }

    /**
     * Dense ranking over an already sorted list: rank grows only when a price differs from the
     * previous one. Prices 10, 10, 8, 5 give ranks 1, 1, 2, 3. Candidates are changed in place and
     * the same list is returned.
     */
    @Override
    public List<AdCandidate> assignRanks(List<AdCandidate> adCandidates) {
        double oldValue = -999;
        int rank = 0;
        for (AdCandidate candidate : adCandidates) {
            double newValue = candidate.config.getEcpmPrice();
            if (oldValue != newValue) {
                rank += 1;
            }
            oldValue = newValue;
            candidate.index = rank;

            if (AdLogger.isDebug()) {
                AdLogger.setLogTags(this.logTag, logPrefix + StringDecoder.decode("") + candidate.config.getAdId() + StringDecoder.decode("") + newValue + StringDecoder.decode("") + rank);
            }
        }

        return adCandidates;
    }

    /**
     * Sorts in place with EcpmComparator, highest ecpm first, and returns the same list.
     * Collections.sort is stable, so equal prices keep their config order.
     */
    @Override
    public List<AdCandidate> sortByEcpm(List<AdCandidate> adCandidates, Comparator<AdCandidate> comparator) {
        Collections.sort(adCandidates, new EcpmComparator());
        return adCandidates;
    }

    public static final class EcpmComparator implements Comparator<AdCandidate> {
        @Override
        public int compare(AdCandidate o1, AdCandidate o2) {
            return compareEcpm(o1, o2);
        }

        /**
         * Swapping the arguments to Double.compare yields descending order: for 5.0 and 3.0 it
         * returns a negative value, so 5.0 sorts first.
         */
        public int compareEcpm(AdCandidate o1, AdCandidate o2) {
            double o1Ecpm = o1.config.getEcpmPrice();
            double o2Ecpm = o2.config.getEcpmPrice();
            if (o1 == o2) return 0;
            // 按 ecpm 从高到低排序
            return Double.compare(o2Ecpm, o1Ecpm);
        }
    }

    /**
     * Wraps each configured item in a new candidate, keeping config order. A null or empty config
     * list yields an empty list, while a null positionConfig throws.
     */
    @Override
    public List<AdCandidate> buildAdItems() {
        List<AdCandidate> candidates = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adList = positionConfig.getAdConfig();
        if ((adList != null) && (adList.size() > 0)) {
            for (PositionConfigBean.PositionConfigItem item : adList) {
                AdCandidate candidate = new AdCandidate();
                candidate.config = item;
                candidates.add(candidate);
            }
        }
        return candidates;
    }
}
