/*
 * Static java.io helpers for appending, reading and overwriting file content, creating files and
 * directories, and copying and deleting directory trees. copyDirectory and
 * copyDirectoryToDirectory go through copyDirectoryWithOptions into doCopyDirectory. That method
 * checks the paths and builds an exclusion list; copyDirectoryFiles then recurses and hands each
 * plain file to doCopyFile. forceDelete calls deleteDirectory, which calls cleanDirectory, which
 * calls forceDeleteFile on each entry; that call goes back into deleteDirectory for
 * subdirectories. Streams are closed with closeQuietly in finally blocks. Several helpers return
 * silently or return false on bad input instead of throwing.
 */
package unnamed

import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * 文件读写封装
 *
 */
object FileUtils3 {
    /**
     * 追加文本到文件
     *
     * @param srcFile
     * @param text    需要追加的文本
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun appendText(srcFile: File?, text: String?) {
        // Only existing regular files and non-empty text are handled; any other input returns with
        // nothing written.
        if (srcFile == null || !srcFile.exists() || !srcFile.isFile || text.isNullOrEmpty()) return
        var rfile: RandomAccessFile? = null
        try {
            rfile = RandomAccessFile(srcFile, "rw")
            // Seeking to the current length puts the new bytes after the existing content instead
            // of overwriting from offset 0.
            rfile.seek(rfile.length())
            // Kotlin's toByteArray without an argument encodes as UTF-8.
            val bytes = text.toByteArray()
            rfile.write(bytes)
        } finally {
            rfile.closeQuietly()
        }
    }

    /**
     * 清空目录
     * @param directory
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun cleanDirectory(directory: File) {
        require(directory.exists()) { "$directory does not exist" }
        require(directory.isDirectory) { "$directory is not a directory" }
        // listFiles returns null on an I/O error, and that case is turned into an exception here.
        val files = directory.listFiles() ?: throw IOException("Failed to list contents of $directory")
        // Deletion carries on past failures. Every entry is tried, and only the last IOException
        // is rethrown at the end.
        var exception: IOException? = null
        for (file in files) {
            try {
                forceDeleteFile(file)
            } catch (ioe: IOException) {
                exception = ioe
            }
        }
        if (exception != null) {
            throw exception
        }
    }

    /**
     * 复制源目录文件夹到目标目录文件夹
     *
     * @param srcDir
     * @param destDir
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyDirectory(srcDir: File, destDir: File) {
        // Delegates with preserveFileDate set to true.
        copyDirectoryWithOptions(srcDir, destDir, true)
    }

    @Throws(IOException::class)
    @JvmStatic
    fun doCopyDirectory(
        srcDir: File?, destDir: File?, filter: FileFilter?, preserveFileDate: Boolean
    ) {
        if (srcDir == null) {
            throw IllegalArgumentException("Source must not be null")
        }
        if (destDir == null) {
            throw IllegalArgumentException("Destination must not be null")
        }
        if (!srcDir.exists()) {
            throw FileNotFoundException("Source '$srcDir' does not exist")
        }
        if (!srcDir.isDirectory) {
            throw IOException("Source '$srcDir' exists but is not a directory")
        }
        // Source and destination are compared by canonical path, so two different spellings of the
        // same directory are still rejected.
        if (srcDir.canonicalPath == destDir.canonicalPath) {
            throw IOException("Source '$srcDir' and destination '$destDir' are the same")
        }
        var exclusionList: MutableList<String>? = null
        // When the destination lies under the source, the target paths of the source's current
        // top-level entries are recorded. copyDirectoryFiles then skips those entries instead of
        // copying the new copies again. Example: copying /a to /a/b with children x and b records
        // /a/b/x and /a/b/b.
        if (destDir.canonicalPath.startsWith(srcDir.canonicalPath)) {
            // The same filter decides which entries are recorded here and which are copied later.
            val srcFiles = if (filter == null) srcDir.listFiles() else srcDir.listFiles(filter)
            if (srcFiles != null && srcFiles.isNotEmpty()) {
                exclusionList = ArrayList(srcFiles.size)
                for (srcFile in srcFiles) {
                    val copiedFile = File(destDir, srcFile.name)
                    exclusionList.add(copiedFile.canonicalPath)
                }
            }
        }
        copyDirectoryFiles(srcDir, destDir, filter, preserveFileDate, exclusionList)
    }

    /**
     * 复制源目录到目标目录，可以设置日期
     *
     * @param srcDir
     * @param destDir
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyDirectoryWithOptions(srcDir: File, destDir: File, preserveFileDate: Boolean) {
        doCopyDirectory(srcDir, destDir, null, preserveFileDate)
    }

    /**
     * 复制srcDir文件夹到destDir文件夹下
     *
     * @param srcDir
     * @param destDir
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyDirectoryToDirectory(srcDir: File?, destDir: File?) {
        if (srcDir == null) {
            throw IllegalArgumentException("Source must not be null")
        }
        if (srcDir.exists() && !srcDir.isDirectory) {
            throw IllegalArgumentException("Source '$srcDir' is not a directory")
        }
        if (destDir == null) {
            throw IllegalArgumentException("Destination must not be null")
        }
        if (destDir.exists() && !destDir.isDirectory) {
            throw IllegalArgumentException("Destination '$destDir' is not a directory")
        }
        // The copy goes into a child of destDir named after srcDir, e.g. /src/data into /backup
        // ends up in /backup/data.
        copyDirectoryWithOptions(srcDir, File(destDir, srcDir.name), true)
    }

    /**
     * 复制文件
     *
     * @param srcFile
     * @param destFile
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyFile(srcFile: File, destFile: File) {
        doCopyFile(srcFile, destFile, true)
    }

    /**
     * 复制输入流到文件
     *
     * @param srcInputStream
     * @param distFile
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyInputStreamToFile(srcInputStream: InputStream, distFile: File) {
        var outputStream: FileOutputStream? = null
        try {
            // Nothing is written when touch cannot create the file. An existing file is truncated
            // by FileOutputStream before copying.
            if (touch(distFile)) {
                outputStream = FileOutputStream(distFile)
                copyTo(srcInputStream, outputStream)
                outputStream.flush()
            }
        } finally {
            outputStream.closeQuietly()
        }
    }

    /**
     * 复制源文件末尾的指定字节数，追加到目标文件
     *
     * @param src
     * @param dst
     * @param bytes 需要复制的末尾字节数
     * @throws IOException
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyLastBytes(src: File, dst: File, bytes: Long) {
        // The source is opened before the try block, so if opening it throws, no destination
        // stream is created.
        val fis = FileInputStream(src)
        var fos: FileOutputStream? = null
        try {
            // Opened in append mode, so the copied tail goes after whatever dst already holds.
            fos = FileOutputStream(dst, true)
            val size = src.length()
            // Skips to the tail. A 5000-byte source with bytes = 1024 skips 3976 bytes, and a
            // source shorter than bytes is copied whole.
            fis.skip(if (size < bytes) 0 else size - bytes)
            val buffer = ByteArray(1024)
            var count: Int
            // read returns -1 at end of stream, which ends the loop.
            while (fis.read(buffer).also { count = it } > 0) {
                fos.write(buffer, 0, count)
            }
        } finally {
            fis.closeQuietly()
            fos.closeQuietly()
        }
    }

    /**
     * Makes a directory, including any necessary but nonexistent parent directories,
     * retrying up to 5 times.
     *
     * @param directory directory to create, may be `null`
     * @return true if the directory exists afterwards
     */
    @JvmStatic
    fun forceMkdir(directory: File?): Boolean {
        if (null == directory) {
            return false
        }
        // An existing path returns true even if it is a regular file rather than a directory.
        if (directory.exists()) {
            return true
        } else {
            var i = 0
            // At most five mkdirs attempts are made. The final exists check decides the result, so
            // a directory that exists after any attempt counts as success.
            while (i < 5 && !directory.mkdirs()) {
                i++
            }
        }
        return directory.exists()
    }

