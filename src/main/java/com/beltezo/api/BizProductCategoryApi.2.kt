package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.Observable2

/**
 * JSONObject.quote escapes the name and adds its quotes, so quotes or backslashes in it cannot
 * break the JSON body.
 */
fun BizProductCategoryApi.addCategory(bookId:Long,name:String):Observable2<Long> = addCategory(bookId,"{\"name\": ${JSONObject.quote(name)}}".toRequestBody(
    "application/json".toMediaTypeOrNull())).map {
    val resObj = JSONObject(it.string())
    // getLong throws if category_id is missing, which fails the stream.
    resObj.getLong("category_id")
}

fun BizProductCategoryApi.updateCategory(bookId:Long,typeId:Long,name:String):Observable2<Boolean> = updateCategory(bookId,"{\"name\": ${JSONObject.quote(name)},\"category_id\": $typeId}".toRequestBody(
    "application/json".toMediaTypeOrNull())).map {
    // The response body is never read; any success becomes true.
    true
}
