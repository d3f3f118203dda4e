package com.zenlanix.tlog

import unnamed.LogHelper

/**
 * Logging entry point of the app: each call hands the business type, module type, tag, message and
 * throwable on to LogHelper, which prints, writes and reports them through Logger.
 */
object TLog {

    @JvmStatic
    fun d(tag: String, msg: String?) = LogHelper.logDebug(tag, msg)

    @JvmStatic
    fun d(tag: String, lazyMessage: () -> String) = LogHelper.logDebugCallback(tag, lazyMessage)

    @JvmStatic
    fun debug(tag: String, msg: String?) = LogHelper.logDebug(tag, msg)

    @JvmStatic
    fun debug(moduleType: String?, tag: String, msg: String?) = LogHelper.logDebugWithType(moduleType, tag, msg)

    @JvmStatic
    fun debug(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logDebugDetailed(businessType, moduleType, tag, msg)

    @JvmStatic
    fun v(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logDebugDetailed(businessType, moduleType, tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) = LogHelper.logInfo(null, null, tag, msg)

    @JvmStatic
    fun i(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logInfo(businessType, moduleType, tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) = LogHelper.logInfo(null, null, tag, msg)

    @JvmStatic
    fun info(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logInfo(businessType, moduleType, tag, msg)

    @JvmStatic
    fun info(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logInfoDetailed(businessType, moduleType, tag, msg, tr, null)

    @JvmStatic
    fun log(tag: String, msg: String?) = LogHelper.logTag(null, tag, msg)

    @JvmStatic
    fun log(moduleType: String?, tag: String, msg: String?) = LogHelper.logTag(moduleType, tag, msg)

    @JvmStatic
    fun logMessage(moduleType: String?, tag: String, msg: String?) = LogHelper.logTag(moduleType, tag, msg)

    @JvmStatic
    fun logMessage(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logInfo(businessType, moduleType, tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) = LogHelper.logWarnWithType(null, tag, msg)

    @JvmStatic
    fun w(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logWarnWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun warn(moduleType: String?, tag: String, msg: String?) = LogHelper.logWarnWithType(moduleType, tag, msg)

    @JvmStatic
    fun warn(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logWarn(businessType, moduleType, tag, msg)

    @JvmStatic
    fun warnWithException(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logWarnWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun e(tag: String, msg: String?, tr: Throwable?) = LogHelper.logErrorWithThrowable(null, null, tag, msg, tr)

    @JvmStatic
    fun e(tag: String, tr: Throwable?) = LogHelper.logCaught(null, null, tag, tr)

    @JvmStatic
    fun e(businessType: String?, moduleType: String?, tag: String, msg: String?) =
        LogHelper.logErrorMessage(businessType, moduleType, tag, msg)

    @JvmStatic
    fun e(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun error(tag: String, msg: String?) = LogHelper.logErrorMessage(null, null, tag, msg)

    @JvmStatic
    fun error(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun error(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun errorWithMessage(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun errorWithException(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun F(moduleType: String?, tag: String, msg: String?) = LogHelper.logErrorMessage(null, moduleType, tag, msg)

    @JvmStatic
    fun logError(moduleType: String?, tag: String, msg: String?) = LogHelper.logErrorMessage(null, moduleType, tag, msg)

    @JvmStatic
    fun logError(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun logError(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun logCaught(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun exception(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun logException(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun n(businessType: String?, moduleType: String?, tag: String, tr: Throwable?) =
        LogHelper.logCaught(businessType, moduleType, tag, tr)

    @JvmStatic
    fun logExceptionWithMessage(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun logMessageWithError(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?) =
        LogHelper.logErrorWithThrowable(businessType, moduleType, tag, msg, tr)

    @JvmStatic
    fun logMessageWithParams(businessType: String?, moduleType: String?, tag: String, msg: String?, params: Map<String, String>?) =
        LogHelper.logError(businessType, moduleType, tag, msg, params)

    @JvmStatic
    fun logWithExtras(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?, extras: Map<String, String>?) =
        LogHelper.logErrorDetailed(businessType, moduleType, tag, msg, tr, extras)

    @JvmStatic
    fun report(businessType: String?, moduleType: String?, tag: String, msg: String?, tr: Throwable?, extras: Map<String, String>?, fullReport: Boolean) =
        LogHelper.logException(businessType, moduleType, tag, msg, tr, extras, fullReport)
}
