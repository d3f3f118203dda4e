package com.beltezo.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import unnamed.LogHelper

/**
 * 保存Bitmap到相册（默认文件名）
 * @param context 上下文
 * @param bitmap Bitmap
 * @param format Bitmap.CompressFormat
 * @param quality Int 图像压缩比的值，0-100.0 意味着小尺寸压缩， 100意味着高质量压缩
 */
fun Context.saveBitmapToAlbumDefaultName(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
    quality: Int
) {
    saveBitmapToAlbumOrThrow(bitmap, format, quality)
}

/**
 * 保存Bitmap到相册（自定义文件名）
 * @param context 上下文
 * @param bitmap Bitmap
 * @param fileName 文件名
 * @param format Bitmap.CompressFormat
 * @param quality Int 图像压缩比的值，0-100.0 意味着小尺寸压缩， 100意味着高质量压缩
 */
fun Context.saveBitmapToAlbumOrThrow(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100,
    fileName: String = "${packageName}-${System.currentTimeMillis()}"
) {
    // The failure has already been logged and is then rethrown.
    saveBitmapToAlbumResult(bitmap, fileName, format, quality).getOrThrow()
}

/**
 * 保存图片，限制大小，并提供文件名
 * @param context 上下文
 * @param bitmap Bitmap
 * @param format Bitmap.CompressFormat
 * @param maxSize 保存图片大小，单位kb
 * @param fileName 文件名
 */
fun Context.saveBitmapToAlbumWithMaxSize(
    bitmap: Bitmap,
    fileName: String = "${packageName}-${System.currentTimeMillis()}",
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    maxSize: Int = Int.MAX_VALUE
): Result<Unit> {
    return runCatching {
        // API 29 takes the file path here, unlike saveBitmapToAlbumResult, which uses MediaStore
        // from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val contentValues = buildImageContentValues(fileName, format)
            saveToMediaStore(contentValues) {
                bitmap.compressWithMaxSize(it, maxSize, format)
            }
        } else {
            saveToPicturesDirectory { bitmap.compressWithMaxSize(it, maxSize, format) }
        }
        Unit
    }.onFailure {
        LogHelper.logCaught("", "base", "BITMAP_SAVE_UTIL", it)
    }
}

/**
 * 保存图片到缓存目录，限制大小，并提供文件名
 * @param context 上下文
 * @param bitmap Bitmap
 * @param format Bitmap.CompressFormat
 * @param maxSize 保存图片大小，单位kb
 * @param fileName 文件名
 */
fun Context.saveBitmapToCacheWithMaxSize(
    bitmap: Bitmap,
    fileName: String = "${packageName}-${System.currentTimeMillis()}.png",
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    maxSize: Int = Int.MAX_VALUE
): Result<File> {
    return runCatching {
        val targetFile = File(cacheDir, fileName)
        targetFile.saveToFile {
            bitmap.compressWithMaxSize(it, maxSize, format)
        }
        targetFile
    }.onFailure {
        LogHelper.logCaught("", "base", "BITMAP_SAVE_UTIL", it)
    }
}

/**
 * fileName "shot" with JPEG gives "shot.jpeg" and "image/jpeg"; "shot.png" with PNG is kept as is.
 */
fun buildImageContentValues(
    fileName: String,
    format: Bitmap.CompressFormat
): ContentValues {
    val contentValues = ContentValues()
    val imageSuffix = when (format) {
        Bitmap.CompressFormat.PNG -> "png"
        Bitmap.CompressFormat.JPEG -> "jpeg"
        else -> "webp"
    }
    val displayName = if (fileName.endsWith(imageSuffix)) fileName else "$fileName.$imageSuffix"
    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/$imageSuffix")
    return contentValues
}

