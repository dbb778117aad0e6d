/*
 * Turns every primitive, string, array and buffer into single bytes, least significant byte first,
 * so one method, putByteImpl, receives all the data. Each public put method hands off to a
 * matching Impl method. The Impl methods split the value into bytes, or into smaller values that
 * split further: floats go through putIntImpl, doubles through putLongImpl, and strings through
 * putBytesImpl. putObject lets a Funnel write an object's parts back into this same sink.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.hash.ElementTypesAreNonnullByDefault;
import com.google.common.hash.Funnel;
import com.google.common.hash.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * An abstract base class for implementing {@link ByteSink} by writing every value as single bytes,
 * low byte first.
 */
@CanIgnoreReturnValue
@ElementTypesAreNonnullByDefault
public abstract class AbstractByteHasher implements ByteSink {

  @Override
  public HashBuilder putBytes(byte[] bytes) {
    return putBytesImpl(bytes);
  }

  @Override
  public HashBuilder putUnencodedChars(CharSequence charSequence) {
    return putUnencodedCharsImpl(charSequence);
  }

  @Override
  public HashBuilder putChar(char input) {
    return putCharImpl(input);
  }

  @Override
  public HashBuilder putInt(int input) {
    return putIntImpl(input);
  }

  @Override
  public HashBuilder putDouble(double input) {
    return putDoubleImpl(input);
  }

  @Override
  public HashBuilder putFloat(float input) {
    return putFloatImpl(input);
  }

  @Override
  public HashBuilder putLong(long input) {
    return putLongImpl(input);
  }

  @Override
  public HashBuilder putShort(short input) {
    return putShortImpl(input);
  }

  @Override
  public <T> ByteSink putObject(
      @ParametricNullness T instance, Funnel<? super T> funnel) {
    // The funnel calls put methods on this sink, so the object's bytes join the same stream, and
    // the sink itself is returned.
    funnel.funnel(instance, this);
    return this;
  }

  @Override
  public HashBuilder putString(CharSequence charSequence, Charset charset) {
    return putStringImpl(charSequence, charset);
  }

  @Override
  public HashBuilder putBuffer(ByteBuffer buffer) {
    return putBufferImpl(buffer);
  }

  @Override
  public HashBuilder putBoolean(boolean input) {
    return putBooleanImpl(input);
  }

  @Override
  public HashBuilder putBytesRange(byte[] bytes, int off, int len) {
    return putBytesRangeImpl(bytes, off, len);
  }

  @Override
  public ByteSink putStringImpl(CharSequence charSequence, Charset charset) {
    // The string is encoded with the charset first, so its bytes depend on the charset.
    // putUnencodedChars instead always writes two bytes per char.
    return putBytesImpl(charSequence.toString().getBytes(charset));
  }

  @Override
  public ByteSink putUnencodedCharsImpl(CharSequence charSequence) {
    for (int i = 0, len = charSequence.length(); i < len; i++) {
      putCharImpl(charSequence.charAt(i));
    }
    return this;
  }

  @Override
  public ByteSink putBufferImpl(ByteBuffer buffer) {
    // An array-backed buffer is read straight from its backing array, starting at arrayOffset +
    // position. For example, arrayOffset 4, position 2 and limit 10 give 8 bytes starting at index
    // 6.
    if (buffer.hasArray()) {
      putBytesRangeImpl(
          buffer.array(),
          buffer.arrayOffset() + buffer.position(),
          buffer.remaining());
      // The position is moved to the limit so the buffer ends up fully consumed, the same as after
      // the get() loop below.
      BufferUtils.setPosition(buffer, buffer.limit());
    } else {
      // A buffer with no accessible array is read one byte at a time, and each get() advances the
      // position by one.
      for (int remaining = buffer.remaining(); remaining > 0; remaining--) {
        putByteImpl(buffer.get());
      }
    }
    return this;
  }

  @Override
  public ByteSink putBytesImpl(byte[] bytes) {
    return putBytesRangeImpl(bytes, 0, bytes.length);
  }

  @Override
  public ByteSink putBytesRangeImpl(byte[] bytes, int off, int len) {
    // Bad bounds throw IndexOutOfBoundsException before any byte is written.
    Preconditions.checkPositionIndexes(off, off + len, bytes.length);
    for (int i = 0; i < len; i++) {
      putByteImpl(bytes[off + i]);
    }
    return this;
  }

  @Override
  public ByteSink putCharImpl(char c) {
    // The low byte goes first: 'A' (0x0041) writes 0x41 and then 0x00.
    putByteImpl((byte) c);
    putByteImpl((byte) (c >>> 8));
    return this;
  }

  @Override
  public final ByteSink putBooleanImpl(boolean b) {
    // A boolean always takes exactly one byte, 1 or 0.
    return putByteImpl(b ? (byte) 1 : (byte) 0);
  }

  @Override
  public ByteSink putShortImpl(short s) {
    putByteImpl((byte) s);
    putByteImpl((byte) (s >>> 8));
    return this;
  }

  @Override
  public ByteSink putIntImpl(int i) {
    // For example, 0x12345678 writes 0x78, 0x56, 0x34 and 0x12, in that order.
    putByteImpl((byte) i);
    putByteImpl((byte) (i >>> 8));
    putByteImpl((byte) (i >>> 16));
    putByteImpl((byte) (i >>> 24));
    return this;
  }

  @Override
  public ByteSink putLongImpl(long l) {
    // Shifts of 0, 8, …, 56 give eight bytes, low byte first.
    for (int i = 0; i < 64; i += 8) {
      putByteImpl((byte) (l >>> i));
    }
    return this;
  }

  @Override
  public final ByteSink putFloatImpl(float f) {
    // Raw bits keep NaN payloads distinct, and they make 0.0f and -0.0f write different bytes.
    return putIntImpl(Float.floatToRawIntBits(f));
  }

  @Override
  public final ByteSink putDoubleImpl(double d) {
    return putLongImpl(Double.doubleToRawLongBits(d));
  }

  @Override
  public HashBuilder putByte(byte b) {
    return HashingUtils.putByte(this, b);
  }
}
