/*
 * Describes a cover with an H5 title, an image URL and id, a type and a target URL, all defaulting
 * to empty strings. It is made Parcelable by writing the five strings in one fixed order, and
 * createFromParcel reads them back by position.
 */
package com.beltezo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoverInfo(
        @SerializedName("h5_title") val h5Title: String = "",
        @SerializedName("img_url") val imgUrl: String = "",
        @SerializedName("img_id") val imgId: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("url") val url: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(h5Title)
        parcel.writeString(imgUrl)
        parcel.writeString(imgId)
        parcel.writeString(type)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoverInfo> {
        /**
         * Every field is a String, so swapping two reads would compile and quietly put one value
         * into the wrong field, such as imgUrl into imgId.
         */
        override fun createFromParcel(parcel: Parcel): CoverInfo {
            return CoverInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CoverInfo?> {
            return arrayOfNulls(size)
        }
    }
}
