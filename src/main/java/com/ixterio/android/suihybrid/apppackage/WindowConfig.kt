/*
 * Carries a page window's navigation bar settings, parsed by Gson and sent through Parcels: the
 * mode int is written first, then the two strings, and the Parcel constructor reads them back in
 * that order.
 */
package com.ixterio.android.suihybrid.apppackage

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class WindowConfig : Parcelable {

    @SerializedName("navigationBarMode")
    var navigationBarMode: Int = 0

    @SerializedName("navigationBarTitleText")
    var navigationBarTitleText: String = ""

    @SerializedName("navigationBarTextAlign")
    var navigationBarTextAlign: String = ""

    constructor()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(navigationBarMode)
        parcel.writeString(navigationBarTitleText)
        parcel.writeString(navigationBarTextAlign)
    }

    constructor(parcel: Parcel) : this() {
        navigationBarMode = parcel.readInt()
        // readString()!! throws if a null string was written; writeToParcel writes only these
        // non-null fields, so a round trip keeps them.
        navigationBarTitleText = parcel.readString()!!
        navigationBarTextAlign = parcel.readString()!!
    }

    companion object CREATOR : Parcelable.Creator<WindowConfig> {
        override fun createFromParcel(parcel: Parcel): WindowConfig {
            return WindowConfig(parcel)
        }

        override fun newArray(size: Int): Array<WindowConfig?> {
            return arrayOfNulls(size)
        }
    }
}
