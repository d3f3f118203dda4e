/*
 * Holds a sort key and its order as two strings and makes them Parcelable. writeToParcel writes
 * key then order, and CREATOR reads them back in that same order.
 */
package com.beltezo.cloud.ui.supertrans

import android.os.Parcel
import android.os.Parcelable

data class SortBy(val key: String, val order: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SortBy> {
            override fun createFromParcel(parcel: Parcel): SortBy {
                // The arguments are evaluated in order, so the first read gives key and the second
                // gives order; a null string read here throws through !!.
                return SortBy(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SortBy?> {
                return arrayOfNulls(size)
            }
        }
    }

}
