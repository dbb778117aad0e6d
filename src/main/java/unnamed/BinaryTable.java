package unnamed;

/**
 * A table of fixed-size entries in a binary file: the byte order it is read in, and an entry that holds the
 * tag and the value read from it.
 */
public final class BinaryTable {

    private BinaryTable() {
    }

    public static class ByteOrderInfo {
        public boolean bigEndian;
    }

    public abstract static class BaseOffsetEntry {
        /** The tag read from the entry. */
        public long tag;
        /** The value read from the entry. */
        public long value;
    }
}
