/*
 * Extracts and builds zip archives with ZipArchive, ZipOutput and ZipEntry2. unzip creates the
 * target directory, rejects any entry whose canonical path falls outside it, and copies each file
 * entry to disk. zip recreates the output file, then addFileToZip walks the source recursively,
 * storing each file under its path relative to a base directory.
 */
package unnamed

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Enumeration

/**
 * 压缩工具类
 */
object ZipUtils {

    /**
     * 解压zip文件
     * @param zipFilePath String 压缩文件的absolute path
     * @param unzipDirPath String 解压文件的absolute path
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFilePath: String, unzipDirPath: String) {

        val zipFile = File(zipFilePath)
        // A missing archive fails fast with FileNotFoundException, before any directory is
        // created.
        if (!zipFile.exists()) {
            throw FileNotFoundException("待解压的文件不存在,path:${zipFile.absolutePath}")
        } else {
            val unzipDir = File(unzipDirPath)
            if (!unzipDir.exists()) {
                unzipDir.mkdirs()
            }
            val zipArchive = ZipArchive(zipFile)
            // The archive is closed in finally, even when an entry is rejected or a copy fails.
            try {
                val entryEnumeration: Enumeration<ZipEntry2> =
                    zipArchive.getEntries() as Enumeration<ZipEntry2>
                while (entryEnumeration.hasMoreElements()) {
                    val entry = entryEnumeration.nextElement()
                    val tempFile = File(unzipDir, entry.getName())
                    // An entry such as "../x" canonicalizes outside unzipDir and aborts extraction
                    // with IOException. Entries already written stay on disk.
                    if (!isInsideDir(unzipDir, tempFile)) {
                        throw IOException("解压路径超出目标目录,entry:${entry.getName()}")
                    }
                    // Parent directories are created here because a file entry may come before, or
                    // without, its directory entry.
                    if (!tempFile.parentFile.exists()) {
                        tempFile.parentFile.mkdirs()
                    }

                    if (entry.isDirectory) {
                        tempFile.mkdir()
                    } else {
                        // Each entry gets its own stream, closed after the copy whether or not it
                        // succeeds.
                        val inputStream: InputStream = zipArchive.getInputStream(entry)
                        try {
                            FileUtils3.copyInputStreamToFile(inputStream, tempFile)
                        } finally {
                            inputStream.closeQuietly()
                        }
                    }
                }
            } finally {
                zipArchive.close()
            }
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        // The trailing separator keeps "/data/out" from accepting "/data/output/x"; a path already
        // ending in the separator, such as "/", is used as is.
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        // Equality admits an entry that resolves to the target directory itself, such as "./".
        return filePath == dirPath || filePath.startsWith(prefix)
    }

    /**
     * 压缩文件
     *
     * @param srcPath zipFile压缩前的文件路径
     * @param zipFile 指定最终压缩出的zip文件，可以是不存在的文件路径，会自动生成
     * @return 生成的压缩文件的absolute path
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zip(srcPath: String, zipFile: File): String {
        val srcFile = File(srcPath)
        if (!srcFile.exists()) {
            throw FileNotFoundException("待压缩的文件不存在,Path:$srcPath")
        } else {
            // Any existing output is replaced, never appended to.
            if (zipFile.exists()) {
                zipFile.delete()
            }

            zipFile.createNewFile()
            val zipOutput = ZipOutput(BufferedOutputStream(FileOutputStream(zipFile)))
            zipOutput.setEncoding("UTF-8")
            try {
                // For a directory /a/b holding c.txt, the base is /a/b/ and the entry is "c.txt",
                // without the directory name. For a single file /a/b/c.txt, the base is also
                // /a/b/, giving "c.txt".
                val fileBasePath: String =
                    if (srcFile.isDirectory) srcFile.absolutePath else srcFile.parentFile.absolutePath
                addFileToZip(srcFile, zipOutput, fileBasePath + File.separator)
                zipOutput.setComment("Archive created with Apache Zip Tool")
            } finally {
                zipOutput.closeQuietly()
            }

            return zipFile.absolutePath
        }
    }

    @JvmStatic
    fun addFileToZip(file: File, zipOutput: ZipOutput, basePath: String) {
        if (file.isDirectory) {
            // A null listing skips the directory silently, and an empty directory adds no entry.
            file.listFiles()?.forEach {
                addFileToZip(it, zipOutput, basePath)
            }

        } else {
            // The file's absolute path must start with basePath, which holds when the walk starts
            // from zip.
            val relativePath = file.absolutePath.substring(basePath.length)
            // The entry must be opened before its bytes are copied into zipOutput, and closed only
            // after the copy.
            zipOutput.putEntry(ZipEntry2(relativePath))
            val inputStream: InputStream = FileInputStream(file)
            try {
                copyTo(inputStream, zipOutput)
            } finally {
                inputStream.closeQuietly()
            }
            zipOutput.closeEntry()
        }
    }
}
