package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A destination to which bytes can be written. Unlike an {@link OutputStream}, a
 * {@code ByteSink} is not an open, stateful stream that can be written to and closed. Instead, it is a
 * supplier of output streams.
 *
 * <p>The writing methods in this class open a new {@code OutputStream}, write some data to it, and close the
 * stream.
 *
 * <p>An implementation of {@code ByteSink} need only implement {@link #openStream}.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible // I/O
public abstract class ByteSink {

    /**
     * Returns a {@link CharSink} view of this {@code ByteSink} that uses the given {@code charset} for encoding.
     *
     * @return a {@code CharSink} view of this {@code ByteSink}
     */
    public CharSink asCharSink(Charset charset) {
        return new AsCharSink(charset);
    }

    /**
     * Opens a new {@link OutputStream} for writing to this sink.
     *
     * <p>The caller is responsible for ensuring that the returned stream is closed.
     *
     * @throws IOException if an I/O error occurs in the process of opening the stream
     */
    public abstract OutputStream openStream() throws IOException;

    /**
     * Opens a new buffered {@link OutputStream} for writing to this sink, wrapping the stream from
     * {@link #openStream()} unless it already is a {@link BufferedOutputStream}.
     *
     * <p>The caller is responsible for ensuring that the returned stream is closed.
     *
     * @throws IOException if an I/O error occurs in the process of opening the stream
     */
    public OutputStream openBufferedStream() throws IOException {
        OutputStream out = openStream();
        return out instanceof BufferedOutputStream ? (BufferedOutputStream) out : new BufferedOutputStream(out);
    }

    /**
     * Writes all the given bytes to this sink.
     *
     * @throws IOException if an I/O occurs in the process of writing to this sink
     */
    public void write(byte[] bytes) throws IOException {
        Preconditions.checkNotNull(bytes);

        Closer closer = Closer.create();
        try {
            OutputStream out = closer.register(openStream());
            out.write(bytes);
            out.flush();
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }

    /**
     * Writes all the bytes from the given {@code InputStream} to this sink. Does not close {@code input}.
     *
     * @return the number of bytes written
     * @throws IOException if an I/O occurs in the process of reading from {@code input} or writing to this sink
     */
    @CanIgnoreReturnValue
    public long copyFrom(InputStream input) throws IOException {
        Preconditions.checkNotNull(input);

        Closer closer = Closer.create();
        try {
            OutputStream out = closer.register(openStream());
            long written = ByteStreams.copy(input, out);
            out.flush();
            return written;
        } catch (Throwable e) {
            throw closer.rethrow(e);
        } finally {
            closer.close();
        }
    }


    /**
     * A char sink that encodes written characters with a charset and writes resulting bytes to this byte sink.
     */
    public final class AsCharSink extends CharSink {

        private final Charset charset;

        private AsCharSink(Charset charset) {
            this.charset = Preconditions.checkNotNull(charset);
        }

        @Override
        public Writer openStream() throws IOException {
            return new OutputStreamWriter(ByteSink.this.openStream(), charset);
        }

        @Override
        public String toString() {
            return ByteSink.this.toString() + ".asCharSink(" + charset + ")";
        }
    }
}
