package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器存储
 */
public interface AdLoaderStore extends LoaderConfig {
    
    String storeKey = StringDecoder.decode("");
    
    /**
     * @param posId 广告位ID
     */
    void clearCache(String posId);
    
    /**
     * @param posId      广告位ID
     * @param adId       广告ID
     * @param adSource   广告来源
     * @param loadPart   调用方持有的加载器
     * @param checkCache 检查缓存
     */
    com.yao.guang.adcore.ad.loader.AdLoader[] getLoaders(String posId, @Nullable String adId, @Nullable String adSource, @Nullable com.yao.guang.adcore.ad.loader.AdLoader loadPart, boolean checkCache);
    
    /**
     * @param posId    广告位ID
     * @param adId     广告ID
     * @param adSource 广告来源
     */
    boolean hasLoader(String posId, @Nullable String adId, @Nullable String adSource);
    
    /**
     * @param posId      广告位ID
     * @param adId       广告ID
     * @param adSource   广告来源
     * @param checkCache 检查缓存
     */
    com.yao.guang.adcore.ad.loader.AdLoader getLoader(String posId, @Nullable String adId, @Nullable String adSource, boolean checkCache);
    
    /**
     * @param posId  广告位ID
     * @param loader 加载器
     */
    void putLoader(String posId, com.yao.guang.adcore.ad.loader.AdLoader loader);
    
    /**
     * @param posId 广告位ID
     * @param adId  广告ID
     */
    boolean checkLoader(String posId, String adId);
    
    /**
     * @param posId  广告位ID
     * @param loader 加载器
     */
    void replaceLoader(String posId, com.yao.guang.adcore.ad.loader.AdLoader loader);
    
    /**
     * @param posId    广告位ID
     * @param adId     广告ID
     * @param adSource 广告来源
     */
    com.yao.guang.adcore.ad.loader.AdLoader findLoader(String posId, @Nullable String adId, @Nullable String adSource);
    
    com.yao.guang.adcore.ad.loader.AdLoader loadAd(String posId, @Nullable String adId, @Nullable String adSource,
                                                   @Nullable com.yao.guang.adcore.ad.loader.AdLoader loadPart, boolean checkCache,
                                                   boolean isPrivileged);

    /**
     * @param posId  广告位ID
     * @param loader 加载器
     */
    void addLoader(String posId, com.yao.guang.adcore.ad.loader.AdLoader loader);

    /** Every queue of loaders the store holds. */
    java.util.Collection<? extends java.util.SortedSet<AdPriorityEntry>> getQueues();

    /** Every queue of loaders the store holds. */
    java.util.Collection<? extends java.util.SortedSet<AdPriorityEntry>> getLoaders();

    /** How many loaders the queue of {@code key} holds. */
    int countLoaders(String key, boolean silent);

    /** The loaders queued under {@code key}. */
    java.util.Set<AdPriorityEntry> getEntries(String key, boolean prune);

    /** Hands {@code listener} the loader stored under {@code key}. */
    default void register(String key, LoaderListener listener) {
        AdLoader loader = findLoader(key, null, null);
        if (loader != null) {
            listener.putLoader(key, loader);
        }
    }

    /** The loader stored under {@code key}. */
    default AdLoader addEntry(String key, boolean checkCache) {
        return getLoader(key, null, null, checkCache);
    }

    /** Takes {@code loader} out of the queue of {@code key}. */
    default void clearQueue(String key, AdLoader loader) {
        getEntries(key, false).removeIf(entry -> entry.loader == loader);
    }
}
