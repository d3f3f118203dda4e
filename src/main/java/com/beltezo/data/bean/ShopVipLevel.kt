/*
 * Holds one shop VIP level as read from JSON under its Gson field names, and passes it between
 * Android components as a Parcelable. The five constructor values alone decide equals, hashCode
 * and toString. isChecked is selection state kept outside them, yet it is still written to and
 * read from the parcel. The Parcel constructor must read in exactly the order writeToParcel
 * writes: id, name, upgradeType, upgradeValue, level, then the checked byte.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.bizbook.R

import unnamed.CheckableItem

class ShopVipLevel(
    @SerializedName("level_id") val id: Long = -1,
    @SerializedName("level_name") val name: String = "",
    @SerializedName("upgrade_condition") val upgradeType: Int = 1,
    @SerializedName("upgrade_exponent") val upgradeValue: Int = 0,
    @SerializedName("level_site") val level: Int = 0
) : CheckableItem, Parcelable {

    /**
     * Not a constructor parameter, so two levels that differ only in selection are equal and share
     * a hash code.
     */
    override var isChecked = false

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // The checked flag travels as one trailing byte, with any nonzero value meaning true.
        isChecked = parcel.readByte() != 0.toByte()
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<ShopVipLevel> = object : Parcelable.Creator<ShopVipLevel> {
            override fun createFromParcel(parcel: Parcel): ShopVipLevel {
                return ShopVipLevel(parcel)
            }

            override fun newArray(size: Int): Array<ShopVipLevel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps a level position to a drawable id: 1 to 4 get their own icons and 0 returns 0
         * rather than a resource. Every other value, negatives included, falls to the fifth icon,
         * so level 7 shows the same icon as level 5.
         */
        fun iconForLevel(level: Int) = when (level) {
            1 -> R.drawable.icon_shop_vip1
            2 -> R.drawable.icon_shop_vip2
            3 -> R.drawable.icon_shop_vip3
            4 -> R.drawable.icon_shop_vip4
            0 -> 0
            else -> R.drawable.icon_shop_vip5
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopVipLevel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (upgradeType != other.upgradeType) return false
        if (upgradeValue != other.upgradeValue) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + upgradeType
        result = 31 * result + upgradeValue
        result = 31 * result + level.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(upgradeType)
        parcel.writeInt(upgradeValue)
        parcel.writeInt(level)
        parcel.writeByte(if (isChecked) 1.toByte() else 0.toByte())
    }

    override fun toString(): String {
        return "ShopVipLevel(id=$id, name=$name, upgradeType=$upgradeType, upgradeValue=$upgradeValue, level=$level)"
    }
}
