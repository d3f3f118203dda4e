/*
 * Deletes the file at a path if it exists and logs the path. Any exception is printed rather than
 * thrown to the caller.
 */
package unnamed

import java.io.File

object FileDeleter {
    fun deleteFile(filePath: String) {
        try {
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
                DebugLog.log("del old file  name is $filePath")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
