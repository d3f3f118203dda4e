package unnamed

/**
 * A frame in a chain of calls that can point to its caller and to its own stack trace element.
 */
internal interface CallerFrame {
    val callerFrame: CallerFrame?
    val stackTraceElement: StackTraceElement
}
