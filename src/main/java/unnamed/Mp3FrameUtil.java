/*
 * Decodes a 32-bit MPEG audio frame header into its stream properties using the standard bit
 * layout. Sync is in bits 31-21, version in 20-19, layer in 18-17, bitrate index in 15-12,
 * sample-rate index in 11-10, padding in bit 9 and channel mode in 7-6. FrameHeader.parseHeader
 * fills all fields at once, while getFrameSize and getSamplesFromHeader repeat the same checks on
 * their own and return -1 for a rejected header. Every path rejects version 1, layer 0, bitrate
 * indices 0 and 15 and sample-rate index 3 before indexing the tables.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Utility methods for parsing MP3 frame headers and extracting frame properties. */
public final class Mp3FrameUtil {

  private static final int SAMPLES_1152_LAYER3 = 1152;

  public static final int MAX_FRAME_BYTES = 4 * 1024;
  public static final int MAX_BUFFER_SIZE = 40000;

  /** Values that can be read from a frame header. */
  public static final class FrameHeader {
    public int version;
    public int bitrate;
    @Nullable
    public String mimeType;
    public int sampleRate;
    public int channelCount;
    /** The number of samples in the frame. */
    public int samplesPerFrame;
    /** The size of the frame. */
    public int frameSize;

    /**
     * Returns false and leaves every field untouched on a rejected header, since all checks run
     * before the first assignment. Example: 0xFFFB9064 decodes to version 3, layer 1, bitrate
     * index 9, sample-rate index 0 and no padding. That gives 44100 Hz, 128000 bit/s, 1152
     * samples, mimeType audio/mpeg, 2 channels and 144 * 128000 / 44100 = 417 bytes.
     */
    public boolean parseHeader(int headerData) {
      if (!Mp3FrameUtil.isValidHeader(headerData)) {
        return false;
      }

      int version =
          (headerData >>> 19) & 3;
      if (version == 1) {
        return false;
      }

      int layer =
          (headerData >>> 17) & 3;
      if (layer == 0) {
        return false;
      }

      int bitrateIndex =
          (headerData >>> 12) & 15;
      if (bitrateIndex == 0 || bitrateIndex == 0xF) {
        // Disallow "free" bitrate.
        return false;
      }
      int samplingRateIndex =
          (headerData >>> 10) & 3;
      if (samplingRateIndex == 3) {
        return false;
      }
      this.version = version;
      // Layer codes run backwards (3 is Layer I, 1 is Layer III), so 3 - layer maps them to
      // indices 0, 1 and 2 of the MIME table.
      mimeType = Mp3FrameUtil.getMimeTypes()[3 - layer];
      sampleRate = Mp3FrameUtil.getSampleRates()[samplingRateIndex];
      // The table holds MPEG-1 rates; version 2 halves and version 0 quarters them, so index 0
      // gives 44100, 22050 or 11025.
      if (version == 2 /* MPEG_2 */) {
        sampleRate /= 2;
      } else if (version == 0 /* MPEG_2_5 */) {
        sampleRate /= 4;
      }
      int paddingBit =
          (headerData >>> 9) & 1;
      int samplesPerFrame = Mp3FrameUtil.getSamplesPerFrame(version, layer);
      this.samplesPerFrame = samplesPerFrame;

      if (layer == 3 /* LAYER_I */) {
        // Indexing uses bitrateIndex - 1 because index 0 was rejected, so indices 1 to 14 map onto
        // the 14 table entries.
        bitrate =
            (version == 3 ? Mp3FrameUtil.getBitratesLayer1() : Mp3FrameUtil.getBitratesV1Layer2())[bitrateIndex - 1];
        frameSize = (12 * bitrate / sampleRate + paddingBit) * 4;
      } else {
        if (version == 3 /* MPEG_1 */) {
          bitrate =
              (layer == 2 /* LAYER_II */ ? Mp3FrameUtil.getBitratesV2Layer2() : Mp3FrameUtil.getBitratesV2Layer1())[bitrateIndex - 1];
          frameSize = 144 * bitrate / sampleRate + paddingBit;
        } else {
          bitrate = Mp3FrameUtil.getBitratesV2Layer3()[bitrateIndex - 1];
          // Outside MPEG-1, Layer III uses 72 because it carries 576 samples per frame, half of
          // Layer II's 1152.
          frameSize =
              (layer == 1 /* LAYER_III */ ? 72 : 144)
                  * bitrate
                  / sampleRate
                  + paddingBit;
        }
      }
      // Only channel mode 3 counts as one channel; the other three modes give 2.
      channelCount = ((headerData >> 6) & 3) == 3 ? 1 : 2;
      return true;
    }
  }

  // This class cannot be instantiated.
  private Mp3FrameUtil() {}

  /** Returns whether {@code headerData} is a valid MP3 frame header. */
  public static boolean isValidHeader(int headerData) {
    // Checks only the sync bits, so a true result does not mean parseHeader will accept the
    // header.
    return isValidSync(headerData);
  }

  public static int[] getBitratesV1Layer2() {
    return BITRATES_V1_LAYER2;
  }

  public static int[] getSampleRates() {
    return SAMPLE_RATES;
  }

