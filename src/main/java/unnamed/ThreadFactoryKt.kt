/*
 * Builds a thread that runs block, applying only the options that are given.
 */
package unnamed

fun createThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    // Create the thread instance
    val thread = object : Thread() {
        override fun run() {
            block.invoke()
        }
    }
    if (daemon) {
        thread.isDaemon = true
    }
    // The default of -1, and any value of zero or less, keeps the inherited priority.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.setName(name)
    }
    if (loader != null) {
        thread.setContextClassLoader(loader)
    }
    // Starts last, after all settings are applied; with start false the caller must start the
    // thread.
    if (start) {
        thread.start()
    }
    return thread
}
