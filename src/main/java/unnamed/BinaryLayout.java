package unnamed;

/**
 * The layout of a binary file made of a header and a table of fixed-size entries: the header says the byte
 * order, where the table starts and how long an entry is; an entry keeps the value read from it.
 */
public final class BinaryLayout {

    private BinaryLayout() {
    }

    public static class Header {
        public boolean bigEndian;
        /** Where the table starts in the file. */
        public long tableOffset;
        /** The size of one entry of the table. */
        public int entrySize;
    }

    public abstract static class TableEntry {
        /** The value read from the entry. */
        public long value;
    }
}
