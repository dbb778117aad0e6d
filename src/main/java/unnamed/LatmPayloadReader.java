/*
 * Splits a stream of sync-word delimited audio frames into samples using ExoPlayer's DTS helpers.
 * consume runs a three-state machine: scan for a sync word, buffer the fixed-size header, then
 * pass the rest of the frame through. The first frame's header yields the track format, and every
 * header yields the frame size and duration. createTracks must run before consume, packetStarted
 * supplies timestamps, and seek resets the scanner.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.DtsUtil;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Parses sync-word delimited frames and extracts individual audio samples.
 */
public final class LatmPayloadReader implements ElementaryStreamReader {

    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_PAYLOAD = 2;

    /**
     * Bytes buffered and parsed per frame, counting the four sync-word bytes.
     */
    private static final int HEADER_SIZE = 18;

    private final ParsableByteArray headerScratch = new ParsableByteArray(new byte[HEADER_SIZE]);
    @Nullable
    private final String language;

    private TrackOutput output;
    private String trackFormatId;
    private int state;

    /**
     * Bytes of the current frame seen so far, header included. It is not reset between header and
     * payload, so frameSize is the full frame length.
     */
    private int bytesRead;
    /**
     * Rolling window of the last four bytes read while scanning for a frame start.
     */
    private int syncWord;
    private int frameSize;
    /**
     * Timestamp for the next completed frame, or TIME_UNSET until a packet supplies one.
     */
    private long timeUs;
    private Format format;
    private long frameDurationUs;

    public LatmPayloadReader(@Nullable String language) {
        state = STATE_FINDING_SYNC;
        timeUs = C.TIME_UNSET;
        this.language = language;
    }

    /**
     * Copies what the source has toward targetLength, resuming at bytesRead so a header split
     * across packets is joined. E.g. with bytesRead at 4 and 6 bytes left, it reads 6, reaches 10
     * and returns false; the next call reads the remaining 8.
     */
    private boolean readFully(ParsableByteArray source, byte[] target, int targetLength) {
        int bytesToRead = Math.min(source.bytesLeft(), targetLength - bytesRead);
        source.readBytes(target, bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        return bytesRead == targetLength;
    }

    /**
     * Shifts each byte into syncWord. On a match the four sync bytes are copied to the start of
     * the header buffer, and syncWord is cleared so they cannot match again. Returns false once
     * the source is used up, keeping the partial window for the next call.
     */
    private boolean skipToSyncWord(ParsableByteArray source) {
        while (source.bytesLeft() > 0) {
            syncWord <<= 8;
            syncWord |= source.readUnsignedByte();
            if (DtsUtil.isSyncWord(syncWord)) {
                byte[] headerScratchData = headerScratch.getData();
                headerScratchData[0] = (byte) ((syncWord >> 24) & 0xFF);
                headerScratchData[1] = (byte) ((syncWord >> 16) & 0xFF);
                headerScratchData[2] = (byte) ((syncWord >> 8) & 0xFF);
                headerScratchData[3] = (byte) (syncWord & 0xFF);
                bytesRead = 4;
                syncWord = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public void packetStarted(long seekTimeUs, int flags) {
        // An unset time leaves the running timestamp as it was, so frames keep advancing from the
        // last known time.
        if (seekTimeUs != C.TIME_UNSET) {
            timeUs = seekTimeUs;
        }
    }

    @Override
    public void seek() {
        // Drops any partial frame and timestamp; the next bytes are scanned for a new sync word.
        state = STATE_FINDING_SYNC;
        bytesRead = 0;
        syncWord = 0;
        timeUs = C.TIME_UNSET;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        trackFormatId = idGenerator.getFormatId();
        output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_AUDIO);
    }

    @Override
    public void packetFinished() {
    }

    /**
     * The format is parsed only from the first header and reused; later frames only update size
     * and duration. Duration is samples × 1,000,000 / sample rate, e.g. 512 samples at 48000 Hz
     * gives 10666 µs after truncation.
     */
    @RequiresNonNull("output")
    private void parseFrameHeader() {
        byte[] headerData = headerScratch.getData();
        if (format == null) {
            format = DtsUtil.parseDtsFormat(headerData, trackFormatId, language, null);
            output.format(format);
        }
        frameSize = DtsUtil.getDtsFrameSize(headerData);
        frameDurationUs = ((int) ((1000000L * DtsUtil.parseDtsAudioSampleCount(headerData))
                / format.sampleRate));
    }

    @Override
    public void consume(ParsableByteArray source) {
        Assertions.checkStateNotNull(output);
        while (source.bytesLeft() > 0) {
            switch (state) {
                case STATE_FINDING_SYNC:
                    if (skipToSyncWord(source)) {
                        state = STATE_READING_HEADER;
                    }
                    break;
                case STATE_READING_HEADER:
                    if (readFully(source, headerScratch.getData(), HEADER_SIZE)) {
                        parseFrameHeader();
                        // Rewinds the buffer so the whole header is written to the output as the
                        // start of the sample.
                        headerScratch.setPosition(0);
                        output.sampleData(headerScratch, HEADER_SIZE);
                        state = STATE_READING_PAYLOAD;
                    }
                    break;
                case STATE_READING_PAYLOAD:
                    // Reads at most the rest of the frame. E.g. a frameSize of 1024 after an
                    // 18-byte header leaves 1006 bytes, which may arrive over several packets.
                    int bytesToRead = Math.min(source.bytesLeft(), frameSize - bytesRead);
                    output.sampleData(source, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead == frameSize) {
                        if (timeUs != C.TIME_UNSET) {
                            // Metadata and the timestamp step are skipped while no time is known.
                            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, frameSize, 0, null);
                            timeUs += frameDurationUs;
                        }
                        state = STATE_FINDING_SYNC;
                    }
                    break;
                default:
                    // Unreachable: state only ever holds the three constants.
                    throw new IllegalStateException();
            }
        }
    }
}
