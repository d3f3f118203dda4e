/*
 * Compresses a local or content image into a temporary photo file, uploads it as a multipart
 * "image" part and returns the server's Image. Each instance remembers the URL for every uploaded
 * filePath, so a repeat call for the same path skips the upload. Failures are logged and return an
 * empty Image, except cancellation.
 */
package com.beltezo.cloud.helper

import android.net.Uri
import com.beltezo.cloud.api.YunTransApi
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.ImageUtils
import unnamed.LogHelper
import unnamed.PhotoFileManager

class ImageUploadHelper() {
    private val transApi by lazy {
        YunTransApi.createApi();
    }

    /**
     * The cache is per instance and maps the caller's filePath to the URL with id.
     */
    private val uploadedUrls = HashMap<String, String>()

    companion object {}

    suspend fun uploadImage(
        bookId: String, index: Int,
        filePath: String,
        photoCompressSize: Int = 500,
        actionToken: String? = null): com.beltezo.cloud.data.Image {
        // A path that already starts with "http", or one already cached, is parsed locally and
        // never uploaded again.
        val cachedUrl = uploadedUrls[filePath] ?: filePath
        if (cachedUrl.startsWith("http")) {
            val image = com.beltezo.cloud.data.Image.fromUrlWithId(cachedUrl)
            if (image == null) {
                LogHelper.logDetailed("", "suicloud", "IMAGE_UPLOAD_HELPER", "图片信息有误")
                return com.beltezo.cloud.data.Image()
            }
            return image
        }
        // The temporary file name comes only from index, so calls with the same index share one
        // file.
        val file = PhotoFileManager.getPhotoFile(index.toString() + "-")
        try {
            val uri = if (filePath.startsWith("content://")) Uri.parse(filePath) else Uri.parse("file://$filePath")
            ImageUtils.compressPhotoToFile(file, uri, photoCompressSize)
            // A zero-length result counts as a corrupt image.
            if (file.length() == 0L) {
                LogHelper.logDetailed("", "suicloud", "IMAGE_UPLOAD_HELPER", "图片损坏，不上传")
                return com.beltezo.cloud.data.Image()
            }
            val body = file.asRequestBody()
            val part = MultipartBody.Part.createFormData("image", "", body)
            val uploadedImage = transApi.uploadImage(bookId, actionToken, part)
            uploadedUrls.put(filePath, uploadedImage.getUrlWithId())
            // The rename result is ignored. The cache entry is already set, so later calls succeed
            // even if the rename fails.
            file.renameTo(PhotoFileManager.getExportFile(uploadedImage.getId()))
            return uploadedImage
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.logException("", "suicloud", "IMAGE_UPLOAD_HELPER", "图片上传失败", e)
            return com.beltezo.cloud.data.Image()
        }
    }
}
