/*
 * Builds the file that is sent with feedback. exportLogFile takes today's dated xlog from the
 * given directory and fills feedback_error_log.txt in LogHelper.logDirectory from its last
 * MAX_LOG_SIZE bytes. When today's log is smaller than that, it first copies from the newest log
 * of the previous five days. getErrorLogFile supplies the output path, falling back to a
 * backup_log folder under the CropPaths root when the log folder can't be made.
 */
package unnamed

import com.zenlanix.lib.base.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日志文件管理工具
 *
 */
object FeedbackLogFile {
    val LOG_TAG = "Feedback"

    val APP_DIR = "mymoney"
    private val LOG_SUFFIX = ".xlog"
    private val ERROR_LOG_FILE_NAME = "feedback_error_log.txt"

    /**
     * 日志文件超过最大值时，返回最大日志值
     */
    val MAX_LOG_SIZE = 500 * 1024L // 限制为以K为单位

    @JvmStatic
    fun getErrorLogFile(): File? {
        // When the file already exists, it is deleted and the path is returned without being
        // recreated.
        var file = File(LogHelper.logDirectory, ERROR_LOG_FILE_NAME)
        if (file.exists()) {
            file.delete()
        } else {
            val parentFile = file.getParentFile()
            // When the log folder is missing and can't be made, the backup_log folder is used
            // instead, and a create failure there returns null.
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                file = File(CropPaths.getRootPath() + "/backup_log/", ERROR_LOG_FILE_NAME)
                val dir = File(CropPaths.getRootPath() + "/backup_log/")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                try {
                    if (file.createNewFile()) return file
                } catch (e: IOException) {
                    LogHelper.logCaught("", "base", LOG_TAG, e)
                    return null
                }
            }
            // An IOException here is logged and the path is still returned, even though no file
            // was created.
            try {
                if (file.createNewFile()) {
                    return file
                }
            } catch (e: IOException) {
                LogHelper.logCaught("", "base", LOG_TAG, e)
            }
        }
        return file
    }

    /**
     * 获取需要的文件
     *
     * @param logDirectory
     * @throws Exception
     */
    @JvmStatic
    @Synchronized
    @Throws(Exception::class)
    fun exportLogFile(logDirectory: String): File {
        val calendar = Calendar.getInstance()

        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())// 日志名称命令格式
        var dateString = dateFormat.format(calendar.getTime())

        val appFile =
            File(logDirectory, APP_DIR + "_" + dateString + LOG_SUFFIX)
        // A missing or empty log for today stops the export with a localized message taken from
        // the string resources.
        if (!appFile.exists() || (appFile.length() == 0L)) {
            throw Exception(
                BaseApplication.context
                    .getString(R.string.LogFileUtil_res_id_0)
            )
        }

        // Removes the previous output so that this export's copies start from a fresh target.
        val errorLogFile = File(LogHelper.logDirectory, ERROR_LOG_FILE_NAME)
        if (errorLogFile.exists()) {
            errorLogFile.delete()
        }

        val rest = appFile.length()
        if (rest < MAX_LOG_SIZE) {
            //日志文件小于512k，需要读取往前推的其余日志文件
            val appCopyLength = MAX_LOG_SIZE - appFile.length()
            val calendar2 = Calendar.getInstance()
            var i = 0
            val oldestDay = 5 //  往前推5天
            // Goes back one day per pass, up to five days, and the break means only the newest
            // older log that exists is used.
            while (i < oldestDay) {
                calendar2.add(Calendar.DAY_OF_MONTH, -1)
                dateString = dateFormat.format(calendar2.getTime())
                val oldFile =
                    File(
                        logDirectory,
                        APP_DIR + "_" + dateString + LOG_SUFFIX
                    )

                if (oldFile.exists()) {
                    //复制需要的内容到errorLogFile
                    FileUtils3.copyLastBytes(oldFile, errorLogFile, appCopyLength)
                    break
                }
                i++
            }
        }

        //复制需要的内容到errorLogFile
        FileUtils3.copyLastBytes(appFile, errorLogFile, MAX_LOG_SIZE)
        return errorLogFile
    }
}
