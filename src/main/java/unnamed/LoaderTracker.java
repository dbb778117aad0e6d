package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点：记下一次广告请求投入加载的加载器，广告链建好后把它们与所在队列一并记入日志。
 */
public class LoaderTracker {

    private final String tag;

    private final List<AdLoader> loaders = new ArrayList<>();

    public LoaderTracker(String tag) {
        this.tag = tag;
    }

    public void add(AdLoader loader) {
        if (loader != null) {
            loaders.add(loader);
        }
    }

    public void record(AdLoader loader) {
        add(loader);
        if (loader != null) {
            AdLogger.d(tag, loaders.size(), loader.getSourceName(), loader.getPositionId(), loader.getEcpm());
        }
    }

    public void track(AdLoadQueue queue, String chainTag) {
        StringBuilder sb = new StringBuilder();
        for (AdLoader loader : loaders) {
            sb.append(loader.getSourceName()).append(':').append(loader.getPositionId())
                    .append(':').append(loader.getEcpm()).append(';');
        }
        AdLogger.d(tag, chainTag, queue != null ? queue.logTag : null, loaders.size(), sb.toString());
    }
}
