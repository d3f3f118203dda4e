/*
 * Holds one numeric measurement record with its value as a Double, while Gson maps the keys,
 * including trading_entity into bookId, and @Parcelize generates the parceling code.
 */
package com.beltezo.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeightOrWeightBean(
  @SerializedName("id") var id: Long = 0,
  @SerializedName("form") var form: Int = 0,
  @SerializedName("record_value") var recordValue: Double = 0.0,
  @SerializedName("record_time") var recordTime: Long = 0,
  @SerializedName("trading_entity") var bookId: Long = 0,
  @SerializedName("user_id") var userId: Long = 0
) : Parcelable
