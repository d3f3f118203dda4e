package unnamed

/**
 * Debug / error log output: a lazily built debug message, plain messages and throwables.
 */
interface LogPrinter {
    fun d(tag: String, msgBlock: Function0<String>)

    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)

    fun e(tag: String, e: Throwable)
}
