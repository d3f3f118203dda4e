/*
 * Holds a panel's list of metric items plus an optional picture id and URL, and moves the whole
 * structure through JSON (keys metric, picId, url) and through Android Parcels.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.JsonUtils

data class PanelConfig(
    @SerializedName("metric") val indexList: MutableList<PanelItem>,
    @SerializedName("picId") var picId: String?,
    @SerializedName("url") var picUrl: String?
) : Parcelable {

    /**
     * Makes an independent copy by serializing to a JSON string and parsing it back, so the copy's
     * item list and items are freshly built objects rather than shared references.
     */
    fun deepCopy(): PanelConfig {
        return JsonUtils.fromJsonClass(PanelConfig::class.java, JsonUtils.toJsonString(this))
    }

    /**
     * Reads in exactly the order writeToParcel writes: item count, that many items, then picId and
     * picUrl; a count of 0 yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        indexList = parcel.readInt().let { size ->
            ArrayList<PanelItem>(size).apply {
                for (i in 0..<size) {
                    add(PanelItem.CREATOR.createFromParcel(parcel))
                }
            }
        },
        picId = parcel.readString(),
        picUrl = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indexList.size)
        indexList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(picId)
        parcel.writeString(picUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PanelConfig> {
        override fun createFromParcel(parcel: Parcel): PanelConfig {
            return PanelConfig(parcel)
        }

        override fun newArray(size: Int): Array<PanelConfig?> {
            return arrayOfNulls(size)
        }
    }

}
