package unnamed

/**
 * A type of the project's own type layer, as its users hold it before unwrapping.
 */
abstract class BaseConfigBuilder {

    /** This type unwrapped: a flexible or a simple type. */
    abstract fun self(): ConfigBuilder

    fun unwrap(): ConfigBuilder = self()
}
