/*
 * Holds a staff member's ids, nickname, phone and icon, filled by Gson from the named JSON fields
 * and passed between components as a Parcelable. The Parcel constructor reads the six values in
 * the same order that writeToParcel writes them.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Staff() : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Staff> = object : Parcelable.Creator<Staff> {
            override fun createFromParcel(parcel: Parcel): Staff {
                return Staff(parcel)
            }

            override fun newArray(size: Int): Array<Staff?> {
                return arrayOfNulls(size)
            }
        }
    }

    @SerializedName("staff_id")
    var id = -1L

    @SerializedName("role_id")
    var roleId = -1L

    @SerializedName("nick_name")
    var nickname = ""

    @SerializedName("phone")
    var phone = ""

    @SerializedName("icon")
    var icon = ""
        /**
         * The private setter leaves icon, like userId, writable only by Gson's reflective field
         * access and the Parcel constructor.
         */
        private set

    @SerializedName("zenlanix_user")
    var userId = -1L
        private set

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        roleId = parcel.readLong()
        // Null strings read from the parcel become empty strings.
        nickname = parcel.readString() ?: ""
        phone = parcel.readString() ?: ""
        icon = parcel.readString() ?: ""
        userId = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(roleId)
        parcel.writeString(nickname)
        parcel.writeString(phone)
        parcel.writeString(icon)
        parcel.writeLong(userId)
    }
}
