/*
 * Sends log calls at four priorities to up to three sinks: a console printer, a file writer and a
 * remote reporter. Each method builds one detailed string from business type, module type, tag,
 * message, extra data and stack trace, and gives it to the printer along with a shorter form.
 * Debug calls reach only the printer, and info calls also reach the file writer. Warn and
 * errorReport then go to the reporter too, always or on a 10% sample. A crash is sent to all three
 * sinks every time.
 */
package com.zenlanix.tlog

import android.util.Log
import com.zenlanix.tlog.PRIORITY.DEBUG
import com.zenlanix.tlog.PRIORITY.ERROR
import com.zenlanix.tlog.PRIORITY.INFO
import com.zenlanix.tlog.PRIORITY.WARN
import unnamed.LogReporter
import unnamed.PrettyLogger
import unnamed.XlogLogger
import unnamed.appendLineSeparator

class Logger {
    private val reporter = LogReporter()
    private val fileWriter = XlogLogger()
    private val printer = PrettyLogger(true, 1)


    fun crash(moduleType: String, tag: String, throwable: Throwable) {
        // The formatted text holds only module type, tag and stack trace; the reporter gets the
        // raw throwable instead.
        val message = "moduleType:$moduleType tag:$tag" +
                StringBuilder().appendLineSeparator().append(Log.getStackTraceString(throwable))
        printer.log(ERROR, tag, message)
        fileWriter.log(ERROR, tag, message)
        reporter.reportThrowable(moduleType, tag, throwable)
    }

    fun debugLazy(
        businessType: String?,
        moduleType: String?,
        tag: String,
        lazyMessage: () -> String,
        extraData: Map<String, String>?
    ) {
        // Both lambdas are passed unevaluated, so lazyMessage runs only if the printer calls them,
        // and once for each form it builds.
        printer.logLazy(
            DEBUG,
            tag,
            lazyMessage = { "businessType:$businessType moduleType:$moduleType tag:$tag message:${lazyMessage()} extraData:$extraData" },
            lazySimpleMsg = { "${lazyMessage()}${extraData.formatExtraData()}" }
        )
    }

    fun debug(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        extraData: Map<String, String>?
    ) {
        val msg = "businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData"
        // The fourth argument is the short form: the message, or "" when it is null, plus the
        // extra data. For example, message "x" with {a=1} gives "x\n ExtraData: {a=1}".
        printer.log(
            DEBUG,
            tag,
            msg,
            "${message ?: ""}${extraData.formatExtraData()}"
        )
    }

    //异常上报
    fun errorReport(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        extraData: Map<String, String>?,
        fullReport: Boolean
    ) {
        // With a null throwable the stack-trace part is empty, so msg ends with just the line
        // separator.
        val msg =
            "businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData fullReport:$fullReport" +
                    StringBuilder().appendLineSeparator().append(Log.getStackTraceString(throwable))



        printer.log(
            ERROR,
            tag,
            msg,
            "${message ?: ""}${Log.getStackTraceString(throwable)}${extraData.formatExtraData()}"
        )
        fileWriter.log(ERROR, tag, msg)

        // Math.random() is in [0,1), so without fullReport about one call in ten is reported; the
        // console and file writes above happen either way.
        if (fullReport || Math.random() < 0.1) {// 非全量上报时按 10% 抽样
            reporter.reportError(businessType, moduleType, tag, message, throwable, extraData)
        }

    }

    fun warn(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        extraData: Map<String, String>?,
        fullReport: Boolean
    ) {
        val msg =
            "businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData fullReport:$fullReport" +
                    StringBuilder().appendLineSeparator().append(Log.getStackTraceString(throwable))

        printer.log(
            WARN,
            tag,
            msg,
            "${message ?: ""}${Log.getStackTraceString(throwable)}${extraData.formatExtraData()}"
        )
        fileWriter.log(WARN, tag, msg)
        if (fullReport || Math.random() < 0.1) {// 非全量上报时按 10% 抽样
            reporter.reportWarn(businessType, moduleType, tag, message, throwable, extraData)
        }

    }

    //info 级别的日志不上报远端
    fun info(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        extraData: Map<String, String>?
    ) {

        val msg =
            "businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData" +
                    StringBuilder().appendLineSeparator().append(Log.getStackTraceString(throwable))

        printer.log(
            INFO,
            tag,
            msg,
            "${message ?: ""}${Log.getStackTraceString(throwable)}${extraData.formatExtraData()}"
        )

        fileWriter.log(INFO, tag, msg)
    }

    fun flush() {
        // Flushes through the XlogLogger type itself, not through the fileWriter instance.
        XlogLogger.flush(true)
    }

    private fun Map<String, String>?.formatExtraData(): String {
        // Null and empty maps both give "", so the short form gets no extra-data section.
        return if (this.isNullOrEmpty()) {
            ""
        } else {
            "\n ExtraData: $this"
        }
    }

    fun setFileEnabled(fileEnabled: Boolean) {
        // The switch is set on XlogLogger as a whole, so it is not tied to this Logger's
        // fileWriter.
        XlogLogger.setFileEnabled(fileEnabled)
    }
}