fun Context.saveBitmapToAlbumResult(
    bitmap: Bitmap,
    fileName: String,
    format: Bitmap.CompressFormat,
    quality: Int
): Result<Unit> {
    val compress: (OutputStream) -> Boolean = { bitmap.compress(format, quality, it) }
    return runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = buildImageContentValues(fileName, format)
            saveToMediaStore(contentValues, compress)
        } else {
            saveToPicturesDirectory(compress)
        }
        Unit
    }.onFailure {
        LogHelper.logCaught("", "base", "BITMAP_SAVE_UTIL", it)
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
fun Context.saveToMediaStore(
    contentValues: ContentValues,
    compress: (OutputStream) -> Boolean
): Uri {
    // Fall back to internal storage when external storage is not mounted.
    val uri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    } else {
        MediaStore.Images.Media.INTERNAL_CONTENT_URI
    }
    // Mutates the caller's ContentValues.
    contentValues.put(
        MediaStore.MediaColumns.RELATIVE_PATH,
        Environment.DIRECTORY_PICTURES
    )

    return insertImageAndWrite(uri, contentValues, compress)
}

fun File.saveToFile(
    compress: (OutputStream) -> Boolean,
) {
    // mkdir creates only the direct parent, not missing ancestors.
    if (!exists()) {
        this.parentFile?.mkdir()
        this.createNewFile()
    }
    FileOutputStream(this).use { os ->
        val result = compress(os)
        // Turns a false from compress into an exception, so the Result becomes a failure.
        if (!result) {
            throw IOException("Failed to save bitmap.")
        }
    }
}

/**
 * The file is always named package-timestamp.png, whatever the format. Scanning makes it show up
 * in the gallery.
 */
fun Context.saveToPicturesDirectory(compress: (OutputStream) -> Boolean): File {
    val timeStamp = System.currentTimeMillis()
    val storageDir: File? =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val file = File(storageDir, "${packageName}-${timeStamp}.png")
    file.saveToFile(compress)
    val filePaths = arrayOf(file.absolutePath)
    val mimeTypes = arrayOf("image/*")
    MediaScannerConnection.scanFile(this, filePaths, mimeTypes, null)
    return file
}

/**
 * IS_PENDING 1 hides the row from other apps until it is set back to 0. If compress fails or
 * throws, the row stays pending.
 */
fun Context.insertImageAndWrite(
    uri: Uri,
    contentValues: ContentValues,
    compress: (OutputStream) -> Boolean
): Uri {
    val creationDate = System.currentTimeMillis()
    // `is_pending` 非0的话该文件只对当前应用可见
    contentValues.put(
        MediaStore.MediaColumns.IS_PENDING, 1
    )
    contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, creationDate)
    contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, creationDate)
    contentValues.put(MediaStore.MediaColumns.DATE_ADDED, creationDate)

    val imageUri = contentResolver.insert(uri, contentValues)
        ?: throw RuntimeException("Uri is null.")

    // Get an output stream for the content
    // 像写文件一样写图片（无需为图片创建文件）
    val outputStream = contentResolver.openOutputStream(imageUri)
        ?: throw IOException("Failed to open output stream.")
    outputStream.use { stream ->
        val result = compress(stream)
        if (!result) {
            throw IOException("Failed to save bitmap.")
        }

        // 写入后，清除挂起状态，该条目现在可供所有应用使用
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(imageUri, contentValues, null, null)
    }

    return imageUri
}

/**
 * Steps quality down from 100 by 10 until size / 1024 is at most maxSize, giving up as soon as a
 * compress call returns false. Integer division allows up to 1023 extra bytes: with maxSize 100,
 * 103423 bytes gives 100 and passes. Non-ByteArrayOutputStream targets are compressed into a
 * buffer, because retries need reset(); the final bytes are written to os once. The steps stop at
 * quality 0, whose output is kept even when it is still larger than maxSize.
 */
fun Bitmap.compressWithMaxSize(
    os: OutputStream,
    maxSize: Int,
    format: Bitmap.CompressFormat
): Boolean {
    return fun Bitmap.(os: ByteArrayOutputStream): Boolean {
        var options = 100
        var result = compress(format, options, os)
        while (os.toByteArray().size / 1024 > maxSize && options > 0) {
            if (!result) {
                return false
            }
            options -= 10
            os.reset()
            result = compress(format, options, os)
        }
        return result
    }.let {
        if (os is ByteArrayOutputStream) {
            it(os)
        } else {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                it(byteArrayOutputStream).also {
                    os.write(byteArrayOutputStream.toByteArray())
                }
            }
        }
    }
}
