/*
 * Data from files in the app's files directory is moved into MMKV in the background. A file is
 * chosen when the part of its name before the first dot starts with "kv". Each distinct base name
 * gets a ProgressTracker whose listener writes every reported key and value into the MMKV instance
 * of the same name. After all trackers are started, the chosen files are deleted. Any exception
 * stops the run and is logged.
 */
package com.beltezo.data.kv

import android.content.Context
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.MainScope
import unnamed.DefaultProgressPolicy
import kotlinx.coroutines.Dispatchers
import unnamed.LogHelper
import unnamed.ProgressTracker
import unnamed.WorkerErrorReporter
import kotlinx.coroutines.launch

object KvMigrateUtil {

    fun startMigrate(context: Context) {
        // Runs on the IO dispatcher, so the caller returns at once without waiting.
        MainScope().launch(Dispatchers.IO) {
            runCatching {
                // A missing, unreadable or empty directory ends the coroutine quietly.
                val files = context.filesDir.listFiles()?.takeIf {
                    it.isNotEmpty()
                } ?: return@launch
                // "kv_app.kv" matches because its first segment is "kv_app". "mykv.kv" does not
                // match, and neither does a name with no dot.
                val targets = files.filter { it: File ->
                    '.' in it.name && it.name.split(".").first().startsWith("kv")
                }.takeIf {
                    it.isNotEmpty()
                } ?: return@launch
                // file name without extension paired with the builder step matching its format
                val kvSet = targets.map { file: File ->
                    file.name.substring(0, file.name.lastIndexOf('.')) to if (file.name.endsWith(".kv")) {
                        ProgressTracker.Builder::build
                    } else {
                        ProgressTracker.Builder::buildAlt
                    }
                }.toSet()
                LogHelper.logDebug(TAG, "Start Kv Migrate")
                kvSet.forEach { pair ->
                    val (fileName, anyFunc) = pair
                    val trackerBuilder = ProgressTracker.Builder(
                        context.applicationContext,
                        fileName,
                    ).setErrorReporter(WorkerErrorReporter.getInstance())
                        .setPolicy(DefaultProgressPolicy())
                    val tracker = anyFunc.invoke(trackerBuilder) as ProgressTracker
                    val mmkv = MMKV.mmkvWithID(fileName)
                    // The listener is set before start(). Keys are stored as strings, and values
                    // are dispatched by their runtime type.
                    tracker.setListener { key, value ->
                        when (value) {
                            is Boolean -> mmkv.encode(key.toString(), value)
                            is Int -> mmkv.encode(key.toString(), value)
                            is Float -> mmkv.encode(key.toString(), value)
                            is Double -> mmkv.encode(key.toString(), value)
                            is Long -> mmkv.encode(key.toString(), value)
                            is String -> mmkv.encode(key.toString(), value)
                            is ByteArray -> mmkv.encode(key.toString(), value)
                            else -> {
                                // Values of other types are logged and skipped.
                                LogHelper.logInfo("", "base", TAG, "Unknown type: key($key) is ${value.javaClass}")
                            }
                        }
                    }
                    tracker.start()
                }
                // Deletion is reached only if every tracker was started without throwing.
                // Otherwise the files are kept.
                targets.forEach {
                    it.delete()
                }
            }.onFailure {
                LogHelper.logException("", "base", TAG, "Migrate ERROR", it)
            }
        }
    }

    private const val TAG = "KvMigrateUtil"

}
