/*
 * Wraps the VaccineApi calls so that callers pass only vaccine data. Each wrapper reads the
 * authorization and the current book id from AccountBookService and reports an empty authorization
 * or a zero book id with a toast and a detailed log. It then issues the request whether or not
 * that check reported anything.
 */
package com.beltezo.babybook.api

import android.text.TextUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.LogHelper
import unnamed.ToastUtils
import io.reactivex.Observable
import retrofit2.Response

fun VaccineApi.queryVaccineList(type: Int): Observable<List<VaccineApi.VaccineBean>> {
    val authorization = AccountBookService.getAuthorization()
    val bookId = AccountBookService.getCurrentBookId()

    if (TextUtils.isEmpty(authorization) || bookId == 0L) {
        ToastUtils.show("token为空或账本id为0")
        LogHelper.logDetailed(
            "宝贝账本",
            "trans",
            "VaccineApi",
            "queryVaccineList接口的token为空或账本id为0"
        )
    }
    return getVaccineList(type, bookId)
}

fun VaccineApi.updateVaccineStatus(id:Long,status:Int): Observable<Response<Void>> {
    val authorization = AccountBookService.getAuthorization()
    val bookId = AccountBookService.getCurrentBookId()

    if (TextUtils.isEmpty(authorization) || bookId == 0L) {
        ToastUtils.show("token为空或账本id为0")
        LogHelper.logDetailed(
            "宝贝账本",
            "trans",
            "VaccineApi",
            "updateVaccineStatus接口的token为空或账本id为0"
        )
    }
    // For id 7, status 1 and book 42, the body is a JSON object holding vaccinumId 7, status 1 and
    // tradingEntity 42, sent with the application/json media type.
    val data = JSONObject()
    data.put("vaccinumId",id)
    data.put("status",status)
    data.put("tradingEntity",bookId)
    val stringData: String = data.toString()
    return updateVaccine(
        stringData.toRequestBody(
            "application/json".toMediaTypeOrNull()
        )
    )
}
