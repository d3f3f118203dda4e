/*
 * Pairs an ids string with a name, filled from JSON by Gson and carried as a Parcel. Both strings
 * are written in the order ids, then name, and createFromParcel reads them back positionally in
 * that same order, so the two must change together.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SelectItem(
    @SerializedName("ids") val ids: String = "",
    @SerializedName("name") val name: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ids)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectItem> = SelectItemCreator()
    }

    class SelectItemCreator : Parcelable.Creator<SelectItem> {
        override fun createFromParcel(parcel: Parcel): SelectItem {
            return SelectItem(
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SelectItem?> {
            return arrayOfNulls(size)
        }

    }
}
