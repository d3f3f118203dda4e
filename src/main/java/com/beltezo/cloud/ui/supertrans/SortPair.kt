/*
 * Pairs a group sort with a transaction sort and parcels them by delegating to SortBy. The group
 * sort is always written first and read first, so both sides must keep that order.
 */
package com.beltezo.cloud.ui.supertrans

import android.os.Parcel
import android.os.Parcelable

data class SortPair(val groupSortBy: SortBy, val transSortBy: SortBy) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes four strings in turn, group key and order, then transaction key and order.
        groupSortBy.writeToParcel(out, flags)
        transSortBy.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SortPair> {
            override fun createFromParcel(parcel: Parcel): SortPair {
                // Each SortBy read takes two strings, so the first call gets the group sort and
                // the second the transaction sort.
                return SortPair(
                    SortBy.CREATOR.createFromParcel(parcel),
                    SortBy.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SortPair?> {
                return arrayOfNulls(size)
            }
        }
    }

}
