package unnamed

/**
 * Whether the Kotlin runtime the app runs with offers at least the API of version
 * [major].[minor].[patch].
 */
@PublishedApi
internal fun apiVersionIsAtLeast(major: Int, minor: Int, patch: Int): Boolean =
    KotlinVersion.CURRENT.isAtLeast(major, minor, patch)
