/*
 * Describes one tab: its two colours, target page path, normal and selected icon paths and label,
 * read from JSON by Gson and carried through Parcels. The six strings are written and read in one
 * fixed order, so reordering only one side would shift every later string into the wrong field.
 */
package com.ixterio.android.suihybrid.apppackage

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TabBarItem : Parcelable {
    /**
     * Unlike the other fields, these two colours carry no SerializedName, so Gson matches them by
     * their property names.
     */
    var color: String = ""
    var selectedColor: String = ""

    @SerializedName("pagePath")
    var path: String = ""

    @SerializedName("iconPath")
    var iconPath: String = ""

    @SerializedName("selectedIconPath")
    var selectedIconPath: String = ""

    @SerializedName("text")
    var text: String = ""

    constructor()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(selectedColor)
        parcel.writeString(path)
        parcel.writeString(iconPath)
        parcel.writeString(selectedIconPath)
        parcel.writeString(text)
    }

    constructor(parcel: Parcel) : this() {
        color = parcel.readString()!!
        selectedColor = parcel.readString()!!
        path = parcel.readString()!!
        iconPath = parcel.readString()!!
        selectedIconPath = parcel.readString()!!
        text = parcel.readString()!!
    }

    companion object CREATOR : Parcelable.Creator<TabBarItem> {
        override fun createFromParcel(parcel: Parcel): TabBarItem {
            return TabBarItem(parcel)
        }

        override fun newArray(size: Int): Array<TabBarItem?> {
            return arrayOfNulls(size)
        }
    }
}
