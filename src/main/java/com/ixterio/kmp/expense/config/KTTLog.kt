package com.ixterio.kmp.expense.config

/** The platform's loggers for the expense module: (tag, message, throwable). */
object KTTLog {
    private var errorLogger: (String, String, Throwable?) -> Unit = { _, _, _ -> }
    private var warningLogger: (String, String, Throwable?) -> Unit = { _, _, _ -> }
    private var infoLogger: (String, String, Throwable?) -> Unit = { _, _, _ -> }
    private var debugLogger: (String, String, Throwable?) -> Unit = { _, _, _ -> }
    private var reportLogger: (String, String, Throwable?) -> Unit = { _, _, _ -> }

    fun setLogger(
        error: (String, String, Throwable?) -> Unit,
        warning: (String, String, Throwable?) -> Unit,
        info: (String, String, Throwable?) -> Unit,
        debug: (String, String, Throwable?) -> Unit,
        report: (String, String, Throwable?) -> Unit,
    ) {
        this.errorLogger = error
        this.warningLogger = warning
        this.infoLogger = info
        this.debugLogger = debug
        this.reportLogger = report
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) = errorLogger(tag, msg, tr)

    fun w(tag: String, msg: String, tr: Throwable? = null) = warningLogger(tag, msg, tr)

    fun i(tag: String, msg: String, tr: Throwable? = null) = infoLogger(tag, msg, tr)

    fun d(tag: String, msg: String, tr: Throwable? = null) = debugLogger(tag, msg, tr)

    fun report(tag: String, msg: String, tr: Throwable? = null) = reportLogger(tag, msg, tr)
}
