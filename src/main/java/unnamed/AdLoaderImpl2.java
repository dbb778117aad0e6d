/*
 * A channel that remembers each loader passed to request and refuses that loader afterwards.
 * canLoad also requires the loader's own canRequest to be true.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 按广告类型划分的加载通道。经它发起过请求的加载器不再放行。
 */
public class AdLoaderImpl2 implements AdLoaderFactory2 {

    private final String type;

    private int priority = LoaderProvider.AbstractLoaderFactory.DEFAULT_PRIORITY;

    /**
     * Weak keys let a loader be garbage-collected once nothing else holds it, so this set does not
     * keep loaders alive.
     */
    private final Set<AdLoader> requested = Collections.newSetFromMap(new WeakHashMap<>());

    public AdLoaderImpl2(String type) {
        this.type = type;
    }

    @Override
    public synchronized boolean canLoad(AdLoader loader) {
        return loader != null && !requested.contains(loader) && loader.canRequest();
    }

    @Override
    public synchronized void request(AdLoader loader, boolean forced) {
        if (loader != null) {
            // Adding the same loader twice leaves one entry, because it is a set.
            requested.add(loader);
        }
    }

    @Override
    public String getChannelName() {
        return type;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
