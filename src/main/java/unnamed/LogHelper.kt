/*
 * Wraps a single Logger behind static calls usable from Kotlin and Java. init stores the context,
 * ids and flags, creates the Logger and logs the environment. Before init, every logging call is
 * skipped through a null-safe call and only reaches warnIfNotInit. The core methods map onto the
 * Logger's warn, info, debug, debugLazy, errorReport and crash, filling in null for a missing
 * process name, type, message, throwable or map. The warn and error cores pass needReport false,
 * while logWarnReport and logException take it from the caller. The long list of aliases takes
 * other names and argument orders and forwards to these cores.
 */
package unnamed

import android.content.Context
import android.os.Environment
import com.zenlanix.tlog.Logger
import java.io.File

object LogHelper {
    /**
     * Set only by init. The getters below read these fields, so reading context, productName,
     * appId, channel, processName or logDirectory before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sProductName: String
    private lateinit var sAppId: String
    private lateinit var sChannel: String
    private lateinit var sProcessName: String
    private lateinit var sContext: Context

    /**
     * Unlike the next two flags, this one has a public setter and can change after init.
     */
    @JvmStatic
    var isDebugMode: Boolean = false

    @JvmStatic
    var isConsoleLogEnabled: Boolean = false
        private set

    @JvmStatic
    var isFileLogEnabled: Boolean = false
        private set

    /**
     * Null until init. Each logging call uses ?. on it, so messages sent earlier never reach any
     * Logger.
     */
    var logger: Logger? = null
        private set

    @JvmStatic
    val context: Context
        get() = sContext

    @JvmStatic
    val productName: String
        get() = sProductName

    @JvmStatic
    val appId: String
        get() = sAppId

    @JvmStatic
    val channel: String
        get() = sChannel

    @JvmStatic
    val processName: String
        get() = sProcessName

    /**
     * Warning with no process name, throwable or map.
     */
    @JvmStatic
    fun logWarnWithType(logType: String?, tag: String, msg: String?) {
        logWarnDetailed(null, logType, tag, msg, null, null)
    }

    @JvmStatic
    fun logWarn(processName: String?, logType: String?, tag: String, msg: String?) {
        logWarnDetailed(processName, logType, tag, msg, null, null)
    }

    @JvmStatic
    fun logWarnWithThrowable(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) {
        logWarnDetailed(processName, logType, tag, msg, throwable, null)
    }

    /**
     * Every short warn form ends here and reaches the Logger with needReport false.
     */
    @JvmStatic
    fun logWarnDetailed(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) {
        logger?.warn(processName, logType, tag, msg, throwable, map, false)

        warnIfNotInit(tag, msg)
    }

    /**
     * The only warn path where the caller chooses needReport.
     */
    @JvmStatic
    fun logWarnReport(
        processName: String?,
        logType: String?,
        tag: String,
        msg: String?,
        throwable: Throwable?,
        map: Map<String, String>?,
        needReport: Boolean
    ) {
        logger?.warn(processName, logType, tag, msg, throwable, map, needReport)

        warnIfNotInit(tag, msg)
    }

    @JvmStatic
    fun logWarnWithMap(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) {
        logWarnDetailed(processName, logType, tag, msg, null, map)
    }

    @JvmStatic
    fun logWarnCaught(logType: String?, tag: String, msg: String?, throwable: Throwable?) {
        logWarnDetailed(null, logType, tag, msg, throwable, null)
    }

    /**
     * Passes moduleType straight to Logger.crash; the literal "crash" goes to warnIfNotInit as the
     * message.
     */
    @JvmStatic
    fun logCrash(moduleType: String, tag: String, throwable: Throwable) {
        logger?.crash(moduleType, tag, throwable)

        warnIfNotInit(tag, "crash")
    }

    /**
     * Error with an extra map but no throwable.
     */
    @JvmStatic
    fun logError(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) {
        logErrorDetailed(processName, logType, tag, msg, null, map)
    }

    @JvmStatic
    fun logErrorMessage(processName: String?, logType: String?, tag: String, msg: String?) {
        logErrorDetailed(processName, logType, tag, msg, null, null)
    }

    @JvmStatic
    fun logErrorWithThrowable(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) {
        logErrorDetailed(processName, logType, tag, msg, throwable, null)
    }

