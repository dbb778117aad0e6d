/*
 * Immutable holder pairing a track id and a group index with cues and with video, audio and text
 * formats; UNSET marks an index that has no value.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

/**
 * 段信息：两个索引及若干不可修改的列表
 */
public class SegmentInfo {
    public static final int UNSET = -1;//未设置的索引值

    public final int trackId;//轨索引
    public final int groupIndex;//群索引
    public final List<Cue> cues;
    public final List<Format> videoTracks;
    public final List<Format> audioTracks;
    public final List<Format> textTracks;

    public SegmentInfo(int trackId, int groupIndex,
                       List<Cue> cues,
                       List<Format> videoTracks,
                       List<Format> audioTracks,
                       List<Format> textTracks) {
        this.trackId = trackId;
        this.groupIndex = groupIndex;
        // Each list is wrapped as a read-only view, so later changes to the caller's list still
        // show through, and a null list throws.
        this.cues = Collections.unmodifiableList(cues);
        this.videoTracks = Collections.unmodifiableList(videoTracks);
        this.audioTracks = Collections.unmodifiableList(audioTracks);
        this.textTracks = Collections.unmodifiableList(textTracks);
    }
}
