/*
 * Repeats a child MediaSource either a fixed number of times or without end, and uses
 * Integer.MAX_VALUE in repeatCount to mean "without end". The child is wrapped in a
 * MaskingMediaSource and prepared as the only child. Each time the child's timeline is refreshed,
 * a new timeline is published: a LoopingTimeline that lays repeatCount copies of the child
 * timeline end to end, or an InfiniteLoopingTimeline that wraps window navigation around. In
 * finite mode, createPeriod turns each looped period id back into a child id and records both
 * directions. That lets child events be mapped back, and releasePeriod removes the records again.
 */
package unnamed;

import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.MaskingMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.AbstractConcatenatedTimeline;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.common.base.Preconditions;

import com.google.android.exoplayer2.MediaItem;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Loops a {@link MediaSource} a specified number of times.
 */
@Deprecated
public final class LoopingMediaSource extends CompositeMediaSource<Void> {

  /**
   * A {@link Timeline} that repeats a source {@link Timeline} a specified number of times.
   */
  public static final class LoopingTimeline extends AbstractConcatenatedTimeline {

    /**
     * Cached once from the child timeline; all index arithmetic below multiplies or divides by
     * these counts.
     */
    private final int childPeriodCount;
    private final int childWindowCount;
    private final int loopCount;
    private final Timeline childTimeline;

    /**
     * Creates a new {@link LoopingTimeline} with the specified loop count.
     */
    public LoopingTimeline(Timeline childTimeline, int loopCount) {
      // One shuffle slot per loop copy, kept in order, so even shuffled playback runs through the
      // copies sequentially.
      super(/* isAtomic= */ false, new ShuffleOrder.UnshuffledShuffleOrder(loopCount));
      this.childTimeline = childTimeline;
      childPeriodCount = childTimeline.getPeriodCount();
      childWindowCount = childTimeline.getWindowCount();
      this.loopCount = loopCount;
      // The total period count childPeriodCount * loopCount must fit in an int; for example, with
      // 3 child periods loopCount may be at most 715827882. An empty child skips the check, which
      // avoids dividing by zero.
      if (childPeriodCount > 0) {
        Preconditions.checkState(
            loopCount <= Integer.MAX_VALUE / childPeriodCount, "LoopingMediaSource contains too many periods");
      }
    }

    @Override
    public int getChildIndexByChildUid(Object childUid) {
      // Child uids are the Integer loop indices handed out by getChildUidByChildIndex; any other
      // uid is reported as not found (-1).
      if (!(childUid instanceof Integer)) {
        return -1;
      }
      return ((Integer) childUid);
    }

    @Override
    public Timeline getTimelineByChildIndex(int childIndex) {
      // Every loop index shares the same child timeline instance.
      return childTimeline;
    }

    @Override
    public int getFirstWindowIndexByChildIndex(int childIndex) {
      // For example, with 2 windows per copy, copy 3 starts at window 6.
      return childIndex * childWindowCount;
    }

    @Override
    public int getFirstPeriodIndexByChildIndex(int childIndex) {
      return childIndex * childPeriodCount;
    }

    @Override
    public int getChildIndexByWindowIndex(int windowIndex) {
      // Integer division gives the loop copy; for example, window 7 with 2 windows per copy is in
      // copy 3.
      return windowIndex / childWindowCount;
    }

    @Override
    public int getChildIndexByPeriodIndex(int periodIndex) {
      return periodIndex / childPeriodCount;
    }

    @Override
    public Object getChildUidByChildIndex(int childIndex) {
      return childIndex;
    }

    @Override
    public int getWindowCount() {
      return childWindowCount * loopCount;
    }

    @Override
    public int getPeriodCount() {
      return childPeriodCount * loopCount;
    }
  }

  /**
   * A {@link Timeline} that loops a source {@link Timeline} infinitely.
   */
  public static final class InfiniteLoopingTimeline extends ForwardingTimeline {

    /**
     * Creates a new {@link InfiniteLoopingTimeline} with the specified timeline.
     */
    public InfiniteLoopingTimeline(Timeline timeline) {
      super(timeline);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      int childNextWindowIndex = timeline.getNextWindowIndex(windowIndex, repeatMode,
          shuffleModeEnabled);
      // A child result of -1 means the child timeline has ended, so the index wraps to the first
      // window and playback never runs out of next windows.
      return childNextWindowIndex == -1 ? getFirstWindowIndex(shuffleModeEnabled)
          : childNextWindowIndex;
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
      int childPreviousWindowIndex = timeline.getPreviousWindowIndex(windowIndex, repeatMode,
          shuffleModeEnabled);
      // Mirrors getNextWindowIndex: stepping back past the child's first window wraps to its last.
      return childPreviousWindowIndex == -1 ? getLastWindowIndex(shuffleModeEnabled)
          : childPreviousWindowIndex;
    }
  }

