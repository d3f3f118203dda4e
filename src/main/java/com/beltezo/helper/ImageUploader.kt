/*
 * Uploads a local image and returns its remote URL, shrinking large files first. uploadImage
 * starts an UploadTask and returns its result; the task compresses the file when needed and
 * computes its MD5. It then asks the server for an upload ticket using that MD5 and the bucket
 * name. If the server already has the file, its existing URL is returned; otherwise the file is
 * posted with the ticket through uploadFile. A null result means the file was missing or empty or
 * a step threw; an empty string means the MD5 was empty or changed during the upload.
 */
package com.beltezo.helper

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import com.beltezo.common.url.URLConfig
import com.ixterio.worker.LinkedAsyncTask
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BitmapCache2
import unnamed.DateUtil
import unnamed.DebugConfig
import unnamed.DigestUtil
import unnamed.FileUtils3
import unnamed.GuestAccountStore
import unnamed.HttpRequestBuilder
import unnamed.ImageCompressUtil
import unnamed.LogHelper
import unnamed.CropPaths
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutionException

/**
 * 图片上传。
 */
object ImageUploader {

    /**
     * Declared to throw the exceptions of getResult, which is called right after execute. An empty
     * file is deleted and the exception is only logged, so the task then finds no file and yields
     * null.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun uploadImage(localPath: String, bucketName: String): String? {
        try {
            val input = File(localPath)
            if (input.length() == 0L) {
                input.delete()
                throw IllegalArgumentException("File: $localPath is empty")
            }
        } catch (e: Exception) {
            LogHelper.error("", "base", "ImageUploader", e)
        }
        val uploadTask = UploadTask(localPath, bucketName)
        uploadTask.execute()
        return uploadTask.getResult()
    }

    /**
     * Sends the ticket as a JSON part next to the file and reads data.fileUrl from the reply; a
     * missing key throws a JSONException to the caller.
     */
    private fun uploadFile(input: File, ticket: String): String {
        val json = JSONObject().put("ticket", ticket).toString()
        val response = HttpRequestBuilder.create()
            .url("${URLConfig.ossUrl}/oss/v1/upload")
            .attachFile(json, input)
            .executeForString()
        return JSONObject(response).getJSONObject("data").getString("fileUrl")
    }

    /**
     * 根据文件大小判断是否压缩图片，文件不存在时返回 null<br>
     */
    fun compressIfLarge(file: File): File? {
        if (file.exists()) {
            // 800 * 1024 = 819200 bytes, so a 900 KB file (921600 bytes) is compressed while a 500
            // KB file is returned unchanged.
            val activityRequestCode = 800 * 1024
            if (file.length() > activityRequestCode) {
                return compressImage(file)
            }
            return file
        }
        return null
    }

    fun compressImage(input: File): File? {
        val options = BitmapFactory.Options()
        // Decodes only the header, which fills outMimeType for the log without loading pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(input.absolutePath, options)
        val type = options.outMimeType
        val msg = StringBuilder()
        msg.append("上传图片：").append(input.absolutePath).append("，文件大小：")
            .append(input.length() / 1000f).append(" kb，开始压缩图片，")
            .append("图片类型：").append(type)
        if (DebugConfig.isDebug()) {
            LogHelper.debug("ImageUploader", msg.toString())
        }
        // The bitmap is loaded scaled to fit within 1080 by 1920 under CENTER_INSIDE.
        val bitmap = BitmapCache2.load(input.absolutePath).resize(1080, 1920).scaleType(ImageView.ScaleType.CENTER_INSIDE).get()
        val dir = CropPaths.imageDir
        val timestamp = DateUtil.formatDate(
                System.currentTimeMillis(), "yyyyMMddHHmmssSSS")
        val fileUUID = UUID.randomUUID()
        val fileExt = input.extension
        // A millisecond timestamp plus a random UUID keeps the new name unique, and the extension
        // of the source file is kept.
        val newFileName = "${timestamp}_$fileUUID.$fileExt"
        val output = File(dir, newFileName)
        FileUtils3.touch(output)
        val compress = ImageCompressUtil.compressBitmapToFile(bitmap, output.absolutePath, 800)
        msg.delete(0, msg.length)
        if (DebugConfig.isDebug()) {
            if (compress) {
                msg.append("压缩图片成功，原图：").append(input.absolutePath).append("，新图：").append(output.absolutePath).append("，新图大小：").append(output.length() / 1000f).append(" kb")
                LogHelper.debug("ImageUploader", msg.toString())
            } else {
                msg.append("压缩图片失败，原图：").append(input.absolutePath)
                LogHelper.debug("ImageUploader", msg.toString())
            }
        }
        // Null on failure, so the caller uploads nothing rather than an empty or partial file.
        return if (compress) output else null
    }


    /**
     * 获取上传凭证
     */
    private fun fetchUploadToken(): String {
        // A logged-in account uses the app's authorization and a guest uses the guest store. A
        // null value throws at !!, which doInBackground catches, returning null.
        return if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            AppPreferences.getAuthorization()!!
        } else GuestAccountStore.getAuthorization()!!
    }


    class UploadTask(private val localPath: String, private val bucketName: String) : LinkedAsyncTask<String, Void, String>() {

        override fun computeKey(): String {
            // Includes the path, so tasks for different files get different keys.
            return "UploadTask: " + localPath
        }

        override fun doInBackground(vararg params: String): String? {
            var result = ""
            val source = File(localPath)
            // Null here means the source file no longer exists.
            val file = compressIfLarge(source)
            if (file == null) {
                return null
            }
            try {
                if (file.length() == 0L) {
                    LogHelper.info("", "base", "ImageUploader", "File: $localPath is empty")
                    file.delete()
                    return null
                }
                val md5StringLower = DigestUtil.computeMd5(file)
                if (md5StringLower.isEmpty()) {
                    return ""
                }
                mapOf("md5" to md5StringLower, "bucketName" to bucketName).let {
                    val response = HttpRequestBuilder.create()
                            .urlWithParams("${URLConfig.ossUrl}/sts/v1/upload_ticket", it)
                            .addHeader("Authorization", fetchUploadToken()).executeForString()
                    val json = JSONObject(response).getJSONObject("data")
                    if (json.getInt("isExist") == 0) {
                        // The MD5 is computed again so that a file changed since the ticket was
                        // requested is not uploaded; in that case result stays empty.
                        if (md5StringLower == DigestUtil.computeMd5(file)) {
                            val ticket = json.getString("ticket")
                            result = uploadFile(file, ticket)
                        } else {
                            LogHelper.info("", "base", "ImageUploader", "File: $localPath md5 change")
                        }
                    } else {
                        // A nonzero isExist means the server already holds this MD5, so its URL is
                        // reused without uploading.
                        result = json.getString("fileUrl")
                    }
                }
            } catch (e: Exception) {
                LogHelper.error("", "", "ImageUploader", e)
                return null
            }

            return result
        }
    }
}
