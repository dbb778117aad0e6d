package unnamed;

/**
 * A range from a start to an end value (both included), with the offset and size of the part it stands for
 * and whether values are spread over it by hash.
 */
public abstract class RangeBase {
    protected final long start;
    protected final long end;
    protected final long offset;
    protected final long partSize;
    protected final boolean hashPartitioned;

    protected RangeBase(long start, long end, long offset, long partSize, boolean hashPartitioned) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
        this.offset = offset;
        this.partSize = partSize;
        this.hashPartitioned = hashPartitioned;
    }

    /** The value brought into [start, end]. */
    protected long clampValue(long value) {
        return Math.max(start, Math.min(end, value));
    }
}
