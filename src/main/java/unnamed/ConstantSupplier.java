/*
 * A Guava Supplier that always returns the object it was built with, checking through ExoPlayer
 * Assertions on each get that the object is not null.
 */
package unnamed;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.base.Supplier;

public final class ConstantSupplier implements Supplier {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        Object current = this.value;
        Assertions.checkNotNull(current);
        return current;
    }
}
