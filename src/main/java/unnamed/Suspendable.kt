package unnamed

/**
 * A pausable/resumable work.
 */
interface Suspendable {
    /**
     * Halts the work without ending it. resume continues it.
     */
    fun pause()

    fun resume()
}
