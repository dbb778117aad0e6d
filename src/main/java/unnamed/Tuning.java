package unnamed;

/**
 * Settings of a range split into parts.
 */
public final class Tuning {

    private Tuning() {
    }

    /** Where a part starts and how many values it holds. */
    public static final class Options {
        public long offset;
        public long size;

        public Options(long offset, long size) {
            this.offset = offset;
            this.size = size;
        }
    }
}
