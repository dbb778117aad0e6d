package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.cache.ForwardingCache;
import com.google.common.cache.LoadingCache;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutionException;

/**
 * A cache which forwards all its method calls to another cache.
 *
 * <p><b>Warning:</b> The methods of {@code ForwardingLoadingCache} forward <b>indiscriminately</b>
 * to the methods of the delegate. For example, overriding {@link #get} and {@link #apply} alone
 * <b>will not</b> change the behavior of {@link #getUnchecked}, which may lead to unexpected
 * results.
 */
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class ForwardingLoadingCache<K, V> extends ForwardingCache<K, V>
        implements LoadingCache<K, V> {

    @Override
    public abstract LoadingCache<K, V> delegate();

    @Override
    public V get(K key) throws ExecutionException {
        return delegate().get(key);
    }

    @Override
    public V getUnchecked(K key) {
        return delegate().getUnchecked(key);
    }

    @Override
    public ImmutableMap<K, V> getAll(Iterable<? extends K> keys) throws ExecutionException {
        return delegate().getAll(keys);
    }

    @Override
    public V apply(K key) {
        return delegate().apply(key);
    }

    @Override
    public void refresh(K key) {
        delegate().refresh(key);
    }

    /**
     * A simplified version of {@link ForwardingLoadingCache} where subclasses can pass in an already
     * constructed {@link LoadingCache} as the delegate.
     */
    public abstract static class SimpleForwardingLoadingCache<K, V>
            extends ForwardingLoadingCache<K, V> {

        private final LoadingCache<K, V> delegate;

        /** Constructor for use by subclasses. */
        public SimpleForwardingLoadingCache(LoadingCache<K, V> delegate) {
            this.delegate = Preconditions.checkNotNull(delegate);
        }

        @Override
        public final LoadingCache<K, V> delegate() {
            return delegate;
        }
    }
}
