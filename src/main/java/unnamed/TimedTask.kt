/*
 * Abstract Runnable carrying a mutable submission time and Countable context; the no-argument
 * constructor uses 0 and the default context.
 */
package unnamed

abstract class TimedTask : Runnable {
    @JvmField var submissionTime: Long
    @JvmField var taskContext: Countable

    constructor() : this(0L, DefaultTaskContext.defaultContext)

    constructor(submissionTime: Long, taskContext: Countable) {
        this.submissionTime = submissionTime
        this.taskContext = taskContext
    }
}
