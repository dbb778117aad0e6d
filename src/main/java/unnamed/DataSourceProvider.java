package unnamed;

/**
 * 数据提供者
 */
public final class DataSourceProvider
        implements SourceSupplier {
    private final StreamSource.Factory source;

    public DataSourceProvider(StreamSource.Factory createDataSource) {
        this.source = createDataSource;
    }

    @Override
    public StreamSource get(int i) {
        return source.createSource();
    }
}
