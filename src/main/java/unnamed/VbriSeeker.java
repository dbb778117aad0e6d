/*
 * Builds a seek table from the VBRI header of an MP3 frame and uses it to map between playback
 * time and byte position. parse reads the frame count, entry count, scale and entry width, spaces
 * the entries evenly in time and sums segment sizes to get their byte positions. The other methods
 * answer lookups from the resulting parallel timesUs and positions arrays by binary search.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.ParsableByteArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Log;

import unnamed.Mp3FrameUtil.FrameHeader;
import com.google.android.exoplayer2.extractor.SeekMap.SeekPoints;

public final class VbriSeeker implements Seeker {

  private static final String TAG = "VbriSeeker";

  private  final long[] timesUs;
  private  final long[] positions;
  private final long durationUs;
  private final long dataEndPosition;

  private VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataEndPosition) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEndPosition = dataEndPosition;
  }

  /** Returns a {@link VbriSeeker} for seeking in the stream, if required information is present. */
  @Nullable
  public static VbriSeeker parse(
      long inputLength, long position, FrameHeader mpegAudioHeader, ParsableByteArray frame) {
    // Skips 10 bytes so the next read is the frame count.
    frame.skipBytes(10);
    int numFrames = frame.readInt();

    if (numFrames <= 0) {
      return null;
    }
    int sampleRate = mpegAudioHeader.sampleRate;
    // The duration is frames × samples per frame × 1,000,000 ÷ sampleRate, with 1152 samples per
    // frame at 32000 Hz and above and 576 below. For example, 1000 frames at 44100 Hz gives about
    // 26.12 s.
    long durationUs =
        Util.scaleLargeTimestamp(
            numFrames, 1000000L * (sampleRate >= 32000 ? 1152 : 576), sampleRate);


    int numEntries = frame.readUnsignedShort();
    int scale = frame.readUnsignedShort();
    int bytesPerEntry = frame.readUnsignedShort();
    frame.skipBytes(2);

    // Positions begin at the frame that follows the VBRI frame.
    long tableEntryPosition = position + mpegAudioHeader.frameSize;
    long[] timesUs = new long[numEntries];
    long[] positions = new long[numEntries];
    for (int index = 0; index < numEntries; index++) {
      // Entries are evenly spaced in time: with 4 entries and a duration of 8 s, the times are 0,
      // 2, 4 and 6 s.
      timesUs[index] = (index * durationUs) / numEntries;

      // Each entry takes the larger of the running total and the first audio frame. With the frame
      // at 1000, frameSize 418, scale 1 and 500-byte segments, entry 0 is max(1000, 1418) = 1418
      // and entry 1 is max(1500, 1418) = 1500.
      positions[index] = Math.max(position, tableEntryPosition);


      int segmentSize;
      switch (bytesPerEntry) {
        case 1:
          segmentSize = frame.readUnsignedByte();
          break;
        case 2:
          segmentSize = frame.readUnsignedShort();
          break;
        case 3:
          segmentSize = frame.readUnsignedInt24();
          break;
        case 4:
          segmentSize = frame.readUnsignedIntToInt();
          break;
        default:
          // Not valid.
          return null;
      }

      position += (segmentSize * scale);
    }

    // A length of -1 means the input size is unknown. A mismatch only logs a warning, and the
    // summed position is still used as the end of the data.
    if (inputLength != -1L && inputLength != position) {
      Log.w(TAG, "VBRI data size mismatch: " + inputLength + ", " + position);
    }

    return new VbriSeeker(timesUs, positions, durationUs, position);
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {


    // Returns the last entry at or before timeUs, or entry 0 when timeUs comes before every entry.
    int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
    // Two points are returned only when the target falls strictly between two entries. An exact
    // match, or a time past the last entry, yields a single point.
    if (seekPoint.timeUs < timeUs && index != timesUs.length - 1) {
      SeekPoint nextSeekPoint = new SeekPoint(timesUs[index + 1], positions[index + 1]);
      return new SeekPoints(seekPoint, nextSeekPoint);
    } else {
      return new SeekPoints(seekPoint);
    }
  }

  @Override
  public long getTimeUsForPosition(long position) {
    // Maps a byte position to the time of the entry at or before it, clamped to the first entry.
    return timesUs[Util.binarySearchFloor(positions, position, true, true)];
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }
}
