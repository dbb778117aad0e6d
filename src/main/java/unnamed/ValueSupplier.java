package unnamed;

public final class ValueSupplier implements Provider {

  public final DataSource holder;

  public ValueSupplier(DataSource holder) {
    this.holder = holder;
  }

  @Override
  public final Object get() {
    DataSource source = this.holder;
    ExoPlayerWrapper.ResourceUtils2.checkNotNull(source);
    return source;
  }
}
