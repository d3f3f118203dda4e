/*
 * Kotlin extension overloads that let callers pass plain arguments. Each one wraps them in its
 * parameter model, serializes that to JSON with JsonUtils3, labels it application/json and
 * forwards it to the BizCheckoutApi member of the same name that takes a RequestBody.
 */
@file:JvmName("BizCheckoutApiKt")

package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException

import io.reactivex.Observable
import unnamed.JsonUtils3

/**
 * Declares JSONException for Java callers; scanCode is non-null here, unlike in the V2 overload.
 */
@Throws(JSONException::class)
fun BizCheckoutApi.scanCheckout(bookId: Long, amount: String, scanCode: String):
  Observable<BizCheckoutApi.CheckoutResult> {
  val checkoutData = BizCheckoutApi.ScanCheckoutParam(amount, scanCode)

  val requestBody = JsonUtils3.toJsonString(checkoutData).toRequestBody(
      "application/json".toMediaTypeOrNull())

  return this.scanCheckout(bookId, requestBody)
}


fun BizCheckoutApi.scanCheckoutV2(bookId: Long, orderNumber: String, scanCode: String?): Observable<BizCheckoutApi.CheckoutResult> {
  val checkoutData = BizCheckoutApi.ScanCheckoutParamV2(orderNumber, scanCode)
  val requestBody = JsonUtils3.toJsonString(checkoutData).toRequestBody(
      "application/json".toMediaTypeOrNull())
  return this.scanCheckoutV2(bookId, requestBody)
}