    /**
     * Logs only a throwable, with an empty message; BookConfig uses this for every exception it
     * catches.
     */
    @JvmStatic
    fun logCaught(processName: String?, logType: String?, tag: String, throwable: Throwable?) {
        logErrorDetailed(processName, logType, tag, "", throwable, null)
    }

    /**
     * All short error forms funnel through here, and this calls logException with needReport
     * false.
     */
    @JvmStatic
    fun logErrorDetailed(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) {
        logException(processName, logType, tag, msg, throwable, map, false)
    }

    /**
     * The only caller of Logger.errorReport; needReport comes from the caller.
     */
    @JvmStatic
    fun logException(
        processName: String?,
        logType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        map: Map<String, String>?,
        needReport: Boolean
    ) {
        logger?.errorReport(processName, logType, tag, message, throwable, map, needReport)

        warnIfNotInit(tag, msg = message)
    }

    /**
     * Same as the eight-argument init, with file logging off.
     */
    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        channel: String,
        productName: String,
        processName: String,
        isDebugModel: Boolean,
        isConsoleLogEnabled: Boolean
    ) {
        init(context, appId, channel, productName, processName, isDebugModel, isConsoleLogEnabled, false)
    }

    /**
     * Runs after each log call and does something only while logger is null.
     */
    internal fun warnIfNotInit(tag: String, msg: String?) {
        if (logger == null) {
            // the warning text is built but not printed
            StringBuilder().append("---------TLog not init--------- msg: ").append(msg)
        }
    }

    /**
     * Stores the settings before creating the Logger, and calls logEnv last so that its entry goes
     * through the new Logger. Calling init again replaces the Logger with a new instance.
     */
    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        channel: String,
        productName: String,
        processName: String,
        isDebugModel: Boolean,
        isConsoleLogEnabled: Boolean,
        isFileLogEnabled: Boolean
    ) {
        this.sContext = context
        this.sAppId = appId
        this.sChannel = channel
        this.sProductName = productName
        this.isDebugMode = isDebugModel
        this.isConsoleLogEnabled = isConsoleLogEnabled
        this.isFileLogEnabled = isFileLogEnabled
        this.sProcessName = processName
        logger = Logger()

        logEnv()
    }

    /**
     * Takes the first non-null base among the app's external files dir, shared external storage,
     * the internal files dir and a fixed data path, then appends the hidden product folder.
     * Example: productName "notes" with base /x gives /x/.notes/logs/xlog/.
     */
    @JvmStatic
    val logDirectory: String
        get() {
            val logRootDir = ".$productName"
            // /sdcard/Android/data/<application package>/files
            var path = sContext.getExternalFilesDir("")
            if (path == null) {
                // /sdcard
                path = Environment.getExternalStorageDirectory()
            }
            if (path == null) {
                // data/data/< application package >/files
                path = sContext.filesDir
            }
            if (path == null) {
                path = File("/data/data/" + sContext.packageName + "/files")
            }
            return path.absolutePath + "/" + logRootDir + "/logs/xlog/"
        }

    /**
     * Toggles file output on the Logger only; isFileLogEnabled keeps the value given to init.
     */
    @JvmStatic
    fun setLogEnabled(isLogEnabled: Boolean) {
        logger?.setFileEnabled(isLogEnabled)
    }

    /**
     * moduleType is passed on as the log type, with no process name.
     */
    @JvmStatic
    fun logTag(moduleType: String?, tag: String, msg: String?) {
        logInfo(null, moduleType, tag, msg)
    }

    @JvmStatic
    fun logInfo(processName: String?, logType: String?, tag: String, msg: String?) {
        logInfoDetailed(processName, logType, tag, msg, null, null)
    }

    /**
     * Info core: every info-level alias ends in Logger.info here.
     */
    @JvmStatic
    fun logInfoDetailed(
        processName: String?,
        logType: String?,
        tag: String,
        msg: String?,
        throwable: Throwable?,
        map: Map<String, String>?
    ) {
        logger?.info(processName, logType, tag, msg, throwable, map)

        warnIfNotInit(tag, msg)
    }

    /**
     * logDebug and logDebugWithType pass null for the parts they omit, down to logDebugWithMap,
     * which calls Logger.debug.
     */
    @JvmStatic
    fun logDebug(tag: String, message: String?) {
        logDebugDetailed(null, null, tag, message)
    }

    @JvmStatic
    fun logDebugWithType(logType: String?, tag: String, message: String?) {
        logDebugDetailed(null, logType, tag, message)
    }

    @JvmStatic
    fun logDebugDetailed(processName: String?, logType: String?, tag: String, message: String?) {
        logDebugWithMap(processName, logType, tag, message, null)
    }

    @JvmStatic
    fun logDebugWithMap(processName: String?, logType: String?, tag: String, message: String?, map: Map<String, String>?) {
        logger?.debug(processName, logType, tag, message, map)

        warnIfNotInit(tag, message)
    }

    /**
     * Hands the lambda to Logger.debugLazy without calling it here.
     */
    @JvmStatic
    fun logDebugCallback(tag: String, lazyMessage: () -> String) {
        logDebugCallbackWithMap(null, null, tag, lazyMessage, null)
    }

    @JvmStatic
    fun logDebugCallbackWithMap(processName: String?, logType: String?, tag: String, lazyMessage: () -> String, map: Map<String, String>?) {
        logger?.debugLazy(processName, logType, tag, lazyMessage, map)

        // lazyMessage() runs here on every call, whatever debugLazy did with it.
        warnIfNotInit(tag, lazyMessage())
    }

    /**
     * Asks the Logger to flush; does nothing before init.
     */
    @JvmStatic
    fun flush() {
        logger?.flush()
    }

    // The callers reach the calls above under these names as well; each hands on to one of them.

    @JvmStatic
    fun flush(isSync: Boolean) = flush()

    /**
     * Three-argument info aliases go through logTag, so the process name is always null.
     */
    @JvmStatic
    fun logInfo(logType: String?, tag: String, msg: String?) = logTag(logType, tag, msg)

    /**
     * Four-argument overload of logInfoDetailed, with no throwable or map.
     */
    @JvmStatic
    fun logInfoDetailed(processName: String?, logType: String?, tag: String, msg: String?) =
        logInfo(processName, logType, tag, msg)

    /**
     * These four-argument info aliases pass their arguments to logInfo unchanged.
     */
    @JvmStatic
    fun logMessage(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun logDetailed(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun log(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun i(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun info(logType: String?, tag: String, msg: String?) = logTag(logType, tag, msg)

    @JvmStatic
    fun info(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun traceExecution(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun logTagged(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    @JvmStatic
    fun commonLog(processName: String?, logType: String?, tag: String, msg: String?) = logInfo(processName, logType, tag, msg)

    /**
     * Short debug aliases forward only the tag and message to logDebug.
     */
    @JvmStatic
    fun d(tag: String, message: String?) = logDebug(tag, message)

    @JvmStatic
    fun logD(tag: String, message: String?) = logDebug(tag, message)

    @JvmStatic
    fun debug(tag: String, message: String?) = logDebug(tag, message)

    /**
     * Lambda overloads keep the message lazy for debugLazy.
     */
    @JvmStatic
    fun debug(tag: String, lazyMessage: () -> String) = logDebugCallback(tag, lazyMessage)

    @JvmStatic
    fun logLazy(tag: String, lazyMessage: () -> String) = logDebugCallback(tag, lazyMessage)

    /**
     * Three-argument logWarn without a process name; the four-argument overload takes one.
     */
    @JvmStatic
    fun logWarn(logType: String?, tag: String, msg: String?) = logWarnWithType(logType, tag, msg)

    @JvmStatic
    fun warn(processName: String?, logType: String?, tag: String, msg: String?) = logWarn(processName, logType, tag, msg)

    /**
     * Throwable-only warnings reach the Logger with a null message.
     */
    @JvmStatic
    fun warn(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
        logWarnWithThrowable(processName, logType, tag, null, throwable)

    @JvmStatic
    fun w(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
        logWarnWithThrowable(processName, logType, tag, null, throwable)

    @JvmStatic
    fun logWarning(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logWarnWithThrowable(processName, logType, tag, msg, throwable)

    /**
     * Error aliases without a map or throwable reach logErrorMessage.
     */
    @JvmStatic
    fun logError(processName: String?, logType: String?, tag: String, msg: String?) = logErrorMessage(processName, logType, tag, msg)

    @JvmStatic
    fun logError(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    /**
     * The error overloads differ by arity and by whether the fourth argument is a message or a
     * throwable.
     */
    @JvmStatic
    fun error(logType: String?, tag: String, msg: String?) = logErrorMessage(null, logType, tag, msg)

    @JvmStatic
    fun error(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun error(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    /**
     * Arguments are remapped: moduleName becomes the log type, className the tag and functionName
     * the message. For example, e(p, "net", "Api", "load", t) logs tag Api with message load.
     */
    @JvmStatic
    fun e(processName: String?, moduleName: String?, className: String, functionName: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, moduleName, className, functionName, throwable)

    /**
     * Five-argument overload of the six-argument logErrorDetailed, without a map.
     */
    @JvmStatic
    fun logErrorDetailed(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    /**
     * logException overloads by arity: four arguments log a bare throwable, five add a message,
     * and seven pass needReport.
     */
    @JvmStatic
    fun logException(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun logException(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    /**
     * Further message-plus-throwable aliases, each ending in logErrorWithThrowable with needReport
     * false.
     */
    @JvmStatic
    fun errorWithMessage(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun errorWithMsg(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun errorWithEvent(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun reportWithUserInfo(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun traceError(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun logCaughtE(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(processName, logType, tag, msg, throwable)

    @JvmStatic
    fun logThrowable(logType: String?, tag: String, msg: String?, throwable: Throwable?) =
        logErrorWithThrowable(null, logType, tag, msg, throwable)

    /**
     * Tag-only form: the process name and log type are null.
     */
    @JvmStatic
    fun logForceCaught(tag: String, throwable: Throwable?) = logCaught(null, null, tag, throwable)

    /**
     * Capitalised variant that behaves exactly as logCaught.
     */
    @JvmStatic
    fun LogCaught(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun logCaughtI(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun caught(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun n(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun printStackTrace(processName: String?, logType: String?, tag: String, throwable: Throwable?) = logCaught(processName, logType, tag, throwable)

    @JvmStatic
    fun printCaughtException(processName: String?, logType: String?, tag: String, throwable: Throwable?) =
        logCaught(processName, logType, tag, throwable)

    /**
     * Map-carrying aliases go through logError, so the throwable is null and needReport is false.
     */
    @JvmStatic
    fun logWithExtras(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) =
        logError(processName, logType, tag, msg, map)

    @JvmStatic
    fun logMapOnly(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) =
        logError(processName, logType, tag, msg, map)

    @JvmStatic
    fun traceFailure(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) =
        logError(processName, logType, tag, msg, map)

    /**
     * logEvent is overloaded: this five-argument form has no throwable and passes needReport
     * false, while the seven-argument form passes needReport on.
     */
    @JvmStatic
    fun logEvent(processName: String?, logType: String?, tag: String, msg: String?, map: Map<String, String>?) =
        logError(processName, logType, tag, msg, map)

    /**
     * Six-argument aliases log both a throwable and a map, with needReport false.
     */
    @JvmStatic
    fun logInternal(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) =
        logErrorDetailed(processName, logType, tag, msg, throwable, map)

    @JvmStatic
    fun logFull(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) =
        logErrorDetailed(processName, logType, tag, msg, throwable, map)

    @JvmStatic
    fun logWithMap(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) =
        logErrorDetailed(processName, logType, tag, msg, throwable, map)

    @JvmStatic
    fun traceException(processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?) =
        logErrorDetailed(processName, logType, tag, msg, throwable, map)

    /**
     * Apart from logException itself, these seven-argument aliases are the only error paths where
     * the caller sets needReport.
     */
    @JvmStatic
    fun logInternalFull(
        processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?, needReport: Boolean
    ) = logException(processName, logType, tag, msg, throwable, map, needReport)

    @JvmStatic
    fun logFullInternal(
        processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?, needReport: Boolean
    ) = logException(processName, logType, tag, msg, throwable, map, needReport)

    @JvmStatic
    fun logTrace(
        processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?, needReport: Boolean
    ) = logException(processName, logType, tag, msg, throwable, map, needReport)

    @JvmStatic
    fun logEvent(
        processName: String?, logType: String?, tag: String, msg: String?, throwable: Throwable?, map: Map<String, String>?, needReport: Boolean
    ) = logException(processName, logType, tag, msg, throwable, map, needReport)

    /**
     * Logs the LogEnvironment JSON at info level under tag TLog. init calls this after creating
     * the Logger, so the entry is not skipped.
     */
    private fun logEnv() {
        val env = LogEnvironment.getInstance()
        logTag("TLog", "TLog", env.toJson().toString())
    }
}
