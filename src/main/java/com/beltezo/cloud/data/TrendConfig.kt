/*
 * Parcelable holder for a list of TrendItem, filled by Gson from the JSON field "timelineData".
 * writeToParcel writes the item count and then each item in list order, and CREATOR reads them
 * back in that same order.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 经典图表数据
 *
 */
data class TrendConfig(@SerializedName("timelineData") private val itemList: List<TrendItem>) : Parcelable {
    
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<TrendConfig> = object : Parcelable.Creator<TrendConfig> {
            override fun createFromParcel(source: Parcel): TrendConfig {
                // The count comes first so the loop knows how many items follow; a parcel holding
                // 2 yields exactly 2 TrendItem reads.
                val size = source.readInt()
                val temp = ArrayList<TrendItem>(size)
                for (i in 0 until size) {
                    // Each item is rebuilt by TrendItem's own CREATOR, which consumes exactly the
                    // fields that TrendItem.writeToParcel wrote.
                    temp.add(TrendItem.CREATOR.createFromParcel(source))
                }
                return TrendConfig(temp)
            }

            override fun newArray(size: Int): Array<TrendConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val size = itemList.size
        // Writing the size before the items is what createFromParcel expects; reordering either
        // side breaks every read after it.
        dest.writeInt(size)
        for (trendItem in itemList) {
            trendItem.writeToParcel(dest, flags)
        }
    }
}
