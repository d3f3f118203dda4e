package unnamed

/**
 * The log of the card engine: forwards to the [LogDelegate] the app hands over at engine start
 * (CulEngine.setLogDelegate); logs nothing before that. Info and warnings go to the debug channel.
 */
object CardEngineLogger {
    private var delegate: LogDelegate? = null

    @JvmStatic
    val instance: CardEngineLogger get() = this

    @JvmStatic
    fun init(logDelegate: LogDelegate?) {
        delegate = logDelegate
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        delegate?.debug(tag, msg)
    }

    /** [msgBlock] runs only if the delegate logs it. */
    @JvmStatic
    fun debug(tag: String, msgBlock: () -> String) {
        delegate?.debugLazy(tag, msgBlock)
    }

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun d(tag: String, e: Throwable) = error(tag, e)

    @JvmStatic
    fun log(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun start(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) {
        delegate?.error(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, e: Throwable) {
        delegate?.error(tag, e)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) = error(tag, msg)

    @JvmStatic
    fun logThrowable(tag: String, e: Throwable) = error(tag, e)
}
