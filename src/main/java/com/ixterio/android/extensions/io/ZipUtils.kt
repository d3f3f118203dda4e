package com.ixterio.android.extensions.io

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {

    /** Unpacks the zip at [zipPath] into [targetDir]; entries that would land outside it are refused. */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipPath: String, targetDir: String) {
        val root = File(targetDir).canonicalFile
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) throw IOException("bad zip entry: ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
