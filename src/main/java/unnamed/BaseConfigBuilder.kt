package unnamed

/**
 * The base of the builders whose setters return the builder itself, so that calls chain.
 */
abstract class BaseConfigBuilder {

    /** This builder, typed as the concrete builder. */
    abstract fun self(): BaseConfigBuilder
}
