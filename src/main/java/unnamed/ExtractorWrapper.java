/*
 * Adapts an ExoPlayer Extractor so that one chunk's samples can be routed to an output that is
 * swapped between chunks. FACTORY picks the extractor from the container MIME type. The owner then
 * calls seek to bind an output and start or reposition parsing, and calls read repeatedly to pull
 * samples. The extractor reports its tracks through track, and each gets a BindingTrackOutput that
 * forwards to the bound output. endTracks freezes the track set and collects the formats returned
 * by getFormats.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.base.Preconditions;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.io.IOException;

public final class ExtractorWrapper implements com.google.android.exoplayer2.extractor.ExtractorOutput, ExtractorBridge {

    /**
     * Any text MIME type other than "application/x-rawcc" yields null, so no wrapper exists for
     * it. Matroska gets its own extractor, and every other type falls back to fragmented MP4, with
     * flags 4 only when enableEmsgTrack is set.
     */
    public static final ExtractorBridge.ExtractorFactory FACTORY = (trackType, manifestFormat, enableEmsgTrack, closedCaptionFormats, output, muxedCaptionFormats) -> {
        String mimeType = manifestFormat.containerMimeType;
        Extractor extractor;
        if (MimeTypes.isText(mimeType)) {
            if (!"application/x-rawcc".equals(mimeType)) {
                return null;
            }
            extractor = new RawCcExtractor(manifestFormat);
        } else if (MimeTypes.isMatroska(mimeType)) {
            extractor = new MatroskaExtractor(1);
        } else {
            int flags = enableEmsgTrack ? 4 : 0;
            extractor = new FragmentedMp4Extractor(flags, /* timestampAdjuster= */ null, /* sideloadedTrack= */ null, closedCaptionFormats, output);
        }
        return new ExtractorWrapper(extractor, trackType, manifestFormat);
    };

    /**
     * Shared by every instance; read throws on a seek request, so whatever the extractor writes
     * here is never used.
     */
    private static final PositionHolder positionHolder = new PositionHolder();

    private final Extractor extractor;
    private final int trackType;
    private final @Nullable Format overrideFormat;
    /**
     * Keyed by the extractor's track id and kept for the wrapper's whole life, so seek can rebind
     * every track.
     */
    private final SparseArray<BindingTrackOutput> trackOutputs;

    /**
     * Stays false until the first seek, which initializes the extractor with this wrapper as its
     * output.
     */
    private boolean initialized;
    private @Nullable ExtractorBridge.ExtractorOutput outputProvider;
    private long durationUs;
    private SeekMap seekMap;
    private Format[] formats;

    public ExtractorWrapper(Extractor extractor, int trackType, Format overrideFormat) {
        this.extractor = extractor;
        this.trackType = trackType;
        this.overrideFormat = overrideFormat;
        this.trackOutputs = new SparseArray<>();
    }

    @Override
    public void release() {
        extractor.release();
    }

    @Override
    public boolean read(ExtractorInput input) throws IOException {
        // Result 0 (continue) returns true, and result 1 (a seek request) fails the state check.
        // Any other result, such as end of input, returns false.
        int result = extractor.read(input, positionHolder);
        Preconditions.checkState(result != 1);
        return result == 0;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    @Override
    public void seek(@Nullable ExtractorBridge.ExtractorOutput output, long startOffset, long durationUs) {
        // Stored before init so that tracks the extractor creates later in track() bind to this
        // output and end time.
        this.outputProvider = output;
        this.durationUs = durationUs;
        // -9223372036854775807L marks an unset time
        if (!initialized) {
            extractor.init(this);
            // On first use the extractor is repositioned only when a start is given, passed as the
            // time argument with byte position 0.
            if (startOffset != -9223372036854775807L) {
                extractor.seek(0, startOffset);
            }
            initialized = true;
        } else {
            // Later calls always reset the extractor, using time 0 when no start is given, and
            // rebind every known track. For example, durationUs 6_000_000 makes each track divert
            // samples from 6 s on.
            extractor.seek(0, startOffset == -9223372036854775807L ? 0 : startOffset);
            for (int i = 0; i < trackOutputs.size(); i++) {
                trackOutputs.valueAt(i).bind(output, durationUs);
            }
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        BindingTrackOutput trackOutput = trackOutputs.get(id);
        if (trackOutput == null) {
            // New track ids fail once endTracks has built the formats array, which keeps
            // getFormats in step with trackOutputs.
            Preconditions.checkState(formats == null);
            // The override format only applies to tracks of this wrapper's track type.
            trackOutput = new BindingTrackOutput(id, type, type == trackType ? overrideFormat : null);
            // Binding at creation sets delegate before the extractor can send a format or samples,
            // so the castNonNull calls below see a value.
            trackOutput.bind(outputProvider, durationUs);
            trackOutputs.put(id, trackOutput);
        }
        return trackOutput;
    }

    @Override
    @Nullable
    public ChunkIndex getSeekMap() {
        // Only chunk-index seek maps are exposed; any other kind, or none yet, yields null.
        return seekMap instanceof ChunkIndex ? (ChunkIndex) seekMap : null;
    }

    @Override
    public void endTracks() {
        // Values are taken in SparseArray order, which is ascending track id; this throws if any
        // track has not yet received a format.
        Format[] formats = new Format[trackOutputs.size()];
        for (int i = 0; i < trackOutputs.size(); i++) {
            formats[i] = Preconditions.checkNotNull(trackOutputs.valueAt(i).format);
        }
        this.formats = formats;
    }

    @Override
    @Nullable
    public Format[] getFormats() {
        return formats;
    }

    /** {@link TrackOutput} that forwards to the {@link TrackOutput} of the bound output. */
    public static final class BindingTrackOutput implements TrackOutput {

        private final int trackId;
        private final int trackType;
        private final @Nullable Format overrideFormat;
        private final DummyTrackOutput placeholderOutput;

        /**
         * The last format sent after merging with the override; endTracks reads it directly.
         */
        public Format format;
        private TrackOutput delegate;
        /**
         * Updated only by a non-null bind; a sample whose time is at or after it is diverted.
         */
        private long endTimeUs;

        public BindingTrackOutput(int trackId, int trackType, @Nullable Format overrideFormat) {
            this.trackId = trackId;
            this.trackType = trackType;
            this.overrideFormat = overrideFormat;
            this.placeholderOutput = new DummyTrackOutput();
        }

        /**
         * Associates the wrapper with a provided output.
         *
         * @param output The output, or null to write to the placeholder output.
         * @param endTimeUs Samples at or after this time go to the placeholder output.
         */
        public void bind(@Nullable ExtractorOutput output, long endTimeUs) {
            // With no output, every call goes to the discard sink and endTimeUs keeps its previous
            // value.
            if (output == null) {
                delegate = placeholderOutput;
                return;
            }
            this.endTimeUs = endTimeUs;
            delegate = output.track(trackId, trackType);
            // Replays the last known format so that a newly obtained delegate sees it before any
            // sample of the new chunk.
            if (format != null) {
                delegate.format(format);
            }
        }

        @Override
        public void format(Format rawFormat) {
            // Manifest fields from the override are merged into the parsed format; tracks of other
            // types pass through unchanged.
            format = overrideFormat != null ? rawFormat.withManifestFormatInfo(overrideFormat) : rawFormat;
            Util.castNonNull(delegate).format(format);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            // sampleDataPart is dropped and the three-argument form is used.
            return Util.castNonNull(delegate).sampleData(input, length, allowEndOfInput);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            Util.castNonNull(delegate).sampleData(data, length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, @Nullable CryptoData cryptoData) {
            // The switch lasts until the next bind. With endTimeUs 4_000_000, a sample at
            // 4_000_000 and every later one, whatever its time, go to the placeholder; an unset
            // endTimeUs never diverts.
            if (endTimeUs != -9223372036854775807L && timeUs >= endTimeUs) {
                delegate = placeholderOutput;
            }
            Util.castNonNull(delegate).sampleMetadata(timeUs, flags, size, offset, cryptoData);
        }
    }
}
