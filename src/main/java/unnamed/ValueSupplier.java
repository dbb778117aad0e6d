/*
 * Guava Supplier returning the DataSource given at construction, passing it through
 * Assertions.checkNotNull on every get().
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.base.Supplier;

public final class ValueSupplier implements Supplier {

  public final DataSource holder;

  public ValueSupplier(DataSource holder) {
    this.holder = holder;
  }

  @Override
  public final Object get() {
    // The same instance is returned on every call.
    DataSource source = this.holder;
    Assertions.checkNotNull(source);
    return source;
  }
}
