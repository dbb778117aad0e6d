/*
 * Holds a byte array and an int offset as two public final fields.
 */
package unnamed;

public final class ByteChunk {
    public final byte[] data;
    public final int offset;

    public ByteChunk(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
