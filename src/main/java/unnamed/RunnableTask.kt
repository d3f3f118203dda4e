/*
 * Wraps a Runnable as a TimedTask. run executes the block and then resets taskContext, even when
 * the block throws.
 */
package unnamed

internal class RunnableTask(@JvmField val block: Runnable, submissionTime: Long, taskContext: Countable) :
    TimedTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.reset()
        }
    }

    override fun toString(): String = "Task[" +
            block.simpleClassName() + "@" + block.hexAddress() +
            ", " + submissionTime +
            ", " + taskContext +
            ']'
}
