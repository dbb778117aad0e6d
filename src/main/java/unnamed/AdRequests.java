package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * What a take from the loader queues asks for (see {@link LoaderQueueCache#acquireLoader}): the
 * queue key, whether the loader is only looked at or taken, the placement and tag to match, the
 * loader already in hand, and whether blocked and idle loaders are skipped.
 */
public final class AdRequests {
    private final String key;
    private final boolean peek;
    private final String slot;
    private final String tag;
    private final AdLoader currentLoader;
    private final boolean filtered;
    private final boolean silent;

    private AdRequests(AdRequestBuilder builder) {
        key = builder.key;
        peek = builder.peek;
        slot = builder.slot;
        tag = builder.tag;
        currentLoader = builder.currentLoader;
        filtered = builder.filtered;
        silent = builder.silent;
    }

    public String getKey() {
        return key;
    }

    /** True when the loader found stays in the queue unused. */
    public boolean isPeek() {
        return peek;
    }

    public String getSlot() {
        return slot;
    }

    public String getTag() {
        return tag;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    /** True when loaders the filter blocks are passed over. */
    public boolean isFiltered() {
        return filtered;
    }

    /** True when idle loaders are not passed over nor logged. */
    public boolean isSilent() {
        return silent;
    }

    /** Builds a request; the ad-code and the queue forms name the same settings. */
    public static final class AdRequestBuilder {
        private final String key;
        private boolean peek;
        private String slot;
        private String tag;
        private AdLoader currentLoader;
        private boolean filtered;
        private boolean silent;

        private AdRequestBuilder(String key) {
            this.key = key;
        }

        public static AdRequestBuilder forAdCode(String key) {
            return new AdRequestBuilder(key);
        }

        public static AdRequestBuilder forQueue(String key) {
            return new AdRequestBuilder(key);
        }

        /** True takes the loader out for use, false only looks. */
        public AdRequestBuilder setLoad(boolean load) {
            this.peek = !load;
            return this;
        }

        public AdRequestBuilder takeFromQueue(boolean take) {
            return setLoad(take);
        }

        public AdRequestBuilder setAdSlot(String slot) {
            this.slot = slot;
            return this;
        }

        public AdRequestBuilder setUnit(String tag) {
            this.tag = tag;
            return this;
        }

        public AdRequestBuilder setLoader(AdLoader loader) {
            this.currentLoader = loader;
            return this;
        }

        public AdRequestBuilder currentLoader(AdLoader loader) {
            return setLoader(loader);
        }

        public AdRequestBuilder setFromCache(boolean filtered) {
            this.filtered = filtered;
            return this;
        }

        public AdRequestBuilder strict(boolean filtered) {
            return setFromCache(filtered);
        }

        public AdRequestBuilder setSync(boolean silent) {
            this.silent = silent;
            return this;
        }

        public AdRequestBuilder checkReady(boolean silent) {
            return setSync(silent);
        }

        /** Takes no part in the take itself: the queue's own filter decides (see {@link #strict}). */
        public AdRequestBuilder filter(Object filter) {
            return this;
        }

        /** Takes no part in the take itself: the caller hears of the loader it gets back. */
        public AdRequestBuilder listener(Object listener) {
            return this;
        }

        public AdRequests build() {
            return new AdRequests(this);
        }
    }
}
