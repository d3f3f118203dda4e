/*
 * Shrinks images to a size limit by re-encoding a Bitmap at falling quality until the encoded
 * size, in whole KB, fits, and then returns the bytes or writes them to a file.
 * getCompressedImagePath links the pieces: it resolves a Uri to a path, keeps small files as they
 * are, and otherwise decodes a bitmap and writes a compressed JPEG into the compress directory.
 * compressToBytes and saveCompressedBitmap lower quality in fixed steps.
 * compressBitmapToFileWithFormat asks calculateNextQuality for a step sized by how far the last
 * encoding overshot. initialQuality is shared mutable state, read only by
 * compressBitmapToFileWithFormat.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageCompressUtil {
    /**
     * When nonzero, it is passed as the size to one calculateNextQuality step from 100 before the
     * first encoding. For example, 800 with a 120 KB limit starts at quality 35. 0 starts at 100.
     */
    @JvmField
    var initialQuality = 0

    /**
     * Returns an empty array for a null bitmap. Otherwise it JPEG-encodes at quality 100 and
     * lowers the quality until the size fits maxSizeInKb or the quality reaches 0 or below.
     */
    @JvmStatic
    fun compressToBytes(bmp: Bitmap?, maxSizeInKb: Int, needRecycle: Boolean): ByteArray {
        if (bmp == null) {
            LogHelper.logDetailed("", "base", "ImageCompressUtil", "compress bmp is null!!")
            return ByteArray(0)
        }
        val baos = ByteArrayOutputStream()
        var options = 100
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
        // Integer division truncates, so up to 1023 bytes over the limit still count as fitting:
        // 120*1024+1023 bytes gives 120.
        var totalSize = baos.size() / 1024
        while (options > 0 && totalSize > maxSizeInKb) {
            // Big overshoots take bigger steps. For example, 1500 KB against a 100 KB limit at
            // quality 100 steps by 15 to 85. The second branch keeps quality from dropping below 5
            // through a step of 10.
            val step: Int = when {
                totalSize > maxSizeInKb * 10 && options > 15 -> 15
                totalSize > maxSizeInKb * 5 -> if (options > 10) 10 else 5
                else -> 5
            }
            options -= step
            // A step that lands at 0 or below ends the loop without encoding again, so the last
            // encoding is kept and may still exceed the limit.
            if (options > 0) {
                baos.reset()
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos)
                totalSize = baos.size() / 1024
            }
        }
        // Recycling waits until every encoding is done; the result already sits in baos.
        if (needRecycle) {
            bmp.recycle()
        }
        // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still returns
        // the data.
        baos.closeQuietly()
        return baos.toByteArray()
    }

    /**
     * Returns the resolved path unchanged when it is empty, when the file is between 1 byte and
     * 120 KB, or when decoding or writing fails. Otherwise it returns the path of a new JPEG
     * produced with a 120 KB limit.
     */
    @JvmStatic
    fun getCompressedImagePath(uri: Uri, context: Context): String {
        val originalPath = getPathFromUri(uri, context)
        if (TextUtils.isEmpty(originalPath)) return originalPath
        val originFile = File(originalPath)
        // A file that is missing, empty or over 120 KB goes on to recompression.
        if (originFile.exists() && originFile.length() > 0 && originFile.length() <= 120 * 1024) {
            return originalPath
        }
        val maxWidth = 720
        val maxHeight = 920
        // An IOException while decoding is logged and handled like a failed decode, so the
        // original path is returned.
        val bitmap = try {
            ImageUtils.decodeScaledFromUri(context.contentResolver, uri, maxWidth, maxHeight)
        } catch (e: IOException) {
            LogHelper.logCaught("", "base", "ImageCompressUtil", e)
            null
        }
        if (bitmap != null) {
            // If the directory can't be created, opening the output file fails inside
            // compressBitmapToFileWithFormat, which returns false, and the original path is used.
            val dir = File(StoragePaths.COMPRESS_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val path = File(dir, PhotoFileManager.newJpgName()).absolutePath
            val compressSuccess = compressBitmapToFile(bitmap, path, 120)
            val result = if (compressSuccess) path else originalPath
            // compressBitmapToFileWithFormat recycles any non-null bitmap in its finally block, so
            // the bitmap is already recycled by this point.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return result
        }
        return originalPath
    }

    /**
     * For a file scheme it returns the Uri's own path. Otherwise it reads the MediaStore DATA
     * column from the first row the resolver returns. A missing row, null cursor or any exception
     * gives an empty string.
     */
    @JvmStatic
    fun getPathFromUri(selectedPicUri: Uri, context: Context): String {
        try {
            if (StringUtils2.equalsIgnoreCase("file", selectedPicUri.scheme, true)) {
                // A file Uri whose path is null returns an empty string at once.
                return selectedPicUri.path ?: return ""
            }
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                    selectedPicUri,
                    filePathColumn,
                    null,
                    null,
                    null
                ) ?: return ""
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    // A missing column or a null value throws here, since the function returns a
                    // non-null String. The outer catch turns that into an empty string.
                    return cursor.getString(columnIndex)
                }
                return ""
            } finally {
                // This runs on every exit from the inner try, including the early returns, so the
                // cursor is closed before the method returns.
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "base", "ImageCompressUtil", e)
        }
        return ""
    }

    /**
     * Finds the MediaStore row whose DATA equals the file's absolute path and returns its content
     * Uri. With no such row, it inserts one if the file exists and returns the result of insert;
     * otherwise it returns null.
     */
    @JvmStatic
    fun getUriFromFilePath(context: Context, imageFilePath: String): Uri? {
        val imageFile = File(imageFilePath)
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DATA}=? ",
            arrayOf(filePath),
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            // The projection holds only _ID, so this index lookup finds that column.
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$id")
        }
        cursor?.close()
        return if (imageFile.exists()) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else null
    }

    /**
     * 压缩 Bitmap 文件
     */
    @JvmStatic
    fun compressBitmapToFile(bitmap: Bitmap?, outPath: String, maxSize: Int): Boolean {
        // Always encodes as JPEG; maxSize is in KB, like the other limits here.
        return compressBitmapToFileWithFormat(bitmap, outPath, maxSize, Bitmap.CompressFormat.JPEG)
    }

    /**
     * Finds the quality in memory first, then writes the final bytes to outPath in one go. It
     * returns true only if that write succeeded. The bitmap is recycled whenever it is non-null,
     * on success or failure, so callers must not use it afterwards.
     */
    @JvmStatic
    fun compressBitmapToFileWithFormat(
        bitmap: Bitmap?,
        outPath: String,
        maxSize: Int,
        format: Bitmap.CompressFormat
    ): Boolean {
        if (bitmap == null) return false
        val baos = ByteArrayOutputStream(16 * 1024)
        var options = if (initialQuality != 0) {
            calculateNextQuality(100, initialQuality, maxSize)
        } else {
            100
        }
        bitmap.compress(format, options, baos)
        var totalSize = baos.size() / 1024
        // Trace with a 120 KB limit: 800 KB at quality 100 steps to 35; 300 KB at 35 steps by 25
        // to 10; 150 KB at 10 steps by 5 to 5. A further step to 0 stops the loop and keeps the
        // quality 5 bytes.
        while (options > 0 && totalSize > maxSize) {
            options = calculateNextQuality(options, totalSize, maxSize)
            if (options > 0) {
                baos.reset()
                bitmap.compress(format, options, baos)
                totalSize = baos.size() / 1024
            }
        }
        var fos: FileOutputStream? = null
        var isSuccess = false
        try {
            fos = FileOutputStream(outPath)
            fos.write(baos.toByteArray())
            isSuccess = true
        } catch (e: IOException) {
            LogHelper.logCaught("", "base", "ImageCompressUtil", e)
        } finally {
            bitmap.recycle()
            IoUtils2.closeQuietly(baos)
            try {
                fos?.flush()
                fos?.close()
            } catch (e: Exception) {
                LogHelper.logCaught("", "base", "ImageCompressUtil", e)
            }
        }
        return isSuccess
    }

    /**
     * Tries quality 100, then 90. If the result is still too large and a side exceeds 1080, it
     * encodes a copy from ImageUtils.scaleToFit at 100, then steps down by 5. IO errors are
     * logged, not thrown, and neither bitmap is recycled here.
     */
    @JvmStatic
    fun saveCompressedBitmap(bitmap: Bitmap?, path: String, maxSizeKb: Int) {
        if (bitmap == null) return
        val baos = ByteArrayOutputStream(1024 * 128)
        var options = 100
        var source: Bitmap = bitmap
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
        if (baos.size() / 1024 > maxSizeKb) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        }
        if (baos.size() / 1024 > maxSizeKb) {
            // When neither side exceeds 1080, no copy is made and source stays the original
            // bitmap.
            if (bitmap.width > 1080 || bitmap.height > 1080) {
                val temp = ImageUtils.scaleToFit(bitmap, 1080, 1080)
                source = temp
                baos.reset()
                temp.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            }
        }
        // This loop re-encodes the scaled copy when one was made, stepping down by 5 to as
        // low as quality 0.
        while (options > 0 && baos.size() / 1024 > maxSizeKb) {
            // options is still 100 even after the attempt at 90, so the first pass encodes at 95.
            options -= 5
            baos.reset()
            source.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        try {
            FileUtils3.writeBytes(File(path), baos.toByteArray())
        } catch (e: IOException) {
            LogHelper.logCaught("", "base", "ImageCompressUtil", e)
        }
    }

    /**
     * Subtracts a step chosen by how many times size exceeds maxSize. A result of 0 or below is
     * the callers' signal to stop. For example, quality 100, size 500 and max 100: the 6x test
     * fails, the 4x test passes, and the result is 60.
     */
    fun calculateNextQuality(quality: Int, size: Int, maxSize: Int): Int {
        // A larger step is only taken while the quality stays above it; otherwise the next smaller size threshold is tried
        val step = when {
            size >= maxSize * 6 && quality > 65 -> 65
            size >= maxSize * 4 && quality > 40 -> 40
            size >= maxSize * 2 && quality > 25 -> 25
            // maxSize * 1.2 is a Double, so with maxSize 100 any size from 120 on passes this
            // test.
            size >= maxSize * 1.2 && quality > 15 -> 15
            else -> 5
        }
        return quality - step
    }
}
