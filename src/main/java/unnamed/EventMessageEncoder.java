/*
 * Turns an EventMessage into bytes: the scheme ID and value as zero-terminated strings, then the
 * duration and id as big-endian 64-bit longs, then the raw message data. One buffer and stream
 * pair is reset and reused by every encode call.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serializes an {@link EventMessage} into a byte array.
 */
public final class EventMessageEncoder {

  /**
   * Reused across calls; 512 is only the initial capacity, and the buffer grows as needed.
   */
  private final ByteArrayOutputStream byteArrayOutputStream;
  private final DataOutputStream dataOutputStream;

  public EventMessageEncoder() {
    byteArrayOutputStream = new ByteArrayOutputStream(512);
    dataOutputStream = new DataOutputStream(byteArrayOutputStream);
  }

  private static void writeNullTerminatedString(DataOutputStream stream, String value)
      throws IOException {
    // writeBytes keeps only the low eight bits of each char, so each character becomes exactly one
    // byte.
    stream.writeBytes(value);
    stream.writeByte(0);
  }

  public byte[] encode(EventMessage eventMessage) {
    byteArrayOutputStream.reset();
    try {
      writeNullTerminatedString(dataOutputStream, eventMessage.schemeIdUri);
      // A null value is thus written as a lone zero byte.
      String value = eventMessage.value != null ? eventMessage.value : ""; // value field defaults to empty string
      writeNullTerminatedString(dataOutputStream, value);
      dataOutputStream.writeLong(eventMessage.durationMs);
      dataOutputStream.writeLong(eventMessage.id);
      dataOutputStream.write(eventMessage.messageData);
      dataOutputStream.flush();
      // toByteArray returns a fresh copy, so the reset on the next call leaves earlier results
      // unchanged.
      return byteArrayOutputStream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e); // Unexpected error writing to ByteArrayOutputStream.
    }
  }
}
