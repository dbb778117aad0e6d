package unnamed

/**
 * What a [ConfigBuilder] replaces on a type to give a copy of it: its annotations.
 */
typealias TypeFilter = Annotations
