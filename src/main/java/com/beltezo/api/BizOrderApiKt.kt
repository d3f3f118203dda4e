/*
 * Wraps the order number in a one-entry ParamMap and sends it to refundOrder.
 */
@file:JvmName("BizOrderApiKt")

package com.beltezo.api

import io.reactivex.Observable
import unnamed.ParamMap

fun BizOrderApi.refundOrder(orderNo: String): Observable<RefundResult> {
  val param = ParamMap.createWithCapacity(1).apply { this.putString("order_number", orderNo) }
  return refundOrder(param)
}
