/*
 * Cancellation-handler base that is tied to a JobSupport and can be disposed to detach itself from
 * that job.
 */
package unnamed


import io.reactivex.disposables.Disposable
import kotlinx.coroutines.JobSupport

internal abstract class JobNode : CancelHandler(), Disposable, ActiveContextHolder {
    /**
     * Must be assigned before dispose or toString runs, or the lateinit access throws.
     */
    lateinit var job: JobSupport

    override val context: JobNodeList?
        get() = null

    override val isActive: Boolean
        get() = true

    /**
     * Asks the owning job to remove this node.
     */
    override fun dispose() = job.removeNode(this)

    override fun toString() = "${classSimpleName(this)}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
