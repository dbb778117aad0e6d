/*
 * Starts at once every loader in the queue that has neither loaded nor is loading. Later, each
 * call for another source starts the first such loader left. Once none is left, it marks itself
 * not running and hands the queue to startNormal.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 自动策略的加载方式：同时启动队列上尚未开始的广告源，全部返回后由队列选出要展示的加载器。
 */
public class VideoConfig implements AdConfig {

    private final AdLoadQueue queue;
    private volatile boolean running;

    public VideoConfig(AdLoadQueue queue) {
        this.queue = queue;
    }

    private static boolean isStarted(AdLoader loader) {
        return loader.loaded || loader.isLoading();
    }

    @Override
    public void startFetch() {
        running = true;
        AdLoader loader = queue.head;
        while (loader != null) {
            // next is read before startLoad runs, so the walk follows the link as it was before
            // that loader started.
            AdLoader next = loader.getNext();
            if (!isStarted(loader)) {
                loader.startLoad();
            }
            loader = next;
        }
    }

    @Override
    public void loadNextSource() {
        AdLoader loader = queue.head;
        // Skips loaders that have loaded or are loading; when all have, the round is over and
        // onComplete runs.
        while (loader != null && isStarted(loader)) {
            loader = loader.getNext();
        }
        if (loader != null) {
            loader.startLoad();
        } else {
            onComplete();
        }
    }

    @Override
    public boolean canProceed() {
        // False after stop or onComplete, and whenever the queue is empty.
        return running && !queue.isEmpty();
    }

    @Override
    public void onComplete() {
        running = false;
        queue.startNormal();
    }

    @Override
    public void updateHasAd() {
        if (queue.hasLoader()) {
            queue.startNormal();
        }
    }

    @Override
    public Runnable getStarter() {
        return this::startFetch;
    }

    @Override
    public void stop() {
        running = false;
    }
}
