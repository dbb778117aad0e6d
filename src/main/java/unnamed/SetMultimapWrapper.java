/*
 * A SetMultimap view of a delegate multimap that exposes only the entries accepted by an entry
 * predicate. ForwardingMultimapBase does the filtering and holds the delegate. The overrides here
 * narrow its Collection results to Set, and createEntries supplies the filtered entry set the base
 * builds on.
 */
package unnamed;

import com.google.common.collect.SetMultimap;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Set-valued multimap backed by a delegate, with its entries restricted by an entry predicate.
 */
@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class SetMultimapWrapper<K, V>
    extends ForwardingMultimapBase<K, V> implements SetMultimap<K, V> {

  public SetMultimapWrapper(MultimapDelegate<K, V> delegate, KeyPredicate<? super Map.Entry<K, V>> predicate) {
    super(delegate, predicate);
  }

  @Override
  public Set<Map.Entry<K, V>> entries() {
    // These casts assume the base returns Set instances for a set-valued delegate; any other
    // result throws ClassCastException at the call site.
    return (Set<Map.Entry<K, V>>) super.entries();
  }

  @Override
  public Set<V> get(@ParametricNullness K key) {
    return (Set<V>)super.get(key);
  }

  @Override
  public Set<V> removeAll(@CheckForNull Object key) {
    return (Set<V>)super.removeAll(key);
  }

  @Override
  public Set<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
    return (Set<V>)super.replaceValues(key, values);
  }

  @Override
  @SuppressWarnings("unchecked")
  public MultimapDelegate<K, V> delegate() {
    // Unchecked cast of the base class's multimap field back to the delegate type passed to the
    // constructor.
    return (MultimapDelegate<K, V>) multimap;
  }

  @Override
  public Set<Map.Entry<K, V>> createEntries() {
    // Sets.filter returns a live view: changes to the delegate show through, and adding an entry
    // that fails the predicate throws IllegalArgumentException.
    return Sets.filter(delegate().entries(), entryPredicate());
  }

}
