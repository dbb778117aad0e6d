/*
 * Collects, in call order, the loaders that one request started loading, then writes them all as a
 * single info log line once track is called. Nothing is cleared, so a later track repeats the
 * earlier loaders.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下一次请求投入加载的加载器，并在加载队列建好后把它们记到日志里（只留在本地）。
 */
public class LoaderTracker {

    private final String tag;

    /**
     * Keeps duplicates and insertion order, and record skips nulls.
     */
    private final List<AdLoader> loaders = new ArrayList<>();

    public LoaderTracker(String tag) {
        this.tag = tag;
    }

    public void record(AdLoader loader) {
        if (loader != null) {
            loaders.add(loader);
        }
    }

    /** 把记下的加载器与接手它们的队列写进日志 */
    public void track(AdLoadQueue queue, String tag) {
        StringBuilder sb = new StringBuilder();
        // The line starts with the constructor's tag, the call's tag, whether a queue was passed
        // (true or false) and the loader count, followed by one source:adId pair per loader.
        sb.append(this.tag).append(' ').append(tag).append(' ').append(queue != null).append(' ').append(loaders.size());
        for (AdLoader loader : loaders) {
            sb.append(' ').append(loader.getSourceName()).append(':').append(loader.adId);
        }
        AdLogger.info(LoaderTracker.class.getSimpleName(), sb.toString());
    }
}
