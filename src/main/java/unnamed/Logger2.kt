/*
 * Logging interface whose companion holds one replaceable Logger2 and forwards messages to it. The
 * two-argument info, error and warning calls go to the installed logger, do nothing while none is
 * set, and swallow any Exception it throws. The four-argument calls and logDebug skip the
 * installed logger and go straight to LogHelper as JVM static methods.
 */
package unnamed

interface Logger2 {

    companion object LoggerHolder {
        /**
         * Plain static field, not volatile; setLogger(null) turns the two-argument calls back into
         * no-ops.
         */
        private var logger: Logger2? = null

        /**
         * Logs a info message
         */
        fun info(tag: String, message: String) {
            // Only Exception is caught, so an Error thrown by the logger still propagates.
            try {
                logger?.logInfo(tag, message)
            } catch (ignored: Exception) {
            }
        }

        fun setLogger(l: Logger2?) {
            logger = l
        }

        // LogHelper's calls under this name, as the app code calls them.
        @JvmStatic
        fun logCaught(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
            LogHelper.logCaught(processName, logType, tag, throwable)

        @JvmStatic
        fun logException(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
            LogHelper.logException(processName, logType, tag, throwable)

        @JvmStatic
        fun logDebug(tag: String, message: String?) = LogHelper.logDebug(tag, message)

        /**
         * Overloads info(tag, message) by argument count, but this form ignores the installed
         * logger.
         */
        @JvmStatic
        fun info(processName: String?, logType: String?, tag: String, msg: String?) = LogHelper.info(processName, logType, tag, msg)

        /**
         * Logs a error message
         */
        fun error(tag: String, e: Throwable) {
            try {
                logger?.logError(tag, e)
            } catch (ignored: Exception) {
            }
        }

        // The four-argument form the app code calls: a caught throwable, logged through LogHelper.
        @JvmStatic
        fun error(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
            LogHelper.logCaught(processName, logType, tag, throwable)

        /**
         * Logs a warning message
         */
        fun warning(tag: String, message: String) {
            try {
                logger?.logWarning(tag, message)
            } catch (ignored: Exception) {
            }
        }
    }

    fun logInfo(tag: String, message: String)
    fun logError(tag: String, e: Throwable)
    fun logWarning(tag: String, message: String)
}
