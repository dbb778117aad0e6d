package unnamed;

import com.google.android.exoplayer2.util.Assertions;

public final class ConstantSupplier implements Supplier {
    public final ProvidedObject value;

    public ConstantSupplier(ProvidedObject value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        ProvidedObject current = this.value;
        Assertions.checkNotNull(current);
        return current;
    }
}
