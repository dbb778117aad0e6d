package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

/**
 * The seek map of an MP3 stream, read from one of its headers: besides seeking, it maps a byte position back to
 * its time and knows where the audio data ends.
 */
public interface Seeker extends SeekMap {

  /** The time in microseconds of the frame at the given byte position. */
  long getTimeUsForPosition(long position);

  /** The position just past the last audio data, or {@link com.google.android.exoplayer2.C#POSITION_UNSET}. */
  long getDataEndPosition();
}
