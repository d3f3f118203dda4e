/*
 * Uploads local files to a file service and returns their remote URL, compressing large images
 * first. uploadFile and uploadFromPath each build an UploadTask keyed by the path and read its
 * result. The task checks the file, hashes it with MD5, and requests a ticket using that hash, the
 * bucket name and an Authorization header. It then either returns a URL the service already holds
 * or sends the file through uploadWithTicket. Images over 800 KiB pass through compressIfLarge and
 * compressImage, which write a new file into the image cache directory.
 */
package com.beltezo.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import com.zenlanix.tlog.TLog
import com.beltezo.base.config.AppConfig
import unnamed.AccountManager
import com.beltezo.common.url.URLConfig
import com.beltezo.data.preference.GuestAccountPreference
import com.beltezo.data.preference.MymoneyPreferences
import com.beltezo.utils.DateUtils
import unnamed.ImageCompressUtil
import com.ixterio.android.extensions.encrypt.MD5
import com.ixterio.android.extensions.io.FileUtils
import com.ixterio.skate.Skate
import com.ixterio.worker.LinkedAsyncTask
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * 统一文件上传工具类
 *
 * 支持上传图片（带压缩）和其他文件
 */
object FileUploader {

  /**
   * 文件类型
   */
  enum class FileType {
    IMAGE,      // 图片
    DOCUMENT,   // 文档
    OTHER       // 其他
  }

  /**
   * 上传文件
   * @param file 文件
   * @param bucketName 存储桶名称
   * @return 上传后的文件URL，失败返回null
   */
  fun uploadFile(file: File, bucketName: String): String? {
    // The file's own path lets fileTypeOf detect images and gives each file its own task key.
    val task = UploadTask(file.absolutePath, bucketName)
    task.execute(file)
    return task.getResult()
  }

  /**
   * 上传文件路径
   */
  fun uploadFromPath(localPath: String, bucketName: String): String? {
    // An empty file at localPath is deleted here, and the exception is logged by the catch below.
    // The task then still runs, finds no file, logs and yields null.
    try {
      val file = File(localPath)
      if (file.length() == 0L) {
        file.delete()
        throw IllegalArgumentException("File: $localPath is empty")
      }
    } catch (e: Exception) {
      TLog.error("", "base", "ImageUploader", e)
    }
    val task = UploadTask(localPath, bucketName)
    task.execute()
    return task.getResult()
  }

  /**
   * Sends the ticket as a JSON body together with the file and reads data.fileUrl from the
   * response. A missing field throws a JSONException, which the catch in UploadTask turns into
   * null.
   */
  private fun uploadWithTicket(file: File, ticket: String): String {
    val jsonObject = JSONObject()
    jsonObject.put("ticket", ticket)
    val json = jsonObject.toString()
    //上传文件
    val uploadUrl = "${URLConfig.fileServiceUrl}/oss/v1/upload"
    val uploadResponse = RESTFulHttpClient.getInstance().upload(uploadUrl).setContent(json, file).execute()
    val uploadDataJsonObject = JSONObject(uploadResponse).getJSONObject("data")
    return uploadDataJsonObject.getString("fileUrl")
  }

  /**
   * Returns the file unchanged up to 800 * 1024 = 819200 bytes. A 1048576-byte image exceeds that
   * and is replaced by a compressed copy, or by null when compression fails. A missing file gives
   * null.
   */
  fun compressIfLarge(file: File): File? {
    if (file.exists()) {
      if (file.length() > 800 * 1024) {
        //压缩图片
        return compressImage(file)
      }
      return file
    }
    return null
  }

  /**
   * 压缩图片
   *
   * @return 压缩后的图片文件，压缩失败返回null
   */
  private fun compressImage(originFile: File): File? {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(originFile.absolutePath, options)
    val mimeType = options.outMimeType
    //压缩
    if (AppConfig.isDebug()) {
      TLog.debug("ImageUploader", "上传图片：${originFile.absolutePath}，文件大小：${originFile.length().toFloat() / 1000}" +
          " kb，开始压缩图片，图片类型：${mimeType}")
    }
    val bitmap: Bitmap = Skate.load(originFile.absolutePath)
        .resize(1080, 1920)
        .scaleType(ImageView.ScaleType.CENTER_INSIDE)
        .asBitmap().get(10000L)
    // The name joins a millisecond timestamp with a random UUID and keeps the original extension,
    // so repeated compressions of one original do not overwrite each other.
    val newFile = File(FileCachedHelper.imageCacheDir, "${DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmssSSS")}_${UUID.randomUUID()}.${originFile.extension}")
    FileUtils.createFile(newFile)

