/*
 * Carries one record between JSON and an Android Parcel: Gson maps the snake_case keys onto
 * properties, and @Parcelize generates the Parcelable code.
 */
package com.beltezo.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedTransBean(
  @SerializedName("form") var form: Int = 0,
  @SerializedName("record_value1") var recordValue: String = "",
  @SerializedName("record_value2") var character: String = "",
  @SerializedName("record_value3") var color: String = "",
  @SerializedName("user_id") var userId: Long = 0,
  @SerializedName("trading_entity") var bookId: Long = 0,
  @SerializedName("description") var description: String = "",
  @SerializedName("id") var id: Long = 0,
  @SerializedName("category") var category: Int = 0,
  @SerializedName("record_time") var recordTime: Long = 0
) : Parcelable
