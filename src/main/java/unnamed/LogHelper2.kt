package unnamed

// 6 is the error level.
fun logError(logger: Logger3, msg: String, tr: Throwable) {
    // Nothing is logged when the logger's level is above 6.
    if (logger.level <= 6) {
        logger.log("", 6, msg, tr)
    }
}
