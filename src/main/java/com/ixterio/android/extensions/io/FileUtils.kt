package com.ixterio.android.extensions.io

import java.io.File
import java.io.IOException
import java.io.InputStream

object FileUtils {

    @JvmStatic
    fun exists(file: File?): Boolean = file != null && file.exists()

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    @JvmStatic
    fun createFile(file: File): Boolean {
        if (file.exists()) return file.isFile
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    fun createDirectory(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && (!file.exists() || file.deleteRecursively())

    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(source: File, target: File) {
        target.parentFile?.let { if (!it.exists()) it.mkdirs() }
        source.copyTo(target, overwrite = true)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyDirectory(source: File, target: File) {
        if (!source.copyRecursively(target, overwrite = true)) throw IOException("copy failed: $source")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeToFile(input: InputStream, target: File) {
        target.parentFile?.let { if (!it.exists()) it.mkdirs() }
        input.use { src -> target.outputStream().use { src.copyTo(it) } }
    }

    @JvmStatic
    fun writeText(file: File, text: String) {
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        file.writeText(text)
    }

    @JvmStatic
    fun readText(file: File): String = file.readText()
}
