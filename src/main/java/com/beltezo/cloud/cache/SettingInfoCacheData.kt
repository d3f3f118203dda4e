/*
 * Holds cached values (numeric-looking strings defaulting to "0", a day count, an arrears flag,
 * two badge strings and grid items keyed by Int) and converts them to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel is read positionally with no field names. Each grid item's own layout is left
 * to SettingGridItemCacheData.
 */
package com.beltezo.cloud.cache

import android.os.Parcel
import android.os.Parcelable

data class SettingInfoCacheData(
    val totalAmount: String = "0",
    val rechargeAmount: String = "0",
    val presentAmount: String = "0",
    val dailySubscriptionCost: String = "0",
    val remainingDays: Int = 0,
    val isArrears: Boolean = false,
    val bananaBadge: String = "",
    val btnBadge: String = "",
    val gridItems: HashMap<Int, SettingGridItemCacheData> = HashMap(),
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totalAmount)
        parcel.writeString(rechargeAmount)
        parcel.writeString(presentAmount)
        parcel.writeString(dailySubscriptionCost)
        parcel.writeInt(remainingDays)
        // A Boolean is stored as an Int, 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (isArrears) 1 else 0)
        parcel.writeString(bananaBadge)
        parcel.writeString(btnBadge)
        // The map is written as its size and then one key and item pair per entry, so the reader
        // knows how many pairs to read. For example, two entries write 2, key, item, key, item.
        parcel.writeInt(gridItems.size)
        gridItems.forEach { (key, value) ->
            parcel.writeInt(key)
            value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingInfoCacheData> {
        override fun createFromParcel(parcel: Parcel): SettingInfoCacheData {
            // All properties are non-null, so parcels produced by writeToParcel never carry a null
            // here and the !! holds. Reading out of order would shift every later field.
            val totalAmount = parcel.readString()!!
            val rechargeAmount = parcel.readString()!!
            val presentAmount = parcel.readString()!!
            val dailySubscriptionCost = parcel.readString()!!
            val remainingDays = parcel.readInt()
            val isArrears = parcel.readInt() != 0
            val bananaBadge = parcel.readString()!!
            val btnBadge = parcel.readString()!!
            val size = parcel.readInt()
            // The map is pre-sized to the entry count. Its keys came from a map, so they are
            // unique and no entry is overwritten.
            val gridItems = HashMap<Int, SettingGridItemCacheData>(size)
            repeat(size) {
                val key = parcel.readInt()
                gridItems[key] = SettingGridItemCacheData.CREATOR.createFromParcel(parcel)
            }
            return SettingInfoCacheData(
                totalAmount,
                rechargeAmount,
                presentAmount,
                dailySubscriptionCost,
                remainingDays,
                isArrears,
                bananaBadge,
                btnBadge,
                gridItems
            )
        }

        override fun newArray(size: Int): Array<SettingInfoCacheData?> {
            return arrayOfNulls(size)
        }
    }
}
