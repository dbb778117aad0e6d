/*
 * Immutable value holding a chunk's offset, length, flags, sequence number, its index among count
 * chunks, and the byte array as passed in.
 */
package unnamed;

public final class ChunkInfo {
  public final int length;
  public final int flags;
  public final int offset;
  public final int sequence;
  public final int index;
  public final int count;
  public final byte[] data;

  public ChunkInfo(int offset, int length, int flags, int sequence, int index, int count, byte[] data) {
    this.offset = offset;
    this.length = length;
    this.flags = flags;
    this.sequence = sequence;
    this.index = index;
    this.count = count;
    this.data = data;
  }
}
