/*
 * Helpers to read a Uri's file name and open its content: Android Q and later go through the
 * content resolver, older versions use the Uri path.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 *
 * @Description 获取uri相关内容的工具类
 */


@Suppress("DEPRECATION")
fun Uri.getFileName(context: Context): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        runCatching {
            // Any exception, a null cursor or no rows yields null; the name comes from the
            // DISPLAY_NAME column.
            context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else null
            }
        }.getOrNull()
    } else this.path?.let { File(it).name }
}

fun Uri.openContentStream(context: Context): InputStream? {
    val contentResolver = context.contentResolver

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentResolver.openInputStream(this)
    } else if (path == null) {
        null
    } else if (File(path!!).exists()) {
        FileInputStream(File(path!!))
    } else {
        runCatching { contentResolver.openInputStream(this) }.getOrNull()
    }
}