  private final MaskingMediaSource childSource;
  /**
   * Integer.MAX_VALUE marks endless looping; every method branches on this value.
   */
  private final int repeatCount;
  /**
   * Looped id keyed by child id, filled in createPeriod and read when child period events are
   * translated back.
   */
  private final Map<MediaSource.MediaPeriodId, MediaSource.MediaPeriodId> loopedIdsByChildId;
  /**
   * Child id keyed by the created period, so that releasePeriod can find which entry to drop from
   * loopedIdsByChildId.
   */
  private final Map<MediaPeriod, MediaSource.MediaPeriodId> loopedIdsByMediaPeriod;

  /**
   * Loops the provided source indefinitely.
   */
  public LoopingMediaSource(MediaSource childSource) {
    // Integer.MAX_VALUE selects the InfiniteLoopingTimeline path everywhere.
    this(childSource, Integer.MAX_VALUE);
  }

  /**
   * Loops the provided source a specified number of times.
   *
   * @param childSource The {@link MediaSource} to loop.
   * @param loopCount The desired number of loops. Must be strictly positive.
   */
  public LoopingMediaSource(MediaSource childSource, int loopCount) {
    // Zero or negative counts throw IllegalArgumentException.
    Preconditions.checkArgument(loopCount > 0);
    this.childSource = new MaskingMediaSource(childSource, /* isTimelineExposed= */ false);
    repeatCount = loopCount;
    loopedIdsByChildId = new HashMap<>();
    loopedIdsByMediaPeriod = new HashMap<>();
  }

  @Override
  public MediaItem getMediaItem() {
    return childSource.getMediaItem();
  }

  @Nullable
  @Override
  public Timeline getInitialTimeline() {
    // Built from the masking child's current timeline, so a timeline exists before the child is
    // prepared.
    return repeatCount != Integer.MAX_VALUE ? new LoopingTimeline(childSource.getTimeline(),
        repeatCount) : new InfiniteLoopingTimeline(childSource.getTimeline());
  }

  @Override
  public boolean isSingleWindow() {
    // A looped timeline can hold several windows, even when the child has only one.
    return false;
  }

  @Override
  protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
    super.prepareSourceInternal(mediaTransferListener);
    // The null id matches the Void child id type, because there is only one child.
    prepareChildSource(/* id= */ null, childSource);
  }

  @Nullable
  @Override
  protected MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(
      Void childSourceId, MediaSource.MediaPeriodId mediaPeriodId) {
    // In endless mode, ids keep the child's indexing and pass through unchanged; in finite mode,
    // an id with no recorded period maps to null.
    return repeatCount != Integer.MAX_VALUE ? loopedIdsByChildId.get(mediaPeriodId) : mediaPeriodId;
  }

  @Override
  public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
    if (repeatCount != Integer.MAX_VALUE) {
      // Strips the loop-copy part of the concatenated uid, leaving the uid that the child timeline
      // knows.
      MediaSource.MediaPeriodId childMediaPeriodId = id.copyWithPeriodUid(
          AbstractConcatenatedTimeline.getChildPeriodUidFromConcatenatedUid(id.periodUid));
      loopedIdsByChildId.put(childMediaPeriodId, id);
      MediaPeriod mediaPeriod = childSource.createPeriod(childMediaPeriodId, allocator, startPositionUs);
      loopedIdsByMediaPeriod.put(mediaPeriod, childMediaPeriodId);
      return mediaPeriod;
    }

    // Endless mode needs no id translation.
    return childSource.createPeriod(id, allocator, startPositionUs);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    // In endless mode nothing was recorded, so remove returns null and the second map is left
    // alone.
    childSource.releasePeriod(mediaPeriod);
    MediaSource.MediaPeriodId loopedPeriodId = loopedIdsByMediaPeriod.remove(mediaPeriod);
    if (loopedPeriodId != null) {
      loopedIdsByChildId.remove(loopedPeriodId);
    }
  }

  @Override
  protected void onChildSourceInfoRefreshed(
      Void id, MediaSource mediaSource, Timeline timeline) {
    // A new wrapper is made on every refresh, so the published counts always follow the child's
    // latest timeline.
    refreshSourceInfo(
        repeatCount != Integer.MAX_VALUE
            ? new LoopingTimeline(timeline, repeatCount)
            : new InfiniteLoopingTimeline(timeline));
  }
}
