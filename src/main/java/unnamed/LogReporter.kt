package unnamed

import android.util.Log

/**
 * The remote end of TLog: what is reported. The app ships no crash-report SDK (BuglyHelper only
 * logs), so each report goes to the system log under [TAG], in one line with its stack trace.
 */
class LogReporter {

    fun reportThrowable(moduleType: String, tag: String, throwable: Throwable) {
        Log.e(TAG, "crash moduleType:$moduleType tag:$tag", throwable)
    }

    fun reportError(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        extraData: Map<String, String>?
    ) {
        Log.e(TAG, "error businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData", throwable)
    }

    fun reportWarn(
        businessType: String?,
        moduleType: String?,
        tag: String,
        message: String?,
        throwable: Throwable?,
        extraData: Map<String, String>?
    ) {
        Log.w(TAG, "warn businessType:$businessType moduleType:$moduleType tag:$tag message:$message extraData:$extraData", throwable)
    }

    companion object {
        const val TAG = "LogReporter"
    }
}
