/*
 * Carries dialog settings: an optional PartContent, a pop switch that defaults to "0", a remark
 * and a version. When parcelled, an int flag comes first, then the nested PartContent only when it
 * is present, and then the three strings in fixed order. createFromParcel walks the same layout.
 */
package com.beltezo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CloudDialogInfo(
        @SerializedName("part_content") val partContent: PartContent? = null,
        @SerializedName("pop_switch") val popSwitch: String = "0",
        @SerializedName("remark") val remark: String = "",
        @SerializedName("version") val version: String = ""
) : Parcelable {

    /**
     * Example layout without part content: 0, popSwitch, remark, version; with it: 1,
     * PartContent's own data, then the same three strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a leading int marks whether the optional part content follows
        if (partContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            partContent.writeToParcel(parcel, flags)
        }
        parcel.writeString(popSwitch)
        parcel.writeString(remark)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloudDialogInfo> {
        override fun createFromParcel(parcel: Parcel): CloudDialogInfo {
            // The flag is read first; on 0 no PartContent data is consumed, otherwise
            // PartContent.CREATOR must read exactly what its writeToParcel wrote, or the strings
            // after it are read from the wrong position.
            return CloudDialogInfo(
                    if (parcel.readInt() == 0) null else PartContent.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CloudDialogInfo?> {
            return arrayOfNulls(size)
        }
    }
}
