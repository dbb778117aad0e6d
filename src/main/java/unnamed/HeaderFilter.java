package unnamed;

/** Decides which header fields the event log hands out. */
public interface HeaderFilter {
    boolean keep(String key);
}
