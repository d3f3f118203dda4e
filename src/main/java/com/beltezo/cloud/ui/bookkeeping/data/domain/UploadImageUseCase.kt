/*
 * Uploads a list of local image paths concurrently and returns the resulting images. execute
 * starts one uploadImage per path inside supervisorScope and awaits them in input order.
 * uploadImage compresses each file to a temp file, uploads it as multipart, and stores the
 * returned urlWithId in uploadedUrls. That map lasts as long as the instance and is read and
 * written under synchronized, so a later call with the same path reuses the earlier upload.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import android.net.Uri
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Image
import com.beltezo.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.ImageUtils
import unnamed.LogHelper
import unnamed.PhotoFileManager
import unnamed.YunTransApiDefaults

class UploadImageUseCase(
    var photoCompressSize: Int,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineUseCase<List<String>, List<Image>?>(dispatcher) {

    private val transApiHttp1_1 by lazy {
        YunTransApi.createApi()
    }
    private val uploadedUrls = HashMap<String, String>() /* Map<原local图片地址，上传后的方案格式：urlWithId> */

    /**
     * 上传图片并返回上传后的图片列表
     */
    override suspend fun execute(parameters: List<String>): List<Image>? = supervisorScope {
        // Empty input yields null rather than an empty list.
        if (parameters.isEmpty()) return@supervisorScope null
        var imgList = mutableListOf<Image>()
        parameters.mapIndexed { index, path ->
            async {
                uploadImage(index, path, photoCompressSize)
            }
        }.forEach {
            // Awaiting in list order keeps results in input order; a failed upload's exception is
            // rethrown here.
            val image = it.await()
            // Empty images, returned for damaged files, are left out.
            if (image != null && !image.isEmpty()) imgList.add(image)
        }
        imgList
    }

    private suspend fun uploadImage(index: Int, filePath: String, photoCompressSize: Int): Image? {
        // A path uploaded before resolves to its http urlWithId, so it takes the first branch and
        // is not uploaded again.
        val path = synchronized(uploadedUrls) { uploadedUrls[filePath] } ?: filePath
        if (path.startsWith("http")) {
            return Image.fromUrlWithId(path) ?: throw Throwable("图片信息有误")
        } else {
            val tmp = PhotoFileManager.getPhotoFile("$index-")
            withContext(Dispatchers.IO) {
                val uri = Uri.parse(if (filePath.startsWith("content://")) filePath else "file://$filePath")
                ImageUtils.compressPhotoToFile(
                    tmp,
                    uri,
                    photoCompressSize
                )
            }
            // A zero-length output file means compression produced nothing usable.
            if (tmp.length() == 0L) {
                LogHelper.logDetailed("", "suicloud", "CloudBookkeeping", "图片损坏，不上传")
                return Image()
            }
            val image = with(YunTransApiDefaults) { transApiHttp1_1.uploadImage(
                image = MultipartBody.Part.createFormData(
                    "image", "",
                    tmp.asRequestBody(MultipartBody.FORM)
                )
            ) }
            synchronized(uploadedUrls) { uploadedUrls[filePath] = image.getUrlWithId() }
            // The compressed temp file is kept as the export file named by the new image id.
            tmp.renameTo(PhotoFileManager.getExportFile(image.getId()))
            return image
        }
    }
}
