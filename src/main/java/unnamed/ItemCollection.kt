package unnamed

/**
 * A collection of [MatchGroup]s.
 */
public interface ItemCollection : Collection<MatchGroup?> {
    /**
     * Returns the group with the specified [index], or `null` if there is none.
     */
    public operator fun get(index: Int): MatchGroup?
}
