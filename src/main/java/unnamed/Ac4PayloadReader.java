/*
 * Splits an MPEG-TS elementary stream of AC-4 audio into samples for a single audio track. consume
 * drives a three-state machine: it scans for the two-byte sync word, collects a 16-byte header
 * into a shared buffer, parses it into a Format and a frame size, then copies the rest of the
 * frame to the TrackOutput. Timestamps arrive through packetStarted and advance by one frame
 * duration for each committed sample, and seek returns the machine to sync search. createTracks
 * must run before consume, since consume requires the output.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.Ac4Util;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public final class Ac4PayloadReader implements ElementaryStreamReader {

  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  /**
   * headerBitArray and headerArray wrap the same 16-byte array, so bytes written through
   * headerArray are parsed bit by bit through headerBitArray.
   */
  private final ParsableBitArray headerBitArray;
  private final ParsableByteArray headerArray;
  @Nullable private final String language;

  private String trackId;
  private Format format;
  private TrackOutput output;

  private int state;
  private int bytesRead;
  /**
   * Carried across consume calls, so a sync word whose 0xAC byte ends one payload and whose second
   * byte starts the next is still found.
   */
  private boolean seenAc4Sync;
  /**
   * Records whether the second sync byte was 0x41 rather than 0x40, so the header can be rebuilt
   * with that same byte.
   */
  private boolean frameTypeB;
  private int sampleSize;
  private long sampleDurationUs;
  private long pendingTimeUs;

  /** Creates a new reader without language information. */
  public Ac4PayloadReader() {
    this(/* language= */ null);
  }

  /**
   * Creates a new instance.
   *
   * @param language Track language.
   */
  public Ac4PayloadReader(@Nullable String language) {
    headerBitArray = new ParsableBitArray(new byte[16]);
    headerArray = new ParsableByteArray(headerBitArray.data);
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    seenAc4Sync = false;
    frameTypeB = false;
    // This value marks an unknown time; a sample completed while it holds has its data written but
    // gets no metadata.
    pendingTimeUs = -9223372036854775807L;
    this.language = language;
  }

  @Override
  public void seek() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    seenAc4Sync = false;
    frameTypeB = false;
    pendingTimeUs = -9223372036854775807L;
  }

  @Override
  public void createTracks(ExtractorOutput idGenerator, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
    // The id must be generated before the format id and track id are read from the generator;
    // track type 1 is audio.
    trackIdGenerator.generateNewId();
    trackId = trackIdGenerator.getFormatId();
    output = idGenerator.track(trackIdGenerator.getTrackId(), 1);
  }

  @Override
  public void packetFinished() {}

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    // A PES packet without a timestamp keeps the running time, which consume advances frame by
    // frame.
    if (pesTimeUs != -9223372036854775807L) {
      pendingTimeUs = pesTimeUs;
    }
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.checkStateNotNull(output);

    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            // findSyncWord has already consumed both sync bytes, so they are restored at indices 0
            // and 1 and header reading resumes at offset 2.
            bytesRead = 2;
            headerArray.getData()[0] = (byte) 0xAC;
            headerArray.getData()[1] = (byte) (frameTypeB ? 0x41 : 0x40);
            state = STATE_READING_HEADER;
          }
          break;
        case STATE_READING_HEADER:
          // readBytes returns false when the payload runs out first; bytesRead keeps the partial
          // count, so the next consume call continues filling the header.
          if (readBytes(data, headerArray.getData(), 16)) {
            parseHeader();
            headerArray.setPosition(/* offset= */ 0);
            // The header is passed through as the start of the sample, and bytesRead stays at 16,
            // so sampleSize counts these header bytes too.
            output.sampleData(headerArray, 16);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          int bytesToRead = Math.min(data.bytesLeft(), sampleSize - bytesRead);
          output.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == sampleSize) {
            if (pendingTimeUs != -9223372036854775807L) {
              // Flag 1 marks each frame as a key frame; with a 42666 us duration, the next frame's
              // time moves from 0 to 42666.
              output.sampleMetadata(pendingTimeUs, 1, sampleSize, 0, null);
              pendingTimeUs += sampleDurationUs;
            }
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  private boolean findSyncWord(ParsableByteArray pesBuffer) {
    while (pesBuffer.bytesLeft() > 0) {
      if (!seenAc4Sync) {
        seenAc4Sync = pesBuffer.readUnsignedByte() == 0xAC;
        continue;
      } else {
        int secondByte = pesBuffer.readUnsignedByte();
        // A second 0xAC keeps the sync state armed, so in the bytes AC AC 40 the match starts at
        // the second AC.
        seenAc4Sync = secondByte == 0xAC;
        if (secondByte == 0x40 || secondByte == 0x41) {
          frameTypeB = secondByte == 0x41;
          return true;
        }
      }
    }
    return false;
  }

  private boolean readBytes(ParsableByteArray pesBuffer, byte[] buffer, int itemSize) {
    // Copies at most what the payload holds and what is still missing; with bytesRead 2, itemSize
    // 16 and 5 bytes left, it reads 5, leaves bytesRead at 7 and returns false.
    int bytesRequested = Math.min(pesBuffer.bytesLeft(), itemSize - bytesRead);
    pesBuffer.readBytes(buffer, bytesRead, bytesRequested);
    bytesRead += bytesRequested;
    return bytesRead == itemSize;
  }

  @RequiresNonNull("output")
  private void parseHeader() {
    headerBitArray.setPosition(0);
    Ac4Util.SyncFrameInfo syncFrame = Ac4Util.parseAc4SyncframeInfo(headerBitArray);
    // A new Format is emitted only on the first frame or when channel count, sample rate or MIME
    // type changes, so identical headers don't announce the format again.
    if (format == null
        || syncFrame.channelCount != format.channelCount
        || syncFrame.sampleRate != format.sampleRate
        || !"audio/ac4".equals(format.sampleMimeType)) {
      format =
          new Format.Builder()
              .setId(trackId)
              .setSampleMimeType("audio/ac4")
              .setChannelCount(syncFrame.channelCount)
              .setSampleRate(syncFrame.sampleRate)
              .setLanguage(language)
              .build();
      output.format(format);
    }
    sampleSize = syncFrame.frameSize;
    // format.sampleRate equals the frame's rate here; 2048 samples at 48000 Hz give 2048000000 /
    // 48000 = 42666 us, truncated by integer division.
    sampleDurationUs = (1000000L * syncFrame.sampleCount) / format.sampleRate;
  }
}
