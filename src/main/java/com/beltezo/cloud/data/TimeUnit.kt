/*
 * Pairs a time name with a time code, both read by Gson from the timeName and timeCode keys, and
 * carries the pair between Android components as a Parcelable.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TimeUnit(
    @SerializedName("timeName")
    private val timeName: String,
    @SerializedName("timeCode")
    private val timeCode: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeName)
        parcel.writeString(timeCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeUnit> {
        /**
         * Reads the two strings in the same order writeToParcel wrote them; the !! holds because
         * both were non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): TimeUnit {
            return TimeUnit(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TimeUnit?> {
            return arrayOfNulls(size)
        }
    }
}
