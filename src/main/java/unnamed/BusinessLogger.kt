/*
 * Forwards log calls to an optional BusinessLogDelegate set through setLogger. Until a delegate is
 * set, or after null is set, every call is dropped.
 */
package unnamed

/**
 * @Description 业务日志组件
 */
object BusinessLogger {
    private var logger: BusinessLogDelegate? = null
    
    fun setLogger(logger: BusinessLogDelegate?) {
        this.logger = logger
    }
    
    @JvmStatic
    fun debug(tag: String, message: String) {
        logger?.debug(tag, message)
    }
    
    @JvmStatic
    fun logBusiness(businessType: String, moduleName: String, tag: String, message: String?, t: Throwable?) {
        // businessType is not passed to the delegate here, and a null message becomes an empty
        // string.
        logger?.logBusiness(moduleName, tag, message ?: "", t)
    }
    
    @JvmStatic
    fun logBusinessError(businessType: String, moduleName: String, tag: String, t: Throwable?) {
        logger?.logBusinessError(businessType, moduleName, tag, null, t)
    }
}
