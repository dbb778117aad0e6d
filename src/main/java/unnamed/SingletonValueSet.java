package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.AbstractSet;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Provides a mechanism for obtaining a singleton set whose content matches the current value of the
 * value associated with a given key in a map.
 */
@ElementTypesAreNonnullByDefault
public final class SingletonValueSet<E> extends AbstractSet<E> {
  /**
   * The map storing the current value associated with the element provided by key.
   */
  private final Map<?, E> map;
  /** The key fixed for each implementation of this set. */
  private final Object key;
  /**
   * @param map the map storing the current value for the element provided by {@code key}
   * @param key the key fixed for this set
   */
  public SingletonValueSet(Map<?, E> map, Object key) {
    this.map = Preconditions.checkNotNull(map);
    this.key = Preconditions.checkNotNull(key);
  }
  /**
   * Returns the value provided by the map associated with the fixed key if non-null, otherwise
   * returns null.
   */
  @CheckForNull
  private E getValue() {
    return map.get(key);
  }
  /** Returns {@code true} if the current value of the value provided by the map is equal to it. */
  @Override
  public boolean contains(@CheckForNull Object element) {
    E value = getValue();
    return value != null && value.equals(element);
  }
  /** Returns 1 if a value is provided by the map for the fixed key and 0 otherwise. */
  @Override
  public int size() {
    return getValue() == null ? 0 : 1;
  }
  /**
   * Returns a {@code ElementIterator<E>} whose content is the element provided by the map for the
   * fixed key if non-null, otherwise returns the empty iterator.
   */
  @Override
  public ElementIterator<E> iterator() {
    E value = getValue();
    return value == null
        ? ImmutableSet.<E>of().iterator()
        : Iterators.singletonIterator(value);
  }
}
