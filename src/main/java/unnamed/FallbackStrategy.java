/*
 * Runs the local ad chain without a bid round: startFetch marks the round done and starts loading,
 * and the running flag blocks re-entry until onComplete, stop or reload clears it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 普通（非自动）策略：不向后台请求竞价配置，直接按本地配置的广告链依次加载。
 */
public class FallbackStrategy implements AdConfig {

    private final AdLoadQueue queue;

    private final AtomicBoolean running = new AtomicBoolean(false);

    public FallbackStrategy(AdLoadQueue queue) {
        this.queue = queue;
    }

    @Override
    public void startFetch() {
        // Only the first call while not running proceeds; reload clears the flag first so its own
        // call gets through.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        // 没有远端竞价这一轮，直接视为已有结果
        queue.hasBidRound = true;
        queue.isPreferBid = false;
        loadNextSource();
    }

    @Override
    public void loadNextSource() {
        if (queue.subManager != null) {
            queue.subManager.startLoading();
        }
        queue.checkAndLoad();
    }

    @Override
    public boolean canProceed() {
        // False once stopped or when the queue has nothing left.
        return running.get() && !queue.isEmpty();
    }

    @Override
    public void onComplete() {
        running.set(false);
    }

    @Override
    public void updateHasAd() {
        // Loading is triggered again only when the queue has a loader available.
        if (queue.findAvailableLoader() != null) {
            queue.checkAndLoad();
        }
    }

    @Override
    public Runnable getStarter() {
        return () -> {
            queue.isEnabled = true;
            startFetch();
        };
    }

    @Override
    public void reload() {
        running.set(false);
        startFetch();
    }

    @Override
    public void stop() {
        running.set(false);
    }
}
