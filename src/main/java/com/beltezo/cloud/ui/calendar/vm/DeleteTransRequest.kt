package com.beltezo.cloud.ui.calendar.vm
import okhttp3.ResponseBody
import retrofit2.Response

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Transaction

/**
 * Sends a request to delete a transaction from the cloud server.
 *
 * This function makes a network call to delete the specified transaction using the transaction's ID.
 *
 * @param transaction The transaction to be deleted
 * @return The response containing the result of the deletion operation
 */
private suspend fun CalendarTransVM.deleteTransRequest(
  transaction: Transaction,
): Response<ResponseBody> {
  // The API takes ids as a collection; this sends a one-element set holding only this
  // transaction's id.
  val params = hashMapOf("ids" to setOf(transaction.id))
  return transApi.delete(
    params,
  )
}
