package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.base.Preconditions;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link InputStream} that loads data from a {@link DataSource} on demand.
 */
public final class DataSourceInputStream extends InputStream {

    private final DataSource dataSource;
    private final DataSpec dataSpec;
    private final byte[] singleByte;

    private boolean opened = false;
    private boolean closed = false;
    private long bytesRead;

    /**
     * Constructs a new instance to read data from {@code dataSource}.
     *
     * @param dataSource  The data source to read.
     * @param dataSpec The {@link DataSpec} defining the data to be read.
     */
    public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        singleByte = new byte[1];
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            dataSource.close();
            closed = true;
        }
    }

    @Override
    public int read() throws IOException {
        int returnValue = read(singleByte);
        return returnValue == -1 ? -1 : singleByte[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        Preconditions.checkState(!closed);
        openIfNeeded();
        int bytesRead = dataSource.read(buffer, offset, length);
        if (bytesRead == -1) {
            return -1;
        } else {
            this.bytesRead += bytesRead;
            return bytesRead;
        }
    }

    /** Returns the total number of bytes that have been read. */
    public long getBytesRead() {
        return bytesRead;
    }

    /**
     * Ensures {@link DataSource#open(DataSpec)} has been called, but does not read.
     */
    public void ensureOpened() throws IOException {
        openIfNeeded();
    }

    private void openIfNeeded() throws IOException {
        if (!opened) {
            dataSource.open(dataSpec);
            opened = true;
        }
    }

}
