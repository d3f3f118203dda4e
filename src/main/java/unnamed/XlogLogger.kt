/*
 * Writes log lines to files through the Mars Xlog library. Building an XlogLogger loads the native
 * libraries and then opens the file appender through initialize. log filters each line by
 * priority, maps the priority to an Xlog level and writes the line with process and thread IDs.
 * The file-enabled flag, flushing and closing live in the companion and are shared by every
 * instance.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.zenlanix.tlog.PRIORITY
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

class XlogLogger {

    private val mainThreadId: Long = Looper.getMainLooper().thread.id
    private val processId: Int = Process.myPid()

    /**
     * The libraries must load before initialize, whose native calls need them; a load failure is
     * logged and initialize still runs.
     */
    init {
        try {
            System.loadLibrary("c++_shared") //加载C++库
            System.loadLibrary("marsxlog") //加载xlog库
        } catch (error: UnsatisfiedLinkError) {
            android.util.Log.e("XlogLogger", StringBuilder().append("UnsatisfiedLinkError:").append(error.toString()).toString(), error)
        }

        // Each new XlogLogger calls this and so reopens the appender.
        initialize()
    }

    fun isLoggable(priority: PRIORITY): Boolean {
        // Only priorities numerically above DEBUG pass, and none pass while the companion flag is
        // off.
        return fileEnabled && priority.priority > PRIORITY.DEBUG.priority
    }

    fun log(priority: PRIORITY, tag: String?, message: String) {
        if (!isLoggable(priority)) {
            return
        }
        val level: Int
        if (priority.priority == PRIORITY.INFO.priority) {
            level = Xlog.LEVEL_INFO
        } else if (priority.priority == PRIORITY.WARN.priority) {
            level = Xlog.LEVEL_WARNING
        } else if (priority.priority == PRIORITY.ERROR.priority) {
            level = Xlog.LEVEL_ERROR
        } else {
            // Any other priority that passed isLoggable is written at INFO.
            level = Xlog.LEVEL_INFO
        }
        // File name and function name are empty and the line is 0; the current and main thread IDs
        // are passed alongside the pid.
        Xlog.logWrite2(level, tag, "", "", 0, processId, Thread.currentThread().id, mainThreadId, message)
    }

    companion object {

        /** Set from LogHelper.setLogEnabled; while false no line is written to the file. */
        @Volatile
        private var fileEnabled = true

        fun setFileEnabled(enabled: Boolean) {
            fileEnabled = enabled
        }

        fun close() {
            Log.appenderClose()
        }

        fun flush(sync: Boolean) {
            Log.appenderFlushSync(sync);
        }

        /**
         * For example, a filesDir of /a/files gives /a/files/xlog.
         */
        fun getLogDirectory(context: Context): String {
            var logDirectory = context.filesDir.toString() + "/xlog"
            return logDirectory
        }

        /**
         * 初始化本地日志
         */
        fun initialize() {
            val processName = LogHelper.processName
            val context = LogHelper.context
            var bussinessName = LogHelper.productName
            // A child process name such as app:sync gives the prefix sync, and a:b:c gives b; a
            // name ending in : leaves one part, so strArr[1] throws.
            if (!TextUtils.isEmpty(processName) && processName != null && processName.contains(":")) {
                val strArr = processName.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // 子进程使用进程名后缀作为日志文件前缀
                bussinessName = strArr[1]
            }

            Log.setLogImp(Xlog()); //设置xlog实现方式
            // Opens the appender at INFO in async mode, with the xlog folder as the first
            // directory and LogHelper.logDirectory as the second.
            Log.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, getLogDirectory(context), LogHelper.logDirectory, bussinessName, 0); //初始化日志
            Log.setConsoleLogOpen(false);
            // The message is built but not written anywhere.
            StringBuilder().append("xlog init in process ").append(processName)
        }
    }
}
