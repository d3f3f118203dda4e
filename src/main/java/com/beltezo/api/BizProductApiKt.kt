/*
 * Turns raw image bytes into a multipart part, uploads it through BizProductApi and passes the
 * upload through ioToMainFlowable before returning it.
 */
@file:JvmName("BizProductApiKt")

package com.beltezo.api

import com.beltezo.data.bean.Pic
import com.beltezo.ext.ioToMainFlowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.Observable

fun BizProductApi.uploadProductImage(
  bookId: Long,
  imageBytes: ByteArray
): Observable<Pic> {
  // The bytes are labelled image/png whatever their real format, and the form field and file name
  // are both image_file.
  val imageBody = imageBytes.toRequestBody("image/png".toMediaTypeOrNull())
  val uploadObservable = uploadProductImage(
      bookId, MultipartBody.Part.createFormData("image_file", "image_file", imageBody)
  )
  return uploadObservable.ioToMainFlowable()
}
