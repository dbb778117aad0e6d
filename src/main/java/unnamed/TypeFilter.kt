package unnamed

/**
 * A filter that a [ConfigBuilder] applies to the types it holds.
 */
interface TypeFilter
