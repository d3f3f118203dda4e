/*
 * Wraps the raw-body create and update calls so that callers pass plain fields instead of a
 * RequestBody. Both functions build the same JSON object and send it as application/json. The
 * JvmName annotation lets Java code call them as static methods of BizReimbursementApiKt.
 */
@file:JvmName("BizReimbursementApiKt")

package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import io.reactivex.Observable

fun BizReimbursementApi.createReimbursement(
    name: String, date: Long,
    remark: String, ids: List<Long>
): Observable<BizReimbursementApi.Result> {
    val jsonObject = JSONObject()
    // The keys here are name, date, remark and ids, which differ from the response field names
    // such as timestamp.
    jsonObject.put("name", name)
    jsonObject.put("date", date)
    jsonObject.put("remark", remark)
    jsonObject.put("ids", ids)
    return this.createReimbursement(jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull()))
}

fun BizReimbursementApi.updateReimbursement(
    reimbursementId: Long,
    name: String, date: Long,
    remark: String, ids: List<Long>
): Observable<BizReimbursementApi.Result> {
    val jsonObject = JSONObject()
    jsonObject.put("name", name)
    jsonObject.put("date", date)
    jsonObject.put("remark", remark)
    jsonObject.put("ids", ids)
    // The body matches the one built for create, and the reimbursementId is placed in the URL path
    // rather than in the JSON.
    return this.updateReimbursement(reimbursementId, jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull()))
}
