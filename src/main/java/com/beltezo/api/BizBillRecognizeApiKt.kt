/*
 * Wraps the image file as a multipart part named "file" that keeps the file's own name, sends it
 * with the book id through photoImport, and applies ioToMainFlowable to the result.
 */
@file:JvmName("BizBillRecognizeApiKt")

package com.beltezo.api

import com.beltezo.ext.ioToMainFlowable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import io.reactivex.Observable

fun BizBillRecognizeApi.requestInvoiceRecognize(bookId: Long, imageFile: File): Observable<BizBillRecognizeApi.InvoiceBean> {
    val fileRequestBody = imageFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    val part = MultipartBody.Part.createFormData("file", imageFile.name, fileRequestBody)
    return photoImport(bookId, part)
            .ioToMainFlowable()
}
