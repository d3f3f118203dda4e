package unnamed

import android.content.Context
import java.io.File

/**
 * Where the offline H5 app packages live: the unpacked app in files/h5app/<appId>/, the downloaded
 * zip in cache/h5app/<appId>/, and the app's version record in files/h5app/<appId>.properties.
 */
object AppPathHelper {
    private const val ROOT_DIR = "h5app"

    @JvmStatic
    fun getAppDir(context: Context, appId: String): File = File(File(context.filesDir, ROOT_DIR), appId)

    /** Created when missing, so a download can be written into it straight away. */
    @JvmStatic
    fun getDownloadDir(context: Context, appId: String): File =
        File(File(context.cacheDir, ROOT_DIR), appId).apply { mkdirs() }

    @JvmStatic
    fun getConfigFile(context: Context, appId: String): File {
        val root = File(context.filesDir, ROOT_DIR)
        root.mkdirs()
        return File(root, "$appId.properties")
    }

    /** Empties the app's folder before a new package is unpacked into it. */
    @JvmStatic
    fun prepareAppDir(context: Context, appId: String) {
        val dir = getAppDir(context, appId)
        if (dir.exists()) {
            dir.deleteRecursively()
        }
        dir.mkdirs()
    }
}