    val isSuccess = ImageCompressUtil.compressToFile(bitmap, newFile.absolutePath, 800)
    if (AppConfig.isDebug()) {
      if (isSuccess) TLog.debug("ImageUploader", "压缩图片成功，原图：${originFile.absolutePath}，新图：${newFile.absolutePath}，" +
          "新图大小：${newFile.length().toFloat() / 1000} kb")
      else TLog.debug("ImageUploader", "压缩图片失败，原图：${originFile.absolutePath}")
    }

    if (isSuccess) {
      return newFile
    }
    return null
  }

  class UploadTask(
      val path: String,
      val bucketName: String
  ) : LinkedAsyncTask<File, Void, String>() {
    override fun getKey(): String {
      return "UploadTask: $path"
    }

    /**
     * Uses the file passed to execute, falling back to the constructor path. Returns null when the
     * file is missing or empty, when compression fails, or when any step throws. Returns an empty
     * string when the MD5 is empty or the file changes between the two hashes; otherwise returns
     * the service URL.
     */
    override fun doInBackground(vararg params: File?): String? {
      var file = params.firstOrNull() ?: File(path)
      if (file.exists() && file.length() != 0L) {
        if (fileTypeOf(path) == FileType.IMAGE) {
          file = compressIfLarge(file) ?: return null
        }
        try {
          //先检查一次文件有效性
          if (file.length() == 0L) {
            TLog.i("", "base", "ImageUploader", "File: $path is empty")
            file.delete()
            return null
          }
          val beforeMd5 = MD5.getFileMd5(file)
          if (beforeMd5.isEmpty()) {
            return ""
          }

          //获取上传凭证
          val params = mapOf(
              "md5" to beforeMd5,
              "bucketName" to bucketName
          )
          val url = "${URLConfig.fileServiceUrl}/sts/v1/upload_ticket"
          val ticketResponse = RESTFulHttpClient.getInstance().post(url, params).addHeader("Authorization", accountKeyOf()).execute()

          // When isExist is 0, the hash is computed again and the file is sent with the returned
          // ticket only if it still matches. Any other isExist value returns the fileUrl already
          // in the response and uploads nothing.
          val jsonObject = JSONObject(ticketResponse).getJSONObject("data")
          //判断文件是否存在
          if (jsonObject.getInt("isExist") == 0) {
            //判断文件是否被修改
            if (beforeMd5 == MD5.getFileMd5(file)) {
              val ticket = jsonObject.getString("ticket")
              return uploadWithTicket(file, ticket)
            }
            TLog.i("", "base", "ImageUploader", "File: $path md5 change")
            return ""
          }
          return jsonObject.getString("fileUrl")
        } catch (e: Exception) {
          TLog.error("", "", "ImageUploader", e)
          return null
        }
      }
      if (file.exists() && file.length() == 0L) {
        file.delete()
      }
      TLog.i("", "base", "ImageUploader", "File: $path is empty or doesn't exist")
      return null
    }
  }

  private fun fileTypeOf(filePath: String): FileType {
    // Takes the text after the last dot in the whole path and lowercases it: "/a/Photo.JPG" gives
    // "jpg" and IMAGE, while "/a/readme" gives "" and OTHER.
    val extension = filePath.substringAfterLast('.', "").lowercase(Locale.ROOT)
    return when {
      extension in listOf("jpg", "jpeg", "png", "gif", "bmp", "webp") -> FileType.IMAGE
      extension in listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt") -> FileType.DOCUMENT
      else -> FileType.OTHER
    }
  }

  /**
   * Logged-in accounts use the main preferences' header and guests use the guest one. A null
   * header throws at !!, which the try in doInBackground catches, yielding null.
   */
  private fun accountKeyOf(): String {
    return if (!TextUtils.isEmpty(AccountManager.getAccountName()))
      MymoneyPreferences.getAuthorizationHeader()!!
    else
      GuestAccountPreference.getAuthorizationHeader()!!
  }
}
