/*
 * Reads one fixed-size entry of a binary offset table, a tag word followed by a value word, in the
 * byte order the table reports.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetTableEntry extends BinaryTable.BaseOffsetEntry {
    public OffsetTableEntry(BinaryReader reader, BinaryTable.ByteOrderInfo byteOrderInfo, long baseOffset, int index) throws IOException {
        ByteBuffer intBuffer = ByteBuffer.allocate(4);
        intBuffer.order(byteOrderInfo.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each entry is 8 bytes. With index 3 and baseOffset 100, the entry starts at 124, the tag
        // is read at 124 and the value at 128.
        int entrySize = 8;
        int entryStart = index * entrySize;
        long entryOffset = baseOffset + entryStart;
        this.tag = reader.readWord(intBuffer, entryOffset);
        this.value = reader.readWord(intBuffer, entryOffset + 4L);
    }
}
