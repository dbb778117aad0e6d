package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
public interface CallerStackFrame {
    /**
     * The stack frame referring to the caller, or `null`.
     */
    public val callerFrame: CallerStackFrame?

    /**
     * The [StackTraceElement] of this stack frame, or `null` if there's no [StackTraceElement] associated with
     * this stack frame
     */
    public fun getStackTraceElement(): StackTraceElement?
}
