/*
 * A job whose childCancelled returns false for every cause.
 */
package unnamed

import kotlinx.coroutines.Job

class NonHandlingJob(parent: Job?) : ParentAwareJob(parent) {
    override fun childCancelled(cause: Throwable): Boolean = false
}
