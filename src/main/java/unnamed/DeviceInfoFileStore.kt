/*
 * Stores a config string in a fixed-name file on external storage and reads it back as UTF-8. The
 * file goes under the Android folder when that folder is writable, and under the storage root
 * otherwise. isEnabledForConfig returns true at once when the file already holds text; otherwise
 * it replaces whatever sits at that path, writes the config and reports whether that worked.
 * getChannelName returns an empty string whenever the storage, the file or the read fails. The
 * directory is looked up lazily and kept once a usable one is found.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

internal class DeviceInfoFileStore : ChannelInfo {

    companion object {
        private const val SDCARD_INSTALLATION_ID = "35DEF87FEWTMLSO78QQ"
    }

    private var storageDir: File? = null

    override fun getChannelId(): String = "ExtensionalAndroidFile"

    @Throws(IOException::class)
    override fun isEnabledForConfig(context: Context, config: String): Boolean {
        // Existing text wins: the new config is not written over it, so the first value saved
        // stays until the file is removed.
        if (getChannelName(context).isNotEmpty()) {
            return true
        }
        val store = getStorageDir()
        if (store != null && store.exists() && store.isDirectory && store.canWrite()) {
            val file = File(store, SDCARD_INSTALLATION_ID)
            if (file.exists()) {
                if (file.isDirectory) {
                    // A directory at this path is removed so that createNewFile can make a plain
                    // file in its place.
                    FileUtils3.deleteDirectory(file)
                } else {
                    file.delete()
                }
            }
            file.createNewFile()
            if (file.canWrite()) {
                var stream: FileOutputStream? = null
                try {
                    stream = FileOutputStream(file)
                    // toByteArray encodes as UTF-8 by default, which matches the decoding in
                    // getChannelName.
                    stream.write(config.toByteArray())
                    LogHelper.logDebug("DeviceInfoStorageUtils", "save device info to file")
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        stream?.close()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        // Reached when storage is unusable, the file cannot be written, or the write threw.
        return false
    }

    override fun getChannelName(context: Context): String {
        val store = getStorageDir()
        if (store != null && store.exists() && store.isDirectory && store.canWrite()) {
            val file = File(store, SDCARD_INSTALLATION_ID)
            if (file.exists() && file.isFile && file.canRead()) {
                var stream: FileInputStream? = null
                try {
                    stream = FileInputStream(file)
                    // Reads the whole file in a single read call into a buffer sized from its
                    // length converted to Int.
                    val buffers = ByteArray(file.length().toInt())
                    stream.read(buffers)
                    return String(buffers, Charset.forName("UTF-8"))
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        stream?.close()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        return ""
    }

    private fun getStorageDir(): File? {
        // The directory is cached only after a successful lookup, so while storage is unmounted or
        // not writable the field stays null and each call tries again.
        if (storageDir == null && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val store = Environment.getExternalStorageDirectory()
            if (store != null && store.isDirectory && store.exists()&& store.canWrite()) {
                val secondLevelPath = File(store, "Android")
                storageDir = if (secondLevelPath.isDirectory && secondLevelPath.exists() && secondLevelPath.canWrite()) {
                    secondLevelPath
                } else {
                    store
                }
            }
        }
        return storageDir
    }

}
