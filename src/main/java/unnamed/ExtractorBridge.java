package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;
import java.util.List;

/**
 * Extracts the samples of one media chunk: {@link #seek} binds the tracks to the output that takes them
 * and where the chunk starts and ends, {@link #read} then moves the data on until the chunk is done.
 */
public interface ExtractorBridge {

    /** Makes the bridge for a chunk of {@code manifestFormat}, or null when the format has no extractor. */
    interface ExtractorFactory {
        @Nullable
        ExtractorBridge create(int trackType, Format manifestFormat, boolean enableEmsgTrack,
                               List<Format> closedCaptionFormats, @Nullable TrackOutput emsgOutput, PlayerId playerId);
    }

    /** Gives the output of each track of the chunk. */
    interface ExtractorOutput {
        TrackOutput track(int id, int type);
    }

    /** Binds the tracks to {@code output} (null: to none) and starts at {@code startOffset}; samples at or after {@code durationUs} are left out. */
    void seek(@Nullable ExtractorOutput output, long startOffset, long durationUs);

    /** Reads from {@code input}; false when the chunk has been read to its end. */
    boolean read(ExtractorInput input) throws IOException;

    /** The index of the chunk's segments, or null when it has none. */
    @Nullable
    ChunkIndex getSeekMap();

    /** The formats of the chunk's tracks, or null before all are known. */
    @Nullable
    Format[] getFormats();

    void release();
}
