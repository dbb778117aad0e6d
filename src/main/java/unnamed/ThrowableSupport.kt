package unnamed

/**
 * Reaches the suppressed exceptions that the JVM keeps on a throwable.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
object ThrowableSupport {

    fun addSuppressed(cause: Throwable, exception: Throwable) {
        (cause as java.lang.Throwable).addSuppressed(exception)
    }

    fun getSuppressed(cause: Throwable): List<Throwable> =
        (cause as java.lang.Throwable).getSuppressed().asList()
}
