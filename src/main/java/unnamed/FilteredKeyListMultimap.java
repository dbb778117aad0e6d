/*
 * Wraps a ValueListMultimap together with a key predicate. get, removeAll and replaceValues narrow
 * their result from the superclass to List by casting. The casts hold only while the superclass
 * hands back List values for this delegate; any other collection type would throw
 * ClassCastException at the call site.
 */
package unnamed;

import com.google.common.collect.ForwardingMultimap;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;

import java.util.List;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class FilteredKeyListMultimap<K, V> extends ForwardingMultimap<K, V>
        implements ValueListMultimap<K, V> {
    public FilteredKeyListMultimap(ValueListMultimap<K, V> unfiltered, KeyPredicate<? super K> keyPredicate) {
        super(unfiltered, keyPredicate);
    }

    @Override
    public ValueListMultimap<K, V> delegate() {
        // The cast assumes the delegate is the ValueListMultimap given to the constructor.
        return (ValueListMultimap<K, V>) super.delegate();
    }

    @Override
    public List<V> get(@ParametricNullness K key) {
        return (List<V>) super.get(key);
    }

    @Override
    public List<V> removeAll(@CheckForNull Object key) {
        return (List<V>) super.removeAll(key);
    }

    @Override
    public List<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
        return (List<V>) super.replaceValues(key, values);
    }
}
