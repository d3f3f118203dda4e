/*
 * Adapts LogDelegate onto LogHelper: debug calls pass straight through, while both error forms go
 * to LogHelper's detailed or caught-exception logger under the fixed labels COMET and MyMoney.
 */
package unnamed

object CometLogger : LogDelegate {
    override fun debugLazy(tag: String, msgBlock: () -> String) {
        LogHelper.logLazy(tag, msgBlock)
    }

    override fun debug(tag: String, msg: String) {
        LogHelper.logDebug(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        LogHelper.logDetailed("COMET", "MyMoney", tag, msg)
    }

    override fun error(tag: String, e: Throwable) {
        LogHelper.logCaught("COMET", "MyMoney", tag, e)
    }
}
