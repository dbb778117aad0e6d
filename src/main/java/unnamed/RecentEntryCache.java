/*
 * Adds to a map-backed cache two volatile slots holding the most recent entry and the one before
 * it. get tries getIfPresent first. On a miss it calls getUncached, stores any non-null result as
 * the newest entry and pushes the old newest into previousEntry. When the parent cache misses,
 * getIfPresent checks these two slots by key identity, and a hit on the older slot swaps the two
 * slots. clear empties the parent cache and both slots.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.cache.AbstractCache;

import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Cache that additionally holds the two most recently retrieved entries in memory.
 */
@ElementTypesAreNonnullByDefault
public final class RecentEntryCache<K, V> extends AbstractCache<K, V> {
    @CheckForNull
    private transient volatile Entry<K, V> recentEntry;
    @CheckForNull
    private transient volatile Entry<K, V> previousEntry;

    public RecentEntryCache(Map<K, V> map) {
        super(map);
    }

    private void cacheEntry(K key, V value) {
        promoteEntry(new Entry<>(key, value));
    }

    private void promoteEntry(Entry<K, V> nextEntry) {
        // The old recent entry is saved before it is overwritten, so it moves down one slot and
        // the older previous entry is dropped.
        this.previousEntry = this.recentEntry;
        this.recentEntry = nextEntry;
    }

    @Override
    @CheckForNull
    public V get(Object key) {
        Preconditions.checkNotNull(key);
        V value = this.getIfPresent(key);
        if (value != null) {
            return value;
        } else if ((value = getUncached(key)) != null) {
            // The key is cast to K without a check; the entry is built with the caller's key
            // object.
            cacheEntry((K) key, value);
            return value;
        }
        return null;
    }

    @Override
    public void clear() {
        super.clear();
        this.recentEntry = null;
        this.previousEntry = null;
    }

    @Override
    @CheckForNull
    public V getIfPresent(@CheckForNull Object key) {
        V value = super.getIfPresent(key);
        if (value != null) {
            return value;
        } else {
            Entry<K, V> recentEntry = this.recentEntry;
            // Keys are compared with ==, so an equal but distinct key object misses here.
            if (recentEntry != null && recentEntry.key == key) {
                return recentEntry.value;
            }
            Entry<K, V> previousEntry2 = this.previousEntry;
            if (previousEntry2 != null && previousEntry2.key == key) {
                // promoteEntry swaps the slots: with recent A and previous B, a lookup of B leaves
                // recent B and previous A.
                this.promoteEntry(previousEntry2);
                return previousEntry2.value;
            }
        }
        return null;
    }

    public static final class Entry<K, V> {
        public final K key;
        public final V value;


        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
