/*
 * Null-tolerant wrappers over Kotlin's string calls, exposed to Java as statics through
 * @JvmStatic; a null argument gives false everywhere except in equalsIgnoreCase.
 */
package unnamed

/**
 * Null-safe text comparisons.
 */
object StringMatcher {

    @JvmStatic
    fun contains(text: String?, part: String?): Boolean {
        if (text == null || part == null) return false
        return text.contains(part)
    }

    @JvmStatic
    fun startsWith(text: String?, prefix: String?): Boolean {
        if (text == null || prefix == null) return false
        return text.startsWith(prefix)
    }

    @JvmStatic
    fun equalsIgnoreCase(first: String?, second: String?, ignoreCase: Boolean): Boolean {
        // Two nulls count as equal and one null as unequal; case is ignored only when ignoreCase
        // is true.
        if (first == null || second == null) return first == second
        return first.equals(second, ignoreCase)
    }

    /** Whether the list of names (split at ':' as in the system's service settings) holds the name. */
    @JvmStatic
    fun matches(names: String?, name: String?, ignoreCase: Boolean): Boolean {
        if (names == null || name == null) return false
        // For example "a:b:c" and "B" give true only with ignoreCase; text without ':' is compared
        // as a whole.
        return names.split(':').any { it.equals(name, ignoreCase) }
    }

    @JvmStatic
    fun replace(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)
}
