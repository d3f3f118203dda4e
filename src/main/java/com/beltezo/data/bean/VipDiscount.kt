/*
 * Holds the discount one VIP level gets, with that level's id and name, read from JSON and passed
 * between components as a Parcelable. ShoppingCart.calculatePrice treats discount as the percent
 * of the price still paid. So the default of 100 means no reduction, and 80 takes 20% off.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VipDiscount(
    @SerializedName("discount") var discount: Int = 100,
    @SerializedName("level_id") val levelId: Long = 0,
    @SerializedName("level_name") val levelName: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: ""
    )

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<VipDiscount> {
        override fun createFromParcel(parcel: Parcel): VipDiscount {
            return VipDiscount(parcel)
        }

        override fun newArray(size: Int): Array<VipDiscount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipDiscount) return false
        // discount is mutable and part of equality, so changing it while the object sits in a hash
        // set or map key changes its hash code.
        if (discount != other.discount) return false
        if (levelId != other.levelId) return false
        if (levelName != other.levelName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = discount
        result = 31 * result + levelId.hashCode()
        result = 31 * result + levelName.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(discount)
        parcel.writeLong(levelId)
        parcel.writeString(levelName)
    }

    override fun toString(): String {
        return "VipDiscount(discount=$discount, levelId=$levelId, levelName=$levelName)"
    }
}
