package unnamed;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/** Creates an object from a list of {@link StreamKey}s. */
public interface StreamKeyMapper<T> {

  /** Returns an object built from the given list of {@link StreamKey}s. */
  T fromStreamKeys(List<StreamKey> streamKeys);
}
