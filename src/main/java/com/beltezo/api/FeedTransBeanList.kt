/*
 * Wraps one page of FeedTransBean records together with the total, size and code values that Gson
 * reads, and is Parcelable like its elements.
 */
package com.beltezo.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.ArrayList

@Parcelize
data class FeedTransBeanList(
  @SerializedName("total") var total: Int = 0,
  @SerializedName("code") var code: Int = 0,
  @SerializedName("size") var size: Int = 0,
  @SerializedName("records") var records: List<FeedTransBean> = ArrayList()
) : Parcelable
