package unnamed

/** A [ShutdownController] that is always ready to shutdown. */
class AlwaysReadyShutdownHook : ShutdownController {
    override fun isReady(): Boolean = true

    /**
     * The class holds no state, so there is nothing to release.
     */
    override fun shutdown() {
        // nothing to do
    }
}
