package unnamed

/**
 * The task context a task gets when none is given: mode 0, a non-blocking task.
 */
object DefaultTaskContext {
    @JvmField
    val defaultContext: Countable = TaskModeHolder(0)
}
