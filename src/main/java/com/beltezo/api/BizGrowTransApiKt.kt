/*
 * Turns moment fields into the JSON bodies that BizGrowTransApi expects and exposes publish and
 * update as Single results. Publish and update encode each MomentPhoto as an object with
 * large_picture, small_picture, photo_time and small_picture_size; delete sends only the moment
 * and book ids.
 */
package com.beltezo.api

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.Single

fun BizGrowTransApi.publishRecordTrans(bookId: Long, content: String, photos: List<MomentPhoto>): Single<Moment> {
  // Photos keep their list order in the array, and an empty list sends photos as [].
  val photoList = JSONArray()
  for (photo: MomentPhoto in photos) {
    val photoJson: JSONObject = JSONObject()
    photoJson.put("large_picture", photo.largePicture)
    photoJson.put("small_picture", photo.smallPicture)
    photoJson.put("photo_time", photo.photoTime)
    photoJson.put("small_picture_size", photo.smallPictureSize)
    photoList.put(photoJson)
  }

  val json = JSONObject().apply {
    put("book_id",bookId)
    put("content",content)
    put("photos",photoList)
  }
  // singleOrError fails with NoSuchElementException if the call completes without emitting, and
  // with IllegalArgumentException if it emits more than once.
  return publishRecord(
    json.toString().toRequestBody("application/json".toMediaTypeOrNull())
  ).singleOrError()

}

fun BizGrowTransApi.updateRecordTrans(transId: Long, bookId: Long, time: Long,
  content: String, photos: List<MomentPhoto>): Single<Moment> {
  val photoList = JSONArray()
  for (photo: MomentPhoto in photos) {
    val photoJson: JSONObject = JSONObject()
    photoJson.put("large_picture", photo.largePicture)
    photoJson.put("small_picture", photo.smallPicture)
    photoJson.put("small_picture_size", photo.smallPictureSize)
    photoJson.put("photo_time", photo.photoTime)
    photoList.put(photoJson)
  }

  // Update adds moment_id and trans_time to the publish fields; transId is sent under the key
  // moment_id.
  val json = JSONObject().apply {
    put("moment_id",transId)
    put("book_id",bookId)
    put("trans_time",time)
    put("content",content)
    put("photos",photoList)
  }

  return updateRecord(
    json.toString().toRequestBody("application/json".toMediaTypeOrNull())
  ).singleOrError()

}

fun BizGrowTransApi.deleteRecordTrans(transId: Long, bookId: Long): Observable<Any?> {
  val json = JSONObject().apply {
    put("moment_id",transId)
    put("book_id",bookId)
  }
  // Unlike publish and update, this stays an Observable, so callers receive whatever deleteRecord
  // emits.
  return deleteRecord(
    json.toString().toRequestBody("application/json".toMediaTypeOrNull())
  )
}
