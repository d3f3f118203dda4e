/*
 * Describes one photo of a moment: large and small picture strings, a size string, two times, an
 * order and a local picture path that has no JSON key. writeToParcel writes these fields one by
 * one, and Moment nests these records inside its own parcel.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * photo of moment
 */
data class MomentPhoto(
        @SerializedName("large_picture")
        var largePicture: String = "",
        @SerializedName("photo_time")
        var photoTime: Long = 0,
        @SerializedName("create_time")
        var createTime: Long = 0,
        @SerializedName("small_picture")
        var smallPicture: String = "",
        @SerializedName("small_picture_size")
        var smallPictureSize: String = "",
        @SerializedName("the_order")
        var order: Int = -1,
        var localPicture: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(largePicture)
            writeLong(photoTime)
            writeLong(createTime)
            writeString(smallPicture)
            writeString(smallPictureSize)
            writeInt(order)
            // localPicture is written too, so it survives parceling even though Gson does not map
            // it under a custom key.
            writeString(localPicture)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MomentPhoto> = Creator()
    }

    class Creator : Parcelable.Creator<MomentPhoto> {
        override fun createFromParcel(parcel: Parcel): MomentPhoto {
            parcel.run {
                // Kotlin evaluates arguments left to right, so these reads match the write order:
                // string, two longs, two strings, int, string.
                return MomentPhoto(readString(), readLong(), readLong(), readString(),
                        readString(), readInt(), readString())
            }
        }

        override fun newArray(size: Int): Array<MomentPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
