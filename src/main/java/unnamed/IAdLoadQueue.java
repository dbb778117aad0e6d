/*
 * Declares a queue of ad loaders that loads candidates tier by tier. The candidate list is set
 * through setLoaderQueue and loading starts with loadNext. Loaders report back through
 * onLoadStart, onLoadResult and onLoadFailed, and tryLoadNext says whether later tiers pause to
 * wait for a higher one.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告加载队列：按档位逐批发起候选加载器的加载，并在优先档位未出结果时暂停后续档位。
 */
public interface IAdLoadQueue {

    void setLoaderQueue(List<AdCandidate> queue);

    void setLogInfo(String logTag, String prefix, String suffix);

    void setSuffix(String key);

    /** 从第一批可加载的候选开始加载 */
    void loadNext();

    /** 加载器开始请求前 */
    void onLoadStart(AdLoader loader, boolean forced);

    /** 加载器有了结果之后 */
    void onLoadResult(AdLoader loader, boolean forced);

    void onLoadFailed(AdLoader loader, int code);

    /** @return true 表示后续加载因优先档位等待而暂停 */
    boolean tryLoadNext(AdLoader loader);

    /** @return o1 是否优于 o2 */
    boolean compare(AdLoader o1, AdLoader o2);

    String describeLoader(AdLoader loader);

    boolean isPaused();

    void pause();

    void clearQueue();

    void destroy();
}
