/*
 * Card record read by Gson and passed as a Parcelable; its nullable private fields accept JSON
 * nulls.
 */
package com.beltezo.cloud.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardInfo(
    @SerializedName("id") private var _id: String? = "",
    @SerializedName("name") private var _name : String? = "",
    @SerializedName("card_no") private var _number : String? = ""
) : Parcelable {

    /**
     * Name and number turn a null field into an empty string, while id stays nullable.
     */
    val name: String
        get() = _name ?: ""

    val number: String
        get() = _number ?: ""

    val id: String?
        get() = _id

}
