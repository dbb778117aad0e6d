/*
 * Creates interners that return one canonical instance for each group of equal objects, plus an
 * adapter that exposes an interner as a Guava Function. InternerBuilder collects key strength and
 * concurrency level on a MapMaker, and build turns it into a StrongInterner whose map stores each
 * canonical object as a key with a dummy value. intern looks an object up and, on a miss, tries to
 * insert it. It retries until it finds a stored key or its own insert succeeds.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Function;
import com.google.common.collect.Interner;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Equivalence;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.MapMaker;
import com.google.common.collect.MapMakerInternalMap;

import javax.annotation.CheckForNull;

/**
 * {@link Interner} 构建器和工厂方法。
 *
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class Interners {
  private Interners() {}

  /**
   * {@code Interner} 构建器。
   *
   */
  public static class InternerBuilder {
    /**
     * strong() and weak() only flip a flag that build applies, so whichever of them is called last
     * before build decides the key strength.
     */
    private final MapMaker mapMaker = new MapMaker();
    private boolean strongKeys = true;

    private InternerBuilder() {}

    /** 构造新的 {@code Interner}。 */
    public <E> Interner<E> build() {
      if (!strongKeys) {
        mapMaker.weakKeys();
      }
      // Every build returns a StrongInterner; weak keys take effect only through the weakKeys
      // setting on the MapMaker it receives.
      return new StrongInterner<E>(mapMaker);
    }

    /**
     * 实例使用强引用保存其键，从而使它们不会被垃圾回收。
     *
     * <p>注意：此对象保存的实际比较方法是 {@link Equivalence#equals()}。
     */
    public InternerBuilder strong() {
      strongKeys = true;
      return this;
    }

    /**
     * 设置内部 map 的参数。
     */
    public InternerBuilder concurrencyLevel(int concurrencyLevel) {
      mapMaker.concurrencyLevel(concurrencyLevel);
      return this;
    }

    /**
     * 实例使用弱引用保存其键，从而使它们在没有对它们的强引用的情况下有资格进行垃圾回收。
     *
     * <p>注意：此对象保存的实际比较方法是 {@link Equivalence#equals()}。
     */
    @GwtIncompatible("java.lang.ref.WeakReference")
    public InternerBuilder weak() {
      strongKeys = false;
      return this;
    }
  }

  /**
   * 返回一个新的 {@code Interner} 实例。这个 {@code Interner} 持有对存储的值的强引用，存储的值不会被回收。如果需要回收不再使用的值，
   * 请使用 {@link #weakInterner()}。
   */
  public static <E> Interner<E> strongInterner() {
    return newBuilder().strong().build();
  }

  /**
   * 返回一个新的 {@code Interner} 实例。这个 {@code Interner} 保存对存储实例的弱引用
   *
   */
  @GwtIncompatible("java.lang.ref.WeakReference")
  public static <E> Interner<E> weakInterner() {
    return newBuilder().weak().build();
  }

  /**
   * 返回 {@code Interner} 的新构建器。默认情况下，构建的 {@code Interner} 将使用强引用来持有其值引用
   * 并使用 {@link Equivalence#equals()} 来比较值。
   */
  public static InternerBuilder newBuilder() {
    return new InternerBuilder();
  }

  /**
   * 返回调用给定 {@code Interner} 的函数。当用户需要 {@code Function} 而不是 {@code Interner} 时，这特别有用。
   */
  public static <E> Function<E, E> asFunction(Interner<E> interner) {
    // A null interner is rejected here with NullPointerException rather than on the first apply.
    return new InternerFunction<E>(Preconditions.checkNotNull(interner));
  }

  public static class InternerFunction<E> implements Function<E, E> {

    private final Interner<E> interner;

    public InternerFunction(Interner<E> interner) {
      this.interner = interner;
    }

    @Override
    public E apply(E input) {
      return interner.intern(input);
    }

    @Override
    public boolean equals(@CheckForNull Object other) {
      // Two functions are equal when they wrap equal interners, and hashCode uses that same
      // interner, so equal functions hash alike.
      if (other instanceof InternerFunction) {
        InternerFunction<?> that = (InternerFunction<?>) other;
        return interner.equals(that.interner);
      }

      return false;
    }

    @Override
    public int hashCode() {
      return interner.hashCode();
    }
  }

  /** {@link Interner} 的默认实现。 */
  @VisibleForTesting
  public static final class StrongInterner<E> implements Interner<E> {
    // 内部映射按 Equivalence#equals() 比较键。
    @VisibleForTesting
    public final MapMakerInternalMap<E, MapMaker.Dummy, ?, ?> map;

    private StrongInterner(MapMaker mapMaker) {
      // keyEquivalence makes the map compare keys with equals, also when weak keys are set; the
      // values are placeholders only.
      this.map = MapMakerInternalMap.createWithDummyValues(mapMaker.keyEquivalence(Equivalence.equals()));
    }

    @Override
    public E intern(E sample) {
      MapMakerInternalMap.InternalEntry entry;
      do {
        entry = map.getEntry(sample);
        if (entry != null) {
          E canonical = (E) entry.getKey();
          // A found entry can carry a null key once a weakly held key has been collected, and that
          // case falls through to the insert.
          if (canonical != null) {
            return canonical;
          }
        }
        MapMaker.Dummy sneaky = map.putIfAbsent(sample, MapMaker.Dummy.VALUE);
        // A null return means this call stored sample, which becomes the canonical instance.
        if (sneaky == null) {
          return sample;
        }
        // 其他线程已放入相同的键，重新查找其条目。
      } while (true);
    }
  }
}
