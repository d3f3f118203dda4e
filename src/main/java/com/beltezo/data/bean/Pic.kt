/*
 * Describes a picture by path and type number, used as a list element inside Product and parcelled
 * as a string followed by an int.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Pic(
    @SerializedName("path")
    val url: String = "",
    @SerializedName("pic_type")
    val type: Int = 2
) : Parcelable {
    /**
     * A null path read from the parcel becomes an empty string, so url stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            return Pic(parcel)
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
