/*
 * Range over a start and end value, taking offset and size from Tuning.Options; clamp delegates to
 * RangeBase.clampValue, and size always returns -1.
 */
package unnamed;

public final class LimitedRange extends RangeBase implements Range {
    public LimitedRange(long startValue, long endValue, Tuning.Options options, boolean isHashPartitioned) {
        super(startValue, endValue, options.offset, options.size, isHashPartitioned);
    }

    @Override
    public long clamp(long value) {
        return clampValue(value);
    }

    @Override
    public long size() {
        return (long) -1;
    }


}
