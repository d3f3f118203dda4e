/*
 * Turns plain values into the multipart and JSON request bodies that BizTransApi's raw calls
 * expect. Java callers see these functions as static methods of BizTransApiKt.
 */
@file:JvmName("BizTransApiKt")

package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.JsonUtils3 as JsonParser2
import io.reactivex.Observable
import java.io.File

/**
 * Sends a POST when orderId is null or empty and a PUT otherwise, so an orderId of "" creates a
 * new record. When an image is given, its part is named image_file, with an empty filename and no
 * content type.
 */
fun BizTransApi.bookkeeping(bookId: Long, orderId: String?, bookkeepingInfo: BizTransApi.BookkeepingInfo,
                         imageFile: File? = null): Observable<BizTransApi.Trans> {
    val media = "multipart/form-data".toMediaTypeOrNull()
    val body = JsonParser2.toJsonString(bookkeepingInfo).toRequestBody(media)
    val image = imageFile?.let {
        MultipartBody.Part.createFormData("image_file", "", RequestBody.create(null, it))
    }
    return if (orderId.isNullOrEmpty()) {
        bookkeeping(bookId, body, image)
    } else {
        bookkeeping(bookId, orderId, body, image)
    }
}

/**
 * Wraps the order id in {"order_number": orderId} and sends it as application/json.
 */
fun BizTransApi.refund(orderId: String): Observable<BizTransApi.RefundInfo> {
    return refund(JSONObject().put("order_number", orderId).toString().toRequestBody("application/json".toMediaTypeOrNull()))
}
