package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A track selection consisting of a single track.
 */
public final class FixedTrackSelection extends BaseTrackSelection {

  private final @Nullable Object data;
  private final int reason;

  /**
   * @param group The {@link TrackGroup}.
   * @param track The index of the selected track within the {@link TrackGroup}.
   */
  public FixedTrackSelection(TrackGroup group, int track) {
    this(group, track, 0);
  }

  /**
   * @param group The {@link TrackGroup}.
   * @param track The index of the selected track within the {@link TrackGroup}.
   * @param type The type of selection.
   */
  public FixedTrackSelection(TrackGroup group, int track, int type) {
    this(group, track, type, 0, null);
  }

  /**
   * @param group The {@link TrackGroup}.
   * @param track The index of the selected track within the {@link TrackGroup}.
   * @param type The type of selection.
   * @param reason A reason for the selection.
   * @param data Optional data associated with the selection.
   */
  public FixedTrackSelection(
      TrackGroup group, int track, int type, int reason, @Nullable Object data) {
    super(group, new int[] {track}, type);
    this.reason = reason;
    this.data = data;
  }

  @Override
  public int getSelectedIndex() {
    return 0;
  }

  @Override
  public void updateSelectedTrack(
      long playbackPositionUs,
      long bufferedDurationUs,
      long availableDurationUs,
      List<? extends MediaChunk> queue,
      com.google.android.exoplayer2.source.chunk.MediaChunkIterator[] mediaChunkIterators) {
    // Do nothing.
  }

  // TrackSelection implementation.

  @Override
  public int getSelectionReason() {
    return reason;
  }

  @Override
  public @Nullable Object getSelectionData() {
    return data;
  }
}
