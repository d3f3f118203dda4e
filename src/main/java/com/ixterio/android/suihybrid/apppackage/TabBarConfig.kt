/*
 * Holds a tab bar's colours and its list of tab items, filled by Gson from the JSON keys named in
 * the annotations and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, since a Parcel is read back by
 * position.
 */
package com.ixterio.android.suihybrid.apppackage

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TabBarConfig : Parcelable {
    @SerializedName("backgroundColor")
    var backgroundColor: String = ""

    @SerializedName("borderColor")
    var borderColor: String = ""

    @SerializedName("color")
    var color: String = ""

    @SerializedName("selectedColor")
    var selectedColor: String = ""

    @SerializedName("tabList")
    var tabList: Array<TabBarItem> = arrayOf()

    constructor()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(borderColor)
        parcel.writeString(color)
        parcel.writeString(selectedColor)
        parcel.writeTypedArray(tabList, flags)
    }

    constructor(parcel: Parcel) : this() {
        backgroundColor = parcel.readString()!!
        borderColor = parcel.readString()!!
        color = parcel.readString()!!
        selectedColor = parcel.readString()!!
        // createTypedArray(TabBarItem) passes TabBarItem's companion, which is its CREATOR, to
        // rebuild each element written by writeTypedArray.
        tabList = parcel.createTypedArray(TabBarItem)!!
    }

    companion object CREATOR : Parcelable.Creator<TabBarConfig> {
        override fun createFromParcel(parcel: Parcel): TabBarConfig {
            return TabBarConfig(parcel)
        }

        override fun newArray(size: Int): Array<TabBarConfig?> {
            return arrayOfNulls(size)
        }
    }
}
