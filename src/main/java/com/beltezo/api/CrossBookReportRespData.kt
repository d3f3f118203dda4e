/*
 * Wraps a parsed report response, where only code 0 counts as success, so the default -1 reads as
 * failure.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName

data class CrossBookReportRespData(
  @SerializedName("code") val code: Int = -1,
  @SerializedName("message") val msg: String = "",
  @SerializedName("data") val report: CrossBookReport,
) {

  val isSuccess: Boolean
    get() = code == 0
}
