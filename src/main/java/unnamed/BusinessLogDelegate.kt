package unnamed

/**
 * Where BusinessLogger sends its records; the application sets one that writes through LogHelper.
 */
interface BusinessLogDelegate {

    fun logBusiness(category: String?, what: String?, message: String, exception: Throwable?)

    fun logBusinessError(category: String?, what: String?, message: String, detail: String?, exception: Throwable?)

    fun debug(message: String, tag: String?)
}
