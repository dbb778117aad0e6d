package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteOffsetReader extends BinaryLayout.TableEntry {
 public ByteOffsetReader(BinaryReader reader, BinaryLayout.Header header,
                            int index) throws IOException {
   ByteBuffer buffer = ByteBuffer.allocate(4);
   buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
   // Reads the 4-byte field at offset 28 of the entry at the given index.
   value = reader.readWord(buffer, header.tableOffset +
       index * header.entrySize + 28L);
 }
}
