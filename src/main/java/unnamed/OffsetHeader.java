/*
 * Header that reads its value from a data source at a position computed from the header info and
 * an index, using the byte order the header info specifies.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetHeader extends Box.Header {

    public OffsetHeader(DataSource dataSource, Box.HeaderInfo head, int index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        ByteOrder order = head.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        buffer.order(order);

        // Example: offset 100, size 16 and index 2 give 100 + 32 + 44 = 176.
        long readPosition = head.offset + index * head.size + 44L;
        value = dataSource.read(buffer, readPosition);
    }
}
