package unnamed

/**
 * State object of a clause and the callbacks run with a [SelectInstance].
 */
interface ResumeHooks {
    val state: Any?
    val onCancellation: (SelectInstance<*>, Any?, Any?) -> (Throwable) -> Unit
    val resumeLogger: (Any?, Any?, Any?) -> Any?
    val logger: (Any?, SelectInstance<*>, Any?) -> Unit
}
