/*
 * Copies content into the device's public Downloads folder. saveToDownloads is the single writer.
 * On Android 10 and later it inserts a pending MediaStore download entry, lets the caller's
 * OutputWriter fill it, and then clears the pending flag. On older versions it writes a plain file
 * under the public Downloads directory. copyDirectoryToDownloads feeds it each entry of a tree URI
 * granted through the storage access framework and pipes that entry's input stream into the
 * writer.
 */
package unnamed

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.OutputStream

object DownloadFileSaver {

    /**
     * 拷贝指定目录下的所有文件到下载目录下的指定子目录。
     * 该方法可以拷贝由SAF打开的目录下的内容到下载目录对应的子目录下面。
     * 该方法真正执行动作的方法是[saveToDownloads]。
     *
     * @param sourceDirectoryUri SAF目录授权返回的目录uri对象。
     * @param destinationPath 保存的子路径名称。
     */
    @JvmStatic
    fun copyDirectoryToDownloads(sourceDirectoryUri: Uri, destinationPath: String) {
        val resolver = BaseApplication.context.contentResolver
        val documentFile = DocumentFile.fromTreeUri(BaseApplication.context, sourceDirectoryUri)
        documentFile?.listFiles()?.forEach { file ->
            // 提前拿到inputStream对象，防止在writeTo方法执行的过程中出现异常。
            val inputStream = resolver.openInputStream(file.uri)

            // 此处进行拷贝操作
            inputStream.use { saveToDownloads(file.name ?: "", destinationPath, "kbf/*", object : OutputWriter {
                override fun writeTo(outputStream: OutputStream, uri: Uri) {
                    inputStream?.copyTo(outputStream)
                }
            }) }
        }
    }

    /**
     * 将内容保存到下载文件夹下的指定相对路径中.
     *
     * @param fileName 文件名称。
     * @param relativePath 保存的子路径名称。'null'表示保存到下载文件夹的根目录。
     * @param mimeType 保存的文件类型。
     * @param callBack 获取到输出流和文件uri对象的回调接口，由调用者实现写文件的业务逻辑。
     * @return 成功返回文件的绝对路径，失败返回null
     */
    @JvmStatic
    fun saveToDownloads(fileName: String, relativePath: String?, mimeType: String, callBack: OutputWriter): String? {
        // RELATIVE_PATH and IS_PENDING exist only from Android 10, so this check has to come
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10 及以上通过MediaStore写入下载目录
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.MIME_TYPE, mimeType)
                // While pending, the new entry stays hidden from other apps until the flag is
                // cleared after writing.
                put(MediaStore.Downloads.IS_PENDING, 1)
                if (relativePath != null) {
                    // For example, relativePath "backup" gives "Download/backup".
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + relativePath)
                } else {
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
            }
            val resolver = BaseApplication.context.contentResolver
            // A null insert throws IllegalStateException through error. This branch catches
            // neither that nor exceptions thrown inside the writer.
            val uri = resolver.insert(collection, values)
                    ?: error("contentResolver.insert returns null.")
            // 写入文件
            resolver.openOutputStream(uri)?.use { out ->
                callBack.writeTo(out, uri)
            }

            // 文件结束写入
            values.clear()
            // Clearing the values first means the update changes only IS_PENDING.
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            resolver.update(uri, values, null, null)

            return runCatching {
                // The DATA column holds the file path. The result is null if the query, the cursor
                // or the column read fails, or if no row is found.
                resolver.query(uri, arrayOf(MediaStore.Downloads.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATA))
                    } else {
                        null
                    }
                }
            }.getOrNull()
        } else {
            // For example, relativePath "backup" appends the separator plus "backup" to the public
            // Downloads path, while null keeps the folder root.
            val dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() +
                    (if (relativePath != null) File.separator + relativePath else "")
            val file = File(dirPath, fileName)
            return try {
                // Parent folders are created first. Any exception while writing makes the method
                // return null instead of a path.
                file.parentFile?.mkdirs()
                file.outputStream().use { outputStream ->
                    callBack.writeTo(outputStream, Uri.fromFile(file))
                }
                file.absolutePath
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * The caller supplies this writer. Its uri is the new content URI on Android 10 and later, or
     * a file URI on older versions.
     */
    interface OutputWriter {

        fun writeTo(outputStream: OutputStream, uri: Uri)
    }
}