  private static int computeSamples(int version, int layer) {
    // Layer 0 throws; every caller shown rejects it first.
    switch (layer) {
      case 1://LAYER_III
        return version == 3 ? SAMPLES_1152 : SAMPLES_576;
      case 3://LAYER_I
        return 384;
      case 2://LAYER_II:
        return SAMPLES_1152;
      default:
        throw new IllegalArgumentException();
    }
  }

  public static String[] getMimeTypes() {
    return MPEG_MIME_TYPES;
  }

  public static int getSamplesPerFrame(int version, int layer) {
    return computeSamples(version, layer);
  }

  public static int getSamplesFromHeader(int versionToLayer) {
    // Same validation as parseHeader, returning -1 instead of false; a valid header yields 384,
    // 576 or 1152.
    if (!isValidSync(versionToLayer)) {
      return -1;
    }

    int version =
        (versionToLayer >>> 19) & 3;
    if (version == 1) {
      return -1;
    }

    int layer =
        (versionToLayer >>> 17) & 3;
    if (layer == 0) {
      return -1;
    }

    int bitrateIndex =
        (versionToLayer >>> 12) & 15;
    if (bitrateIndex == 0 || bitrateIndex == 0xF) {
      // Disallow "free" bitrate.
      return -1;
    }

    int samplingRateIndex =
        (versionToLayer >>> 10) & 3;
    if (samplingRateIndex == 3) {
      return -1;
    }

    return computeSamples(version, layer);
  }

  public static int[] getBitratesV2Layer1() {
    return BITRATES_V2_LAYER1;
  }

  public static int getFrameSize(int versionToLayer) {
    if (!isValidSync(versionToLayer)) {
      return -1;
    }

    int version =
        (versionToLayer >>> 19) & 3;
    if (version == 1) {
      return -1;
    }

    int layer =
        (versionToLayer >>> 17) & 3;
    if (layer == 0) {
      return -1;
    }

    int bitrateIndex =
        (versionToLayer >>> 12) & 15;
    if (bitrateIndex == 0 || bitrateIndex == 0xF) {
      // Disallow "free" bitrate.
      return -1;
    }

    int samplingRateIndex =
        (versionToLayer >>> 10) & 3;
    if (samplingRateIndex == 3) {
      return -1;
    }
    int sampleRate = SAMPLE_RATES[samplingRateIndex];
    if (version == 2) { // MPEG_2
      sampleRate /= 2;
    } else if (version == 0) { // MPEG_2_5
      sampleRate /= 4;
    }

    int paddingBit =
        (versionToLayer >>> 9) & 1;
    int bitrate;
    int frameSize;
    if (layer == 3) { // LAYER_I
      bitrate =
          (version == 3 ? BITRATES_LAYER1 : BITRATES_V1_LAYER2)[bitrateIndex - 1];
      frameSize = (12 * bitrate / sampleRate + paddingBit) * 4;
    } else {
      if (version == 3) { // MPEG_1
        bitrate =
            (layer == 2 ? BITRATES_V2_LAYER2 : BITRATES_V2_LAYER1)[bitrateIndex - 1];
        frameSize = 144 * bitrate / sampleRate + paddingBit;
      } else { // MPEG_2 or MPEG_2_5
        bitrate = BITRATES_V2_LAYER3[bitrateIndex - 1];
        frameSize =
            (layer == 1 ? 72 : 144) // LAYER_III
                * bitrate
                / sampleRate
                + paddingBit;
      }
    }
    return frameSize;
  }

  public static int[] getBitratesV2Layer3() {
    return BITRATES_V2_LAYER3;
  }

  public static int[] getBitratesLayer1() {
    return BITRATES_LAYER1;
  }

  public static int[] getBitratesV2Layer2() {
    return BITRATES_V2_LAYER2;
  }

  private static final String[] MPEG_MIME_TYPES = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
  private static final int[] SAMPLE_RATES = new int[] {44100, 48000, 32000};
  private static final int[] BITRATES_LAYER1 = new int[] {
      32000, 64000, 96000, 128000, 160000, 192000, 224000,
      256000, 288000, 320000, 352000, 384000, 416000, 448000
  };
  private static final int[] BITRATES_V1_LAYER2 = new int[] {
      32000, 48000, 56000, 64000,
      80000, 96000, 112000, 128000,
      144000, 160000, 176000, 192000,
      224000, 256000
  };
  private static final int[] BITRATES_V2_LAYER2 = new int[] {
      32000, 48000, 56000, 64000,
      80000, 96000, 112000, 128000,
      160000, 192000, 224000, 256000,
      320000, 384000
  };
  private static final int[] BITRATES_V2_LAYER1 = new int[] {
      32000, 40000, 48000, 56000,
      64000, 80000, 96000, 112000,
      128000, 160000, 192000, 224000,
      256000, 320000
  };
  private static final int[] BITRATES_V2_LAYER3 = new int[] {
      8000, 16000, 24000, 32000,
      40000, 48000, 56000, 64000,
      80000, 96000, 112000, 128000,
      144000, 160000
  };

  private static final int SAMPLES_1152 = 1152;
  private static final int SAMPLES_384 = 384;
  private static final int SAMPLES_576 = 576;

  /**
   * Returns whether the four byte integer {@code sync} has a valid frame sync pattern in the first
   * 11 bits.
   */
  private static boolean isValidSync(int sync) {
    // Masks the top 11 bits; all of them must be 1, whatever the lower bits hold.
    return (sync & 0xFFE00000) == 0xFFE00000;
  }
}
