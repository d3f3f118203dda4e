/*
 * Adds typed helpers over PayApi: a form-encoded status check reduced to a boolean, and a JSON
 * prepay request whose reply is returned as text.
 */
@file:JvmName("PayApiKt")

package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import io.reactivex.Observable
import unnamed.BaseApplication

fun PayApi.payOrderStatus(payId: String): Observable<Boolean> {
    val requestBody = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("pay_id", payId)
        .build()
    return payOrderStatus(requestBody).map {
        // Emits true for any non-empty response body; string() reads and closes the body, so it
        // can be read only once.
        !it.string().isNullOrEmpty()
    }
}

fun PayApi.prepayOrder(productId: String, payType: String): Observable<String> {
    val payRequest = JSONObject().apply {
        put("trial", "1")
        put("product_id", productId)
        put("pay_type", payType)
        put("pay_mode", "app")
        put("sdk_channel", 0)
        put("company", "ssj")
        // Requires BaseApplication.application to be initialized before this call.
        put("package_name", BaseApplication.application.packageName)
    }.toString()
    val respBody = payRequest.toRequestBody("application/json".toMediaTypeOrNull())
    return this.prepayOrder(respBody).map { it.string() }
}
