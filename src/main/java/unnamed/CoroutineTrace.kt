/*
 * Builds a synthetic stack trace element that marks a coroutine frame, taking its file and line
 * from the throwable's top frame.
 */
package unnamed

internal const val COROUTINE_SUFFIX = "_COROUTINE"

fun createStackTrace(stackTrace: Throwable, methodName: String): StackTraceElement =
    stackTrace.createStackTraceElement(methodName)

fun Throwable.createStackTraceElement(name: String): StackTraceElement {
    val stackTraceElement = stackTrace[0]
    // For name "foo", the class becomes "_COROUTINE.foo".
    val className = "$COROUTINE_SUFFIX.$name"
    return StackTraceElement(className, "_", stackTraceElement.fileName, stackTraceElement.lineNumber)
}
