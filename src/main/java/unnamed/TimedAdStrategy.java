/*
 * Ad slot loader that lets one loader run at a time and makes the others wait. dispatchLoader
 * records every loader in loadingState; the first one recorded becomes currentLoader, and each
 * later one is flagged queueWait and added once to the inherited pendingLoaders before the parent
 * dispatch runs. runLoaderAsync drops loaders that report they cannot request. The remaining
 * overrides return fixed answers: no loading needed, preloadable, never skipped, and showAd does
 * nothing.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class TimedAdStrategy extends AdSlotLoader {

    /** The loader whose turn it is; later ones wait in pendingLoaders. */
    private AdLoader currentLoader;
    /** The loaders dispatched, in order. */
    private final List<AdLoader> loadingState = new ArrayList<>();

    public TimedAdStrategy(RequestConfig requestConfig, PositionConfigBean configBean) {
        super(requestConfig, configBean);
        // logPrefix joins adUnitId, the request path and slotAlias so each log line names its
        // slot.
        logPrefix = StringDecoder.decode("") + adUnitId
                + StringDecoder.decode("") + requestConfig.getPath()
                + StringDecoder.decode("") + slotAlias + StringDecoder.decode("");
    }

    @Override
    public void runLoaderAsync(AdLoader adLoader) {
        long _indexStart = System.currentTimeMillis();

        // A loader that cannot request is logged and never reaches the parent's async run.
        if (!adLoader.canRequest()) {
            // 广告不可请求
            AdLogger.log(TAG, logPrefix + adLoader + StringDecoder.decode(""));
            long _indexEnd = System.currentTimeMillis() - _indexStart;
            if (_indexEnd > 1730700582764L) {
                System.out.println(_indexEnd + "");
            }
            return;
        }

        super.runLoaderAsync(adLoader);
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
    }

    @Override
    public boolean needsLoading() {
        long _indexStart = System.currentTimeMillis();
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
        // Always false for this strategy.
        return false;
    }

    @Override
    public void dispatchLoader(AdLoader adLoader) {
        long _indexStart = System.currentTimeMillis();
        AdLogger.logDetail(TAG, logPrefix + StringDecoder.decode(""), logTag);
        // 判断当前是否有正在进行请求
        if (currentLoader == null) {
            // With no current loader, recordState makes this loader the current one.
            recordState(loadingState, adLoader);
        } else {
            logBuffer.append(StringDecoder.decode(""));
            // Later loaders get queueWait = true before they are queued.
            markLoader(adLoader, false);
            recordState(loadingState, adLoader);
            queueLoader(adLoader);
        }
        // The parent dispatch runs in both branches, after the waiting flag and queue are set.
        super.dispatchLoader(adLoader);
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
    }

    @Override
    public boolean isPreloadable() {
        long _indexStart = System.currentTimeMillis();
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
        // Always true for this strategy.
        return true;
    }

    public boolean shouldSkip(AdLoader adLoader) {
        long _indexStart = System.currentTimeMillis();
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
        // Always false, so no loader is skipped here.
        return false;
    }

    /**
     * Shows nothing, whatever activity or callbackFlag is passed.
     */
    @Override
    public void showAd(Activity activity, int callbackFlag) {
        long _indexStart = System.currentTimeMillis();
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582764L) {
            System.out.println(_indexEnd + "");
        }
    }

    /**
     * Appends without a duplicate check, so a loader dispatched twice appears twice in
     * loadingState; only the first call sets currentLoader, and no code in this class clears it,
     * so later dispatches take the waiting branch.
     */
    private void recordState(List<AdLoader> state, AdLoader adLoader) {
        state.add(adLoader);
        if (currentLoader == null) {
            currentLoader = adLoader;
        }
    }

    /**
     * Passing active = false sets queueWait to true.
     */
    private void markLoader(AdLoader adLoader, boolean active) {
        adLoader.queueWait = !active;
    }

    /**
     * The contains check keeps each loader at most once in pendingLoaders, even when it is
     * dispatched twice.
     */
    private void queueLoader(AdLoader adLoader) {
        if (!pendingLoaders.contains(adLoader)) {
            pendingLoaders.add(adLoader);
        }
    }
}
