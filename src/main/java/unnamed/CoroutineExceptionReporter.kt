package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

/**
 * Reports a given [exception] that occurred in a given [context].
 *
 * Every registered handler gets the [exception] in turn; a handler may stop the chain by throwing
 * [ExceptionSuccessfullyProcessed]. Otherwise the exception is finally propagated to the fallback.
 */
fun reportException(context: CoroutineContext, exception: Throwable) {
    for (handler in registeredExceptionHandlers()) {
        try {
            handler.handleException(context, exception)
        } catch (processed: ExceptionSuccessfullyProcessed) {
            return
        } catch (t: Throwable) {
            // A handler that fails some other way does not stop the loop; its failure is wrapped
            // with the original and reported, then the next handler runs.
            propagateToThreadHandler(wrapHandlerException(exception, t))
        }
    }
    try {
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (e: Throwable) {
        // the diagnostic information is optional
    }
    // The fallback always receives the original exception, after every handler has run.
    propagateToThreadHandler(exception)
}
