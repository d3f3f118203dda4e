@file:JvmName("BizMetaDataApiKt")

package com.beltezo.api

import com.beltezo.data.bean.BizSupplier
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.JsonUtils3
import io.reactivex.Observable
import unnamed.ProductUnit

// A unit with a positive id already exists and is updated; otherwise it is added.
fun BizMetaDataApi.addOrUpdateProductUnit(
  bookId: Long,
  goodsUnit: ProductUnit
): Observable<Long> {
  val unit = hashMapOf<String, Any>().apply {
    this["name"] = goodsUnit.name
    // fid is sent only for an existing unit; leaving it out marks an add.
    if (goodsUnit.id > 0L) this["fid"] = goodsUnit.id
  }
  val body = JsonUtils3.toJsonString(unit).toRequestBody("application/json".toMediaTypeOrNull())
  return if (goodsUnit.id > 0L)
    // The update response carries no unit, so the caller's own id is reported.
    updateProductUnit(bookId, body).map { goodsUnit.id }
  else
    addProductUnit(bookId, body).map { it.id }
}

// A supplier with a negative id is new and is added; otherwise it is updated.
fun BizMetaDataApi.addOrUpdateSupplier(
  bookId: Long,
  supplier: BizSupplier
): Observable<Long> {
  // The supplier is serialized when this function is called, not on subscription.
  val body = JsonUtils3.toJsonString(supplier)
    .toRequestBody("application/json".toMediaTypeOrNull())
  // Unlike units, an id of 0 takes the update path here.
  return Observable.just(supplier.id < 0L)
    .flatMap { isAddSupplier ->
      if (isAddSupplier)
        addSupplier(bookId, body)
          .map { it.id }
      else
        updateSupplier(bookId, body).map { supplier.id }
    }
}