    /**
     * 创建一个新的空的文件。包括父文件夹都不存在时将先创建父文件夹。
     *
     * @param file
     * @return 文件已存在或创建成功时返回true
     */
    @JvmStatic
    @Throws(IOException::class)
    fun touch(file: File?): Boolean {
        if (null == file) {
            return false
        }
        if (file.exists()) {
            // already exist
            return true
        }
        // create parent directories if necessary
        if (file.absoluteFile.parentFile == null) {
            return false
        }
        if (!file.absoluteFile.parentFile.exists()) {
            // Missing parents are created before the file itself, because createNewFile needs the
            // parent to exist.
            if (!forceMkdir(file.absoluteFile.parentFile)) {
                return false
            }
        }
        // createNewFile also returns false when the file appears between the exists check and this
        // call, and touch then reports false.
        if (!file.createNewFile()) {
            return false
        }
        return file.exists()
    }

    /**
     * 删除文件夹
     *
     * @param directory 文件夹
     * @throws IOException in case deletion is unsuccessful
     */
    @Throws(IOException::class)
    @JvmStatic
    fun forceDelete(directory: File) {
        // Passes true, so the directory is renamed first and then deleted under the temporary
        // name.
        deleteDirectory(directory, true)
    }

    /**
     * @param directory      directory to delete
     * @param preserveTarget preserveTarget 是否快速删除
     * @throws IOException             in case deletion is unsuccessful
     * @throws IllegalArgumentException if the directory is not a directory
     */
    @Throws(IOException::class)
    @JvmStatic
    fun deleteDirectory(directory: File, preserveTarget: Boolean = true /*快速删除*/) {
        // A missing directory is not an error; the call just returns.
        if (!directory.exists()) {
            return
        }
        var target = directory
        if (preserveTarget) {
            // rename tempDir
            val tmpTarget = File(directory.absolutePath + System.currentTimeMillis())
            if (directory.renameTo(tmpTarget)) {
                target = tmpTarget
            }
        }
        // cleanDirectory requires a directory, so passing a plain file here fails with
        // IllegalArgumentException from require.
        cleanDirectory(target)
        if (!target.delete()) {
            throw IOException("Unable to delete directory $target.")
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun copyDirectoryFiles(
        srcDir: File?, destDir: File, filter: FileFilter?, preserveFileDate: Boolean,
        exclusionList: List<String>?
    ) {
        // An existing destination is reused only if it is a directory.
        if (destDir.exists()) {
            if (!destDir.isDirectory) {
                throw IOException("Destination '$destDir' exists but is not a directory")
            }
        } else {
            if (!destDir.mkdirs()) {
                throw IOException("Destination '$destDir' directory cannot be created")
            }
            // The date is copied only onto directories created here; an existing destination keeps
            // its own date.
            if (preserveFileDate) {
                destDir.setLastModified(srcDir!!.lastModified())
            }
        }
        // Checked before any file is copied, so an unwritable destination fails early.
        if (!destDir.canWrite()) {
            throw IOException("Destination '$destDir' cannot be written to")
        }
        // recurse
        val srcFiles = if (filter == null) srcDir!!.listFiles() else srcDir!!.listFiles(filter)
        if (srcFiles == null) { // null if srcDir does not exist
            throw IOException("Failed to list contents of $srcDir")
        }
        for (i in srcFiles.indices) {
            val dstFile = File(destDir, srcFiles[i].name)
            // 跳过排除列表中的文件
            if (exclusionList == null || !exclusionList.contains(srcFiles[i].canonicalPath)) {
                // Subdirectories recurse with the same filter and exclusion list, so the filter
                // also applies to subdirectories at every level.
                if (srcFiles[i].isDirectory) {
                    copyDirectoryFiles(srcFiles[i], dstFile, filter, preserveFileDate, exclusionList)
                } else {
                    doCopyFile(srcFiles[i], dstFile, preserveFileDate)
                }
            }
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun doCopyFile(srcFile: File, destFile: File, preserveFileDate: Boolean) {
        // A directory at the destination path is never replaced by a file.
        if (destFile.exists() && destFile.isDirectory) {
            throw IOException("Destination '$destFile' exists but is a directory")
        }
        val parent = destFile.absoluteFile.parentFile
        // Missing parents are created here. The mkdirs result is not checked; a failure shows up
        // when the output stream is opened.
        if (!parent.exists()) {
            parent.mkdirs()
        }
        // Any existing destination file is removed before a fresh one is written.
        if (destFile.exists()) {
            destFile.delete()
        }
        val fis = FileInputStream(srcFile)
        try {
            val fos = FileOutputStream(destFile)
            try {
                copyToInt(fis, fos)
            } finally {
                fos.closeQuietly()
            }
        } finally {
            fis.closeQuietly()
        }

        // Do the file lengths match?
        val srcLen = srcFile.length()
        val dstLen = destFile.length()
        // Comparing lengths after both streams are closed catches short copies and reports them as
        // IOException.
        if (srcLen != dstLen) {
            throw IOException(
                "Failed to copy full contents from '" +
                        srcFile + "' to '" + destFile + "'"
            )
        }
        // The date is copied only after the length check has passed.
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified())
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun forceDeleteFile(file: File) {
        if (file.isDirectory) {
            // Nested directories are deleted in place, without the rename step.
            deleteDirectory(file, false)
        } else {
            // Existence is read before deleting so a failed delete can be told apart: a missing
            // file raises FileNotFoundException, a present one raises IOException.
            val filePresent = file.exists()
            if (!file.delete()) {
                if (!filePresent) {
                    throw FileNotFoundException("File does not exist: $file")
                }
                throw IOException("Unable to delete file: $file")
            }
        }
    }

    /**
     * 读文件到 byte
     * @param file          file to read
     * @return              byte[] file content. If args invalid return null.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun readBytes(file: File?): ByteArray? {
        // Invalid input returns null rather than throwing.
        if (null == file || !file.isFile || !file.exists()) {
            return null
        }

        var rfile: RandomAccessFile? = null
        return try {
            rfile = RandomAccessFile(file, "r")
            // The whole file is read into one buffer sized from its length, converted to Int.
            val bytes = ByteArray(rfile.length().toInt())
            rfile.read(bytes)
            bytes
        } finally {
            rfile.closeQuietly()
        }
    }

    /**
     * 读文件到String, 只支持utf8格式.
     *
     * @param srcFile       the file to read
     * @return              the content of file. Empty string "" if the file is empty or not fully read
     * @throws FileNotFoundException if the file is null, does not exist or is not a file
     */
    @Throws(IOException::class)
    @JvmStatic
    fun readText(srcFile: File?): String {
        if (srcFile == null || !srcFile.exists() || !srcFile.isFile) {
            // Invalid input throws FileNotFoundException with an empty message instead of
            // returning a value.
            throw FileNotFoundException("")
        }
        val length = srcFile.length().toInt()
        if (length > 0) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(srcFile)
                val bytes = ByteArray(length)
                // A single read must fill the whole buffer; a shorter read gives "" rather than
                // partial text.
                return if (fis.read(bytes) == length) String(bytes, Charsets.UTF_8) else ""
            } finally {
                fis.closeQuietly()
            }
        }
        // A zero-length file also yields "".
        return ""
    }

    /**
     * 移动源目录中的内容到目标目录
     *
     * @param srcDirPath
     * @param destDirPath
     * @return 移动成功返回true
     */
    @JvmStatic
    fun moveDirectoryContents(srcDirPath: String?, destDirPath: String?): Boolean {
        if (srcDirPath.isNullOrEmpty() || destDirPath.isNullOrEmpty()) {
            return false
        }
        val dir = File(srcDirPath)
        val desDir = File(destDirPath)
        // The destination is created first; if it cannot be made, nothing is moved.
        if (!forceMkdir(desDir)) {
            return false
        }
        val fl = dir.listFiles() ?: return false
        // Each entry is moved with renameTo and its result is ignored. True therefore only means
        // the destination exists and the source could be listed.
        for (file in fl) {
            file.renameTo(File(desDir, file.name))
        }
        return true
    }

    /**
     * 覆盖写或创建文件
     * @param file          the file to write
     * @param content       bytes to write to
     */
    @Throws(IOException::class)
    @JvmStatic
    fun writeBytes(file: File?, content: ByteArray?) {
        // touch runs before the content check, so a missing file is created empty even when the
        // content is null or empty.
        if (null == file || !touch(file) || content == null || content.isEmpty()) {
            return
        }
        var rfile: RandomAccessFile? = null
        try {
            rfile = RandomAccessFile(file, "rw")
            rfile.write(content)
            // setLength cuts off old bytes past the new content, e.g. writing 3 bytes over a
            // 10-byte file leaves a 3-byte file.
            rfile.setLength(content.size.toLong())
        } finally {
            rfile.closeQuietly()
        }

    }

    /**
     * 覆盖写或创建文件
     * @param srcFile       the file to write
     * @param content       to write to
     */
    @Throws(IOException::class)
    @JvmStatic
    fun writeText(srcFile: File?, content: String?) {
        // Unlike writeBytes, the file must already exist or nothing happens. An empty string
        // truncates the file to zero length.
        if (srcFile == null || !srcFile.exists() || !srcFile.isFile || content == null) {
            return
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(srcFile)
            fos.write(content.toByteArray(Charsets.UTF_8))
        } finally {
            fos.closeQuietly()
        }
    }
}
