/*
 * One group in the chart data, with an id, a name and its PanelItem nodes. writeToParcel writes
 * groupId, groupName, the node count and then each node, and CREATOR reads these back in the same
 * order, handing each node to PanelItem's CREATOR.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 经典图表 每一项数据对象
 *
 */
data class TrendItem(
    @SerializedName("groupId") private val groupId: String,
    @SerializedName("groupName") private val groupName: String,
    @SerializedName("nodeValue") private val nodeList: List<PanelItem>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<TrendItem> = object : Parcelable.Creator<TrendItem> {
            override fun createFromParcel(source: Parcel): TrendItem {
                // Reads must follow the write order exactly: groupId, then name, then count, then
                // nodes.
                val groupId = source.readString()

                val name = source.readString()

                val size = source.readInt()
                val temp = ArrayList<PanelItem>(size)
                for (i in 0 until size) {
                    // PanelItem.CREATOR must consume exactly the bytes PanelItem.writeToParcel
                    // wrote, or every later field in this parcel is misread.
                    temp.add(PanelItem.CREATOR.createFromParcel(source))
                }
                // readString returns a nullable String, so the !! throws NullPointerException if a
                // null was read for either field.
                return TrendItem(groupId!!, name!!, temp)
            }

            override fun newArray(size: Int): Array<TrendItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupId)
        dest.writeString(groupName)
        val size = nodeList.size
        dest.writeInt(size)
        // An empty nodeList writes only a count of 0, and reading then builds an empty list.
        for (panelItem in nodeList) {
            panelItem.writeToParcel(dest, flags)
        }
    }
}
