package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A file read at given positions: each read fills the buffer's bytes from a position of the file. */
public interface DataSource {

    /** Reads the 4-byte word at {@code position}, in the buffer's byte order, as an unsigned value. */
    long read(ByteBuffer buffer, long position) throws IOException;
}
