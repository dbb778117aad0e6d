/*
 * Reads the stream as a small state machine: file header, then repeated block heads (a timestamp
 * and a sample count) each followed by samples. Every block becomes one key-frame sample on a
 * single CEA-608 text track. sniff only checks the header id. Ending cleanly at the header or at a
 * block head ends the input, and seek sends parsing back to the header.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Extracts raw closed-caption data ("application/x-rawcc"): a header ("RCC", version), then blocks of a
 * timestamp (90 kHz / 2 ticks; 4 bytes in version 0, 8 in version 1) and a count of 3-byte CEA-608 samples.
 * Each block becomes one sample of the single text track.
 */
public final class RawCcExtractor implements Extractor {

    /**
     * The header is a four-byte id read as one int, then the version byte; the remaining bytes are
     * read but unused.
     */
    private static final int HEADER_SIZE = 8;
    private static final int HEADER_ID = 0x52434301;
    /**
     * Timestamp bytes plus the one count byte: 4+1 in version 0, 8+1 in version 1.
     */
    private static final int TIMESTAMP_SIZE_V0 = 5;
    private static final int TIMESTAMP_SIZE_V1 = 9;

    private static final int STATE_READING_HEADER = 0;
    private static final int STATE_READING_TIMESTAMP_AND_COUNT = 1;
    private static final int STATE_READING_SAMPLES = 2;

    private final Format format;
    /**
     * Sized for the largest fixed read, the nine-byte version 1 block head, and reset smaller for
     * the header and samples.
     */
    private final ParsableByteArray dataScratch = new ParsableByteArray(TIMESTAMP_SIZE_V1);

    private TrackOutput trackOutput;
    private int parserState = STATE_READING_HEADER;
    private int version;
    private long timestampUs;
    private int remainingSampleCount;
    private int sampleBytesWritten;

    public RawCcExtractor(Format format) {
        this.format = format;
    }

    @Override
    public void init(ExtractorOutput output) {
        // The stream declares no seek points and no known duration.
        output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
        trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
        // The track is declared as CEA-608, with the container's own MIME type kept as the codecs
        // string.
        trackOutput.format(format.buildUpon().setSampleMimeType(MimeTypes.APPLICATION_CEA608)
                .setCodecs(format.sampleMimeType).build());
        output.endTracks();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        dataScratch.reset(HEADER_SIZE);
        input.peekFully(dataScratch.getData(), 0, HEADER_SIZE);
        // Only the id is checked here; the version is checked when the first block head is parsed.
        return dataScratch.readInt() == HEADER_ID;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // The header and block-head states fall through within one call, which returns after a
        // block's samples, so each call ends at most one sample.
        while (true) {
            switch (parserState) {
                case STATE_READING_HEADER:
                    if (!parseHeader(input)) {
                        return RESULT_END_OF_INPUT;
                    }
                    parserState = STATE_READING_TIMESTAMP_AND_COUNT;
                    break;
                case STATE_READING_TIMESTAMP_AND_COUNT:
                    if (!parseTimestampAndSampleCount(input)) {
                        parserState = STATE_READING_HEADER;
                        return RESULT_END_OF_INPUT;
                    }
                    parserState = STATE_READING_SAMPLES;
                    break;
                case STATE_READING_SAMPLES:
                    parseSamples(input);
                    parserState = STATE_READING_TIMESTAMP_AND_COUNT;
                    return RESULT_CONTINUE;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        parserState = STATE_READING_HEADER;
    }

    @Override
    public void release() {
    }

    private boolean parseHeader(ExtractorInput input) throws IOException {
        dataScratch.reset(HEADER_SIZE);
        // With the end-of-input flag, readFully returns false only if no byte was read; input
        // ending partway through throws instead.
        if (!input.readFully(dataScratch.getData(), 0, HEADER_SIZE, true)) {
            return false;
        }
        if (dataScratch.readInt() != HEADER_ID) {
            throw new IOException("Input not RawCC");
        }
        // Only versions 0 and 1 are accepted later; any other value fails at the first block head.
        version = dataScratch.readUnsignedByte();
        return true;
    }

    private boolean parseTimestampAndSampleCount(ExtractorInput input) throws IOException {
        if (version == 0) {
            dataScratch.reset(TIMESTAMP_SIZE_V0);
            if (!input.readFully(dataScratch.getData(), 0, TIMESTAMP_SIZE_V0, true)) {
                return false;
            }
            // Ticks run at 45 kHz, so µs = ticks * 1000 / 45. For example, 45,000 ticks give
            // 1,000,000 µs. Multiplying first keeps precision.
            timestampUs = dataScratch.readUnsignedInt() * 1000 / 45;
        } else if (version == 1) {
            dataScratch.reset(TIMESTAMP_SIZE_V1);
            if (!input.readFully(dataScratch.getData(), 0, TIMESTAMP_SIZE_V1, true)) {
                return false;
            }
            timestampUs = dataScratch.readLong() * 1000 / 45;
        } else {
            throw ParserException.createForMalformedContainer("Unsupported version number: " + version, null);
        }
        // In both versions the count byte follows the timestamp, giving 0 to 255 samples a block.
        remainingSampleCount = dataScratch.readUnsignedByte();
        // The byte total starts again for each block, because it becomes that block's sample size.
        sampleBytesWritten = 0;
        return true;
    }

    private void parseSamples(ExtractorInput input) throws IOException {
        // Each three-byte sample is copied through the scratch buffer; readFully without the end
        // flag throws if input ends mid-sample.
        for (; remainingSampleCount > 0; remainingSampleCount--) {
            dataScratch.reset(3);
            input.readFully(dataScratch.getData(), 0, 3);
            trackOutput.sampleData(dataScratch, 3);
            sampleBytesWritten += 3;
        }
        // A block with a count of 0 emits no sample metadata, so no empty sample reaches the
        // track.
        if (sampleBytesWritten > 0) {
            // The block's bytes form one key-frame sample at its timestamp, with offset 0 since
            // its data was written last.
            trackOutput.sampleMetadata(timestampUs, C.BUFFER_FLAG_KEY_FRAME, sampleBytesWritten, 0, null);
        }
    }
}
