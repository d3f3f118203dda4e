/*
 * Wraps a keyed panel entry whose config is kept as a raw JSON string; parseConfig turns that
 * string into a PanelConfig on demand, while parceling carries only the string.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.JsonUtils

data class PanelObj(
    @SerializedName("key") val key: String,
    @SerializedName("config_type") val configType: String,
    @SerializedName("config") val _config: String // Json string
) : Parcelable {

    /**
     * Parses _config anew on each call with nothing cached, so edits to the returned PanelConfig
     * never change the immutable _config.
     */
    fun parseConfig(): PanelConfig {
        return JsonUtils.fromJsonClass(PanelConfig::class.java, _config)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(configType)
        parcel.writeString(_config)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PanelObj> {
        override fun createFromParcel(parcel: Parcel): PanelObj {
            // Reads the three strings in write order, each with !! to match the non-null
            // properties.
            return PanelObj(
                key = parcel.readString()!!,
                configType = parcel.readString()!!,
                _config = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PanelObj?> {
            return arrayOfNulls(size)
        }
    }
}
