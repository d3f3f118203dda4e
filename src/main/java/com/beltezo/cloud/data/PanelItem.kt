/*
 * Describes one metric on a panel: id, name, code, an optional value and a mask flag, serialized
 * to JSON under the metric* keys and to Parcels field by field.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.ui.trans.StatisticalType

data class PanelItem(
    @SerializedName("metricId") val metricId: String,
    @SerializedName("metricName") val metricName: String,
    @SerializedName("metricCode") val metricCode: String,
    @SerializedName("metricValue") var metricValue: String?,
    @SerializedName("metricValueMask") val metricValueMask: Boolean = false,
) : Parcelable {

    /**
     * True only when the code equals the value of StatisticalType.BUDGET_AVAILABLE.
     */
    fun isBudgetAvailable(): Boolean {
        return metricCode == StatisticalType.BUDGET_AVAILABLE.value
    }

    /**
     * Matches only the literal code "NOT_DISPLAY".
     */
    fun isNotDisplay(): Boolean {
        return metricCode == "NOT_DISPLAY"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(metricId)
        parcel.writeString(metricName)
        parcel.writeString(metricCode)
        parcel.writeString(metricValue)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (metricValueMask) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PanelItem> {
        override fun createFromParcel(parcel: Parcel): PanelItem {
            // Fields are read in writeToParcel's order; the !! on the first three relies on the
            // writer having stored non-null strings, as the non-null properties do.
            return PanelItem(
                metricId = parcel.readString()!!,
                metricName = parcel.readString()!!,
                metricCode = parcel.readString()!!,
                metricValue = parcel.readString(),
                metricValueMask = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PanelItem?> {
            return arrayOfNulls(size)
        }
    }

}
