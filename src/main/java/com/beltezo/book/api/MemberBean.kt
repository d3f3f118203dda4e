/*
 * Holds one member record that Gson fills from JSON keys such as group_name and zenlanix_user_id.
 * It also carries the record through a Parcel by hand: writeToParcel writes the four fields in a
 * fixed order and CREATOR reads them back in that same order.
 */
package com.beltezo.book.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MemberBean(
    @SerializedName("group_name")
    val nikeName: String = "",
    @SerializedName("zenlanix_user_id")
    val userId: Long = 0,
    @SerializedName("current_user")
    val isCurUser: Boolean = false,
    @SerializedName("book_create")
    val isMaster: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(nikeName)
            writeLong(userId)
            // Booleans go into the parcel as ints, 1 for true and 0 for false.
            writeInt(if (isCurUser) 1 else 0)
            writeInt(if (isMaster) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberBean> {

            override fun createFromParcel(parcel: Parcel): MemberBean {
                return parcel.run {
                    // Reads the fields in the exact order they were written. Any nonzero int comes
                    // back as true, and readString is forced non-null.
                    MemberBean(readString()!!, readLong(), readInt() != 0, readInt() != 0)
                }
            }

            override fun newArray(size: Int): Array<out MemberBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
