/*
 * Data class pairing a string value with an integer range; equality compares both.
 */
package unnamed

public data class MatchGroup(
    public val value: String,
    public val range: IntRange
)
