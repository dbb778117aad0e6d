/*
 * Extension helpers for Throwable: adding and reading suppressed exceptions through
 * ThrowableSupport, printing stack traces to writers and streams, and capturing a stack trace as a
 * string. The file-level suppression lets it use the kotlin.internal annotations HidesMembers and
 * InlineOnly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Adding an exception to itself is skipped before ThrowableSupport is reached.
 */
@SinceKotlin("1.1") @kotlin.internal.HidesMembers public fun Throwable.addSuppressed(exception: Throwable) { if (this !== exception) ThrowableSupport.addSuppressed(this, exception) }
@kotlin.internal.InlineOnly public inline fun Throwable.printStackTrace() { printStackTrace() }
public fun Throwable.getStackTrace(): Array<StackTraceElement> = getStackTrace()!!
public val Throwable.suppressed: List<Throwable> get() = ThrowableSupport.getSuppressed(this)
@kotlin.internal.InlineOnly public inline fun Throwable.printStackTraceTo(writer: PrintWriter) = printStackTrace(writer)
@SinceKotlin("1.4")
public fun Throwable.stackTraceToString(): String  {
    val result = StringWriter()
    val writer = PrintWriter(result)
    printStackTrace(writer)
    // Flushing pushes buffered PrintWriter output into the StringWriter before it is read.
    writer.flush()
    return result.toString()
}
@kotlin.internal.InlineOnly public inline fun Throwable.printStackTraceTo(stream: PrintStream) { printStackTrace(stream) }
public fun Throwable.ignoreException() { }
@SinceKotlin("1.4")
public fun Throwable.ignoreExceptionSince14() { }
