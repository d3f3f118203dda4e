/*
 * Builds the JSON or multipart bodies that BizShopApi expects and reduces its replies to simpler
 * results. Each of the three config setters PUTs a one-key object to v1/store/config and maps the
 * status code to a Boolean. The name and icon helpers each fill a different part of the same
 * multipart call.
 */
@file:JvmName("BizShopApiKt")

package com.beltezo.api

import com.beltezo.ext.ioToMain
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import io.reactivex.Observable
import unnamed.PrinterInfo

fun BizShopApi.configCheckout(bookId: Long, asDefault: Boolean): Observable<Boolean> {
    val o = JSONObject()
    o.put("acquiring_page_status", if (asDefault) 1 else 0)
    return setShopConfig(
        bookId,
        o.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    )
        .ioToMain()
        .map {
            // Only 204 counts as saved: configCheckout(5, true) sends {"acquiring_page_status":1}
            // and yields true on a 204 reply but false on a 200.
            it.code() == 204
        }
}

fun BizShopApi.configCheckoutPrint(bookId: Long, enable: Boolean): Observable<Boolean> {
    val o = JSONObject()
    o.put("invoice_print_status", if (enable) 1 else 0)
    return setShopConfig(
        bookId,
        o.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    )
        .ioToMain()
        .map {
            it.code() == 204
        }
}

fun BizShopApi.configVoice(bookId: Long, enable: Boolean): Observable<Boolean> {
    val o = JSONObject()
    o.put("voice_remind_status", if (enable) 1 else 0)
    return setShopConfig(
        bookId,
        o.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    )
        .ioToMain()
        .map {
            it.code() == 204
        }
}

/**
 * Never emits false: any failed request reaches subscribers only as an error.
 */
fun BizShopApi.addPrinter(bookId: Long, printerInfo: PrinterInfo): Observable<Boolean> {
    return addPrinter(bookId, JSONObject().run {
        put("print_name", printerInfo.name)
        put("print_number", printerInfo.deviceId)
        toString().toRequestBody("application/json".toMediaTypeOrNull())
    })
        .map { true }
}

fun BizShopApi.modifyShopIcon(bookId: Long, imageBytes: ByteArray): Observable<BizShopApi.ShopInfo> {
    val requestBody = imageBytes.toRequestBody("image/png".toMediaTypeOrNull())
    val imageFilePart = MultipartBody.Part.createFormData("image_file", "image_file", requestBody)
    // Only the image part is set, and Retrofit skips the null data part.
    return modifyShopInfo(bookId, imageFile = imageFilePart)
}

fun BizShopApi.modifyShopName(bookId: Long, shopName: String): Observable<BizShopApi.ShopInfo> {
    val bodyJson = JSONObject().apply {
        put("store_name", shopName)
    }.toString().toRequestBody("application/json".toMediaTypeOrNull())
    // Sent as the data part with no image, so only the name changes.
    return modifyShopInfo(bookId, bodyJson)
}
