/*
 * Records thread-context elements with the values they replaced, so they can all be restored in
 * reverse order later.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ThreadContextSnapshot(val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any>(n)
    private val contexts = arrayOfNulls<ThreadContextElement<Any?>>(n)
    private var i = 0

    /**
     * At most n pushes fit; one more overflows the arrays.
     */
    fun pushElement(context: ThreadContextElement<*>, oldValue: Any?) {
        values[i] = oldValue
        contexts[i++] = context as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {

        // Walks all n slots from last to first, so restore expects exactly n pushes; an empty slot
        // fails the !! check.
        for (i in contexts.indices.reversed()) {
            contexts[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
