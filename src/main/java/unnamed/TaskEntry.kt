/*
 * Wraps a Runnable with flags saying whether it must block and whether it runs on the main thread.
 */
package unnamed

class TaskEntry(
    val task: Runnable,
    /**
     * 是否需要阻塞任务,true-阻塞,false-不阻塞，若设置了，则这个任务就是非阻塞
     */
    private val needBlock: Boolean = true,
    val isRunInMainThread: Boolean = false
) {
    /**
     * A main-thread task never counts as blocking, whatever needBlock is. The JvmName keeps Java
     * callers on shouldBlock().
     */
    @get:JvmName("shouldBlock")
    val shouldBlock
        get() = if (isRunInMainThread) {
            false
        } else {
            needBlock
        }

}
