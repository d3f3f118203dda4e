package unnamed

/**
 * Where the card engine's log lines go (set through CulEngine.setLogDelegate).
 */
interface LogDelegate {
    fun debugLazy(tag: String, msgBlock: () -> String)

    fun debug(tag: String, msg: String)

    fun error(tag: String, msg: String)

    fun error(tag: String, e: Throwable)
}
