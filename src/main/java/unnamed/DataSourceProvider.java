/*
 * Adapts an ExoPlayer DataSource.Factory to SourceSupplier, returning a new DataSource from the
 * factory on each get call, whatever the index.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * 数据提供者
 */
public final class DataSourceProvider
        implements SourceSupplier {
    private final DataSource.Factory source;

    public DataSourceProvider(DataSource.Factory createDataSource) {
        this.source = createDataSource;
    }

    @Override
    public DataSource get(int i) {
        return source.createDataSource();
    }
}
