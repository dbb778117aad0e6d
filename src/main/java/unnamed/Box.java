package unnamed;

/** The headers of a binary (ELF) file. */
public final class Box {

    private Box() {
    }

    /** The file header: the byte order, where the section header table starts and the size of one entry. */
    public static class HeaderInfo {
        public boolean bigEndian;
        public long offset;
        public int size;
    }

    /** A section header: the value read from it. */
    public abstract static class Header {
        public long value;
    }
}
