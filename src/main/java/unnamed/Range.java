package unnamed;

/**
 * A range of long values: brings a value into it and tells its size.
 */
public interface Range {

    /** The value, brought into the range. */
    long clamp(long value);

    /** The number of values in the range, or -1 when it is not known. */
    long size();
}
