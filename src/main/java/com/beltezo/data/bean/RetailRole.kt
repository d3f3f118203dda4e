/*
 * Extends StaffRole with a remark text and a RetailRoleConfig, both appended after the parent's
 * parcel data.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RetailRole : StaffRole {
    @SerializedName("remark")
    var desc = ""

    @SerializedName("config_map")
    var config: RetailRoleConfig = RetailRoleConfig()
        private set

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        desc = parcel.readString() ?: ""
        // The config property is non-null, so writeToParcel always writes an object here, and
        // reading it back with a non-null assertion matches that.
        config = parcel.readParcelable(RetailRoleConfig::class.java.classLoader)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(desc)
        parcel.writeParcelable(config, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetailRole> {
        override fun createFromParcel(parcel: Parcel): RetailRole {
            return RetailRole(parcel)
        }

        override fun newArray(size: Int): Array<RetailRole?> {
            return arrayOfNulls(size)
        }
    }
}
