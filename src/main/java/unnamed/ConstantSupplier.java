package unnamed;

public final class ConstantSupplier implements Supplier {
    public final ProvidedObject value;

    public ConstantSupplier(ProvidedObject value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        ProvidedObject current = this.value;
        ExoPlayerWrapper.ResourceUtils2.checkNotNull(current);
        return current;
    }
}
