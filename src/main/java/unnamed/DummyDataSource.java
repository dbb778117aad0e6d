package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Map;

public final class DummyDataSource implements StreamDataSource {
    public static final DummyDataSource INSTANCE = new DummyDataSource();
    public static final StreamDataSource.Factory FACTORY = () -> new DummyDataSource();

    @Override
    public void addTransferListener(DataTransferListener listener) {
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
        return StreamDataSourceDefaults.getResponseHeaders(this);
    }
}
