/*
 * Describes a button with a click URL, an order, a title and a corner mark, all strings that
 * default to empty. It is read from JSON and made Parcelable by writing the four strings in one
 * fixed order that createFromParcel reads back.
 */
package com.beltezo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ButtonInfo(
        @SerializedName("click_url") val clickUrl: String = "",
        @SerializedName("order") val order: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("corner_mark") val cornerMark: String = ""
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel, so a new field has to go
     * in the same place in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clickUrl)
        parcel.writeString(order)
        parcel.writeString(title)
        parcel.writeString(cornerMark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ButtonInfo> {
        /**
         * Reads are positional; the !! throws if a slot read back is null.
         */
        override fun createFromParcel(parcel: Parcel): ButtonInfo {
            return ButtonInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ButtonInfo?> {
            return arrayOfNulls(size)
        }
    }
}
