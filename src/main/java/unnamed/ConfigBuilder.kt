/*
 * Declares a closed builder hierarchy whose filter, sort and enabled setters all return the
 * builder for chaining.
 */
package unnamed

sealed class ConfigBuilder : BaseConfigBuilder() {

    final override fun self(): ConfigBuilder = this

    abstract fun withFilter(filter: TypeFilter): ConfigBuilder

    abstract fun withSort(sort: KotlinTypeRefinerSource): ConfigBuilder

    abstract fun setEnabled(enabled: Boolean): ConfigBuilder
}
