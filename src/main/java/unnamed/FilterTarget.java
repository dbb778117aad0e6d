package unnamed;

/** What an {@link AdFilter} tests. */
public interface FilterTarget {
}
