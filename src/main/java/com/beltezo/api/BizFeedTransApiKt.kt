/*
 * Builds the request bodies for adding, deleting, updating and listing feed records and sends them
 * through BizFeedTransApi using the stored access token and the current book id. Each public
 * function reads both values at call time, then warns and logs when either is missing. It then
 * hands the token to withToken, which turns a null token into an error Observable instead of a
 * request.
 */
package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.AppPreferences
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.ToastUtils

fun BizFeedTransApi.addFeedTransRecord(form: Int, category: Int, recordValue: String,
  character: String, color: String, description: String,
  recordTime: Long): Observable<Any> {
  // Token and book id are read on every call, so a changed login or book applies to the next
  // request.
  val token = AppPreferences.getAccessToken()
  val bookId = AccountBookService.currentBookId
  // Only warns and logs. The request below is still built, and sent unless the token is null.
  if (token.isNullOrEmpty() || bookId == 0L) {
    ToastUtils.showTips("token为空或账本id为0")
    LogHelper.logDetailed(
      "宝贝账本",
      "trans",
      "BizFeedTransApi",
      "addFeedTransRecord接口的token或者bookId为空")
  }
  // The body is a JSON array holding one object; record_value1 to record_value3 carry recordValue,
  // character and color in that order, e.g. [{"form":1,"category":2,"record_value1":"5",...}].
  val obj1 = JSONObject()
  obj1.put("form", form)
  obj1.put("category", category)
  obj1.put("record_value1", recordValue)
  obj1.put("record_value2", character)
  obj1.put("record_value3", color)
  obj1.put("description", description)
  obj1.put("record_time", recordTime)
  val json = JSONArray()
  json.put(obj1)
  val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
  // A token that is empty but not null passes withToken, so the request is still sent, and so is a
  // book id of 0.
  return withToken(token) { addFeedTrans(it, bookId, body) }
}

fun BizFeedTransApi.deleteFeedTransRecord(idList: List<Long>): Observable<Any> {
  val token = AppPreferences.getAccessToken()
  val bookId = AccountBookService.currentBookId
  if (token.isNullOrEmpty() || bookId == 0L) {
    ToastUtils.showTips("token为空或账本id为0")
    LogHelper.logDetailed(
      "宝贝账本",
      "trans", "BizFeedTransApi",
      "addFeedTransRecord接口的token或者bookId为空")
  }
  // The body is a bare JSON array of ids, e.g. listOf(3L, 7L) gives [3,7]; an empty list sends [].
  val arrayJsonBody = JSONArray()
  for (id: Long in idList) {
    arrayJsonBody.put(id)
  }
  val body = arrayJsonBody.toString().toRequestBody("application/json".toMediaTypeOrNull())
  return withToken(token) { deleteFeedTrans(it, bookId, body) }
}

fun BizFeedTransApi.getFeedTransRecordList(type: Int): Observable<FeedTransBeanList> {
  val token = AppPreferences.getAccessToken()
  val bookId = AccountBookService.currentBookId
  if (token.isNullOrEmpty() || bookId == 0L) {
    ToastUtils.showTips("token为空或账本id为0")
    LogHelper.logDetailed(
      "宝贝账本",
      "trans", "BizFeedTransApi",
      "addFeedTransRecord接口的token或者bookId为空")
  }
  // There is no body here; the form type, token and book id are passed along with two fixed string
  // literals that are the same on every call.
  return withToken(token) { getFeedTransListByForm(type, it, bookId, "1", "100000") }
}

fun BizFeedTransApi.updateFeedTransRecord(id: Long, form: Int, category: Int,
  recordValue: String, character: String, color: String, description: String,
  recordTime: Long): Observable<Any> {
  val token = AppPreferences.getAccessToken()
  val bookId = AccountBookService.currentBookId
  if (token.isNullOrEmpty() || bookId == 0L) {
    ToastUtils.showTips("token为空或账本id为0")
    LogHelper.logDetailed(
      "宝贝账本",
      "trans", "BizFeedTransApi",
      "addFeedTransRecord接口的token或者bookId为空")
  }
  // This uses the same single-object array as the add request, with the record id as an extra key.
  val obj1 = JSONObject()
  obj1.put("id", id)
  obj1.put("form", form)
  obj1.put("category", category)
  obj1.put("record_value1", recordValue)
  obj1.put("record_value2", character)
  obj1.put("record_value3", color)
  obj1.put("description", description)
  obj1.put("record_time", recordTime)
  val json = JSONArray()
  json.put(obj1)
  val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
  return withToken(token) { updateFeedTrans(it, bookId, body) }
}

/**
 * Sends the request with the stored token; with no token stored it fails without sending.
 */
private fun <T> withToken(token: String?, request: (String) -> Observable<T>): Observable<T> =
  if (token == null) Observable.error(IllegalStateException("access token is missing")) else request(token)
