/*
 * Captures the current stack in a new Exception and passes it, with LogEntryPoint's or
 * LogForwarder's simple class name, to createStackTrace; whatever element it returns, possibly
 * null, is returned unchanged.
 */
package unnamed

class CallerLocator {
    fun getLogEntryPointCallSite(): StackTraceElement? {
        val exception: Exception = Exception()
        val brickMethodName: String = LogEntryPoint::class.java.getSimpleName()
        return createStackTrace(exception, brickMethodName)
    }

    fun getLogForwarderCallSite(): StackTraceElement? {
        val exception: Exception = Exception()
        val forwarderMethodName: String = LogForwarder::class.java.getSimpleName()
        return createStackTrace(exception, forwarderMethodName)
    }

}
