/*
 * Returns a NonHandlingJob as the JobHandle, linked to the optional parent, which defaults to
 * null.
 */
package unnamed

fun createScope(parent: kotlinx.coroutines.n? = null): JobHandle {
    return NonHandlingJob(parent)
}
