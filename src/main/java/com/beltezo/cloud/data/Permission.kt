/*
 * A service permission with name, code, status, optional paid status and minimum version; the
 * constructor defaults are empty strings, status -1, paid status NORMAL and version 0. The Parcel
 * layout adds a presence flag for the nullable paid status.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 服务权限
 */
data class Permission(
    @SerializedName("name") val name: String = "",
    @SerializedName("code") val code: String = "",
    @SerializedName("status") val status: Int = -1,
    @SerializedName("paid_status") val paidStatus: Int? = PermissionPaidStatus.NORMAL.value,
    @SerializedName("min_version") val minVersion: Long = 0L
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(code)
        dest.writeInt(status)
        // A null paid status is written as a single 0; a value such as 2 is written as 1 then 2,
        // so the reader knows whether another int follows.
        if (paidStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paidStatus)
        }
        dest.writeLong(minVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Permission> {

        override fun createFromParcel(parcel: Parcel): Permission {
            // Arguments are evaluated left to right, keeping reads in write order; the flag
            // decides whether the next int is the paid status or minVersion's long comes next.
            return Permission(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Permission?> {
            return arrayOfNulls(size)
        }
    }
}
