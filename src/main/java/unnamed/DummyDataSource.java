/*
 * An ExoPlayer DataSource that never yields data: open always throws IOException and read throws
 * UnsupportedOperationException, while listener registration and close do nothing and getUri is
 * null. It serves where a DataSource is required but must never be read.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Map;

public final class DummyDataSource implements DataSource {
    public static final DummyDataSource INSTANCE = new DummyDataSource();
    /**
     * The factory creates a fresh instance on each call rather than handing out INSTANCE.
     */
    public static final DataSource.Factory FACTORY = () -> new DummyDataSource();

    @Override
    public void addTransferListener(TransferListener listener) {
    }

    @Override
    public void close() {
    }

    @Override
    @Nullable
    public Uri getUri() {
        return null;
    }

    private DummyDataSource() {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new IOException("DummyDataSource cannot be opened");
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map getResponseHeaders() {
        // Delegates to the interface's default implementation.
        return DataSource.super.getResponseHeaders();
    }
}
