package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Defines a span of data that may or may not be cached.
 */
public class CacheSpan implements Comparable<CacheSpan> {

  /**
   * The starting position of the {@link CacheSpan} in the original data.
   */
  public final long position;
  /**
   * The length of the {@link CacheSpan} in the original data, or -1 if this is an open-ended
   * {@link CacheSpan}.
   */
  public final long length;
  /**
   * Whether the {@link CacheSpan} is cached.
   */
  public final boolean isCached;
  /**
   * The file corresponding to this {@link CacheSpan}, or null if {@link #isCached} is false.
   */
  @Nullable
  public final File file;
  /**
   * The last touch timestamp.
   */
  public final long lastTouchTimestamp;

  public final String cacheKey;

  /**
   * Creates a hole CacheSpan.
   */
  public CacheSpan(String cacheKey, long position, long length) {
    this(cacheKey, position, length, -9223372036854775807L, null);
  }

  /**
   * Creates a CacheSpan; it is cached if {@code file} is not null.
   */
  public CacheSpan(String cacheKey, long position, long length, long lastTouchTimestamp,
      @Nullable File file) {
    this.cacheKey = cacheKey;
    this.position = position;
    this.length = length;
    this.isCached = file != null;
    this.file = file;
    this.lastTouchTimestamp = lastTouchTimestamp;
  }

  /**
   * Returns whether the cache span is open ended.
   */
  public boolean isOpenEnded() {
    return length == -1L;
  }

  /**
   * Returns whether the cache span is a hole.
   */
  public boolean isHoleSpan() {
    return !isCached;
  }

  @Override
  public String toString() {
    return "[" + position + ", " + length + "]";
  }

  @Override
  public int compareTo(CacheSpan another) {
    if (!this.cacheKey.equals(another.cacheKey)) {
      return this.cacheKey.compareTo(another.cacheKey);
    }
    long startOffsetDiff = this.position - another.position;
    return (startOffsetDiff == 0) ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
  }

}
