package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Defines elements in the [CoroutineContext] that install state into the current thread
 * and restore the previous state afterwards.
 */
public interface ThreadContextElement<S> : CoroutineContext.Element {

    /**
     * Updates context of the current thread.
     * The result of this function is the "old state" object that is passed to [restoreThreadContext].
     */
    public fun updateThreadContext(context: CoroutineContext): S

    /**
     * Restores context of the current thread.
     *
     * @param context the context containing this element.
     * @param oldState the value returned by the previous invocation of
     *   [updateThreadContext] for this context.
     */
    public fun restoreThreadContext(context: CoroutineContext, oldState: S)
}
