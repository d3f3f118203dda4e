/*
 * Holds a staff role's name and an optional id from JSON, and passes them between components as a
 * Parcelable. The companion supplies two six-entry lists, one of colors and one of background
 * drawables, for drawing roles. A missing id is kept as null internally and reported as -1 through
 * roleId.
 */
package com.beltezo.data.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.bizbook.R

open class StaffRole() : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaffRole> = object : Parcelable.Creator<StaffRole> {
            override fun createFromParcel(parcel: Parcel): StaffRole {
                return StaffRole(parcel)
            }

            override fun newArray(size: Int): Array<StaffRole?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Six entries, like roleBackgrounds, so the same index stays in range for both lists.
         */
        private val roleColors = listOf(
            Color.parseColor("#FF486A"), Color.parseColor("#FF9350"), Color.parseColor("#2FC69C"),
            Color.parseColor("#7CB8F6"), Color.parseColor("#9270F9"), Color.parseColor("#E05FBA")
        )

        private val roleBackgrounds = listOf(
            R.drawable.role_name_bg_red, R.drawable.role_name_bg_yellow,
            R.drawable.role_name_bg_green, R.drawable.role_name_bg_blue,
            R.drawable.role_name_bg_purple, R.drawable.role_name_bg_pink
        )

        fun getRoleColors() = roleColors

        fun getRoleBackgrounds() = roleBackgrounds
    }

    @SerializedName("role_name")
    var name = ""

    val roleId: Long
        get() = _id ?: -1

    @SerializedName("role_id")
    private var _id: Long? = null

    /**
     * Creates a role with no id yet, so roleId reads -1.
     */
    constructor(name: String) : this() {
        this.name = name
    }

    constructor(parcel: Parcel) : this() {
        // -1 stands for a role without an id
        _id = parcel.readLong()
        // An id that really was -1 also reads back as null, which roleId still reports as -1.
        if (_id == -1L) {
            _id = null
        }
        name = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(_id ?: -1)
        parcel.writeString(name)
    }
}
