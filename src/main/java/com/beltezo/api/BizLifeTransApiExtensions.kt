/*
 * Wraps the height-or-weight endpoints as extension functions that read the token from
 * AppPreferences and the current book id from AccountBookService, then build the request. Each
 * function first checks both values; if the token is null or empty or the book id is 0, it shows a
 * toast and writes a log entry but still goes on to make the call. Add and update send a
 * one-element JSON array of record objects, while delete sends an array holding only the id.
 */
@file:JvmName("BizLifeTransApiKt")

package com.beltezo.api

import android.text.TextUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.AppPreferences
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.ToastUtils

fun BizLifeTransApi.getHeightOrWeightRecordList(type: Int): Observable<HeightOrWeightList> {
    val auth = AppPreferences.getAuthorization()
    val book_id = AccountBookService.getCurrentBookId()
    // isNullOrEmpty here and TextUtils.isEmpty in the other three functions both treat null and ""
    // as missing.
    if ((auth.isNullOrEmpty() || book_id == 0L)) {
        ToastUtils.showToast("token为空或账本id为0")
        LogHelper.logDetailed("宝贝账本", "trans", "BizLifeTransApi", "getHeightOrWeightRecordList接口的token为空或账本id为0")
    }
    // auth!! throws NullPointerException when the token is null; page 1 with a page size of 100000
    // asks for up to 100000 records in one response.
    return getRecordList(type, auth!!, book_id, 1, 100000)
}

fun BizLifeTransApi.addHeightOrWeightRecord(type: Int,
                                            value: String,
                                            time: Long): Observable<Any> {
    val auth = AppPreferences.getAuthorization()
    val book_id = AccountBookService.getCurrentBookId()
    if ((TextUtils.isEmpty(auth) || book_id == 0L)) {
        ToastUtils.showToast("token为空或账本id为0")
        LogHelper.logDetailed("宝贝账本", "trans", "BizLifeTransApi", "addHeightOrWeightRecord接口的token为空或账本id为0")
    }
    val param = JSONObject()
    // The record type goes under the key form; for example, type 1, value "75.5" and time 1000
    // give the body [{"form":1,"record_value":"75.5","record_time":1000}].
    param.put("form", type)
    param.put("record_value", value)
    param.put("record_time", time)
    val json = JSONArray()
    json.put(param)
    val addHeightOrWeight = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
    // The local val shares the endpoint's name, but the call with parentheses still resolves to
    // the interface method taking (String, Long, RequestBody).
    return addHeightOrWeight(auth!!, book_id, addHeightOrWeight)
}

fun BizLifeTransApi.updateHeightOrWeightRecord(id: Long,
                                               type: Int,
                                               value: String,
                                               time: Long): Observable<Any> {
    val auth = AppPreferences.getAuthorization()
    val book_id = AccountBookService.getCurrentBookId()
    if ((TextUtils.isEmpty(auth) || book_id == 0L)) {
        ToastUtils.showToast("token为空或账本id为0")
        LogHelper.logDetailed("宝贝账本", "trans", "BizLifeTransApi", "updateHeightOrWeightRecord接口的token为空或账本id为0")
    }
    val param = JSONObject()
    // Same object shape as add plus the id key, for example
    // [{"id":7,"form":1,"record_value":"75.5","record_time":1000}].
    param.put("id", id)
    param.put("form", type)
    param.put("record_value", value)
    param.put("record_time", time)
    val json = JSONArray()
    json.put(param)
    val updateHeightOrWeight = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
    return updateHeightOrWeight(auth!!, book_id, updateHeightOrWeight)
}

fun BizLifeTransApi.deleteHeightOrWeightRecord(id: Long): Observable<Any> {
    val auth = AppPreferences.getAuthorization()
    val book_id = AccountBookService.getCurrentBookId()
    if ((TextUtils.isEmpty(auth) || book_id == 0L)) {
        ToastUtils.showToast("token为空或账本id为0")
        LogHelper.logDetailed("宝贝账本", "trans", "BizLifeTransApi", "deleteHeightOrWeightRecord接口的token为空或账本id为0")
    }
    val json = JSONArray()
    // The array holds the bare id rather than an object, so id 7 gives the body [7].
    json.put(id)
    val deleteHeightOrWeight = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
    return deleteHeightOrWeight(auth!!, book_id, deleteHeightOrWeight)
}
