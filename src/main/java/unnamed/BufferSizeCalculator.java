/*
 * Works out an audio track buffer size in bytes for ExoPlayer's DefaultAudioSink from limits set
 * on a builder. getBufferSizeInBytes routes by a mode argument of 0, 1 or 2 to one of three
 * sizings: a value clamped between duration-based bounds, or one of two sizes scaled from a fixed
 * per-code rate table. It then applies padding, a floor and rounding. Products are computed in
 * long and narrowed with Ints.checkedCast, which throws IllegalArgumentException when the result
 * does not fit an int.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.common.primitives.Ints;

public class BufferSizeCalculator implements DefaultAudioSink.AudioTrackBufferSizeProvider {
  private static final int DEFAULT_PCM_BUFFER_SIZE = 750000;
  private static final int DEFAULT_PASSTHROUGH_BUFFER_SIZE = 250000;
  private static final int MAX_BUFFER_SIZE = 50000000;

  private static final int BUFFER_MULTIPLIER = 4;
  private static final int BITRATE_FACTOR = 2;
  private static final int MIN_BUFFER_SIZE = 250000;

  public static class Builder {
    private int minBufferSize = MIN_BUFFER_SIZE;
    private int maxBufferSize = DEFAULT_PCM_BUFFER_SIZE;
    private int multiplier = BUFFER_MULTIPLIER;
    private int minPassthroughBufferSize = DEFAULT_PASSTHROUGH_BUFFER_SIZE;
    private int bufferSizeLimit = MAX_BUFFER_SIZE;
    private int bitrateFactor = BITRATE_FACTOR;

    public Builder setBufferSizeLimit(int buf) {
      this.bufferSizeLimit = buf;
      return this;
    }

    public Builder setMultiplier(int v) {
      this.multiplier = v;
      return this;
    }

    public Builder setBitrateFactor(int f) {
      bitrateFactor = f;
      return this;
    }

    public Builder setMinPassthroughBufferSize(int minBufferSize) {
      this.minPassthroughBufferSize = minBufferSize;
      return this;
    }

    public Builder setMinBufferSize(int minBufferSize) {
      this.minBufferSize = minBufferSize;
      return this;
    }

    public Builder setMaxBufferSize(int maxBufferSize) {
      this.maxBufferSize = maxBufferSize;
      return this;
    }

    public BufferSizeCalculator build() {
      return new BufferSizeCalculator(this);
    }
  }

  public final int minPcmBufferSize;
  public final int maxPcmBufferSize;
  public final int bytesPerFrame;

  public final int bitrate;
  public final int pcmSampleRate;
  public final int channelCount;

  /**
   * Builder values land in fields with different names: multiplier becomes bytesPerFrame,
   * minPassthroughBufferSize becomes bitrate, bufferSizeLimit becomes pcmSampleRate and
   * bitrateFactor becomes channelCount.
   */
  public BufferSizeCalculator(Builder ref) {
    minPcmBufferSize = ref.minBufferSize;
    maxPcmBufferSize = ref.maxBufferSize;
    bytesPerFrame = ref.multiplier;
    bitrate = ref.minPassthroughBufferSize;
    pcmSampleRate = ref.bufferSizeLimit;
    channelCount = ref.bitrateFactor;
  }

  /**
   * Arguments are passed on by position: codec is both the unit size and the floor, sampleRate the
   * table code, mediaEncoding the mode, and channelCount the rounding unit. For example, 1001
   * bytes with channelCount 4 rounds up to 1004, while channelCount 0 throws ArithmeticException.
   */
  @Override
  public int getBufferSizeInBytes(int codec, int sampleRate, int mediaEncoding, int channelCount, int resultAdjusted, int bitrateBps, double paddingFrames) {
    int bufferSize = getBufferSizeForType(codec, sampleRate, mediaEncoding, channelCount, resultAdjusted);
    // paddingFrames scales the chosen size before the int cast truncates it, and the result never
    // drops below codec.
    int bufferSizeBytes = Math.max(codec, (int) (bufferSize * paddingFrames));
    // 向上取整到 channelCount 的整数倍
    return ((bufferSizeBytes + channelCount - 1) / channelCount) * channelCount;
  }

  public int getPassthroughBufferSize(int encodingBitrate) {
    int rate = bitrate;
    // Only code 5 multiplies the rate by channelCount. With the defaults, 250000 × 2 × 80000 /
    // 1,000,000 gives 40000, and code 7 gives 250000 × 192000 / 1,000,000 = 48000.
    if (encodingBitrate == 5) {
      rate *= channelCount;
    }
    // The long cast keeps products such as 500000 × 80000 from overflowing int.
    return Ints.checkedCast((long) rate * getEncodingBitrate(encodingBitrate) / 1_000_000);
  }

  public int getBufferSizeForType(int minBufferSize, int encodingBitrate, int direction, int frameSize, int rate) {
    // Mode 0 passes rate as bufferSizeMs and frameSize as durationUs.
    switch (direction) {
      case 0:
        return getBufferSizeForDuration(minBufferSize, rate, frameSize);
      case 1:
        return getPcmBufferSize(encodingBitrate);
      case 2:
        return getPassthroughBufferSize(encodingBitrate);
      default:
        throw new IllegalArgumentException();
    }
  }

  public int getPcmBufferSize(int encodingBitrate) {
    int rate = getEncodingBitrate(encodingBitrate);
    // With the default limit, code 7 gives 50,000,000 × 192000 / 1,000,000 = 9,600,000 bytes.
    return Ints.checkedCast((long) pcmSampleRate * rate / 1_000_000);
  }

  public int getBufferSizeForDuration(int unitSize, int bufferSizeMs, int durationUs) {
    // For example, unitSize 10000 with the default multiplier 4 gives 40000. With arguments 44100
    // and 4 the bounds are 44100 and 132300, so 44100 is returned.
    return Util.constrainValue(
        bytesPerFrame * unitSize,
        toBufferSize(minPcmBufferSize, bufferSizeMs, durationUs),
        toBufferSize(maxPcmBufferSize, bufferSizeMs, durationUs));
  }

  public static int toBufferSize(int duration, int bitrate, int offset) {
    long bufferSize = (long) duration * bitrate * offset;
    return Ints.checkedCast(bufferSize / 1_000_000);
  }

  /**
   * Unknown codes throw IllegalArgumentException, which both table-based sizings pass on to their
   * callers.
   */
  public static int getEncodingBitrate(int encodingBitrate) {
    switch (encodingBitrate) {
      case 12:
        return 7000;
      case 7:
        return 192_000;
      case 17:
        return 336_000;
      case 5:
        return 80_000;
      case 16:
        return 256_000;
      case 14:
        return 3062500;
      case 6:
        return 768_000;
      case 8:
        return 2250000;
      case 9:
        return 40_000;
      case 15:
        return 8_000;
      case 10:
        return 100_000;
      case 11:
        return 16_000;
      case 18:
        return 768_000;
      default:
        throw new IllegalArgumentException();
    }
  }

}
