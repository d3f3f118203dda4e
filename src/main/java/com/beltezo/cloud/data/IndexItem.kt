/*
 * Holds one metric entry whose id, name and code Gson fills from id, metric_name and metric_code;
 * value has no SerializedName, so Gson matches it by its field name under default naming. It
 * converts into a PanelItem carrying the same four values and exposes only code and name through
 * getters. It compares all four fields and parcels them as strings in declaration order.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class IndexItem(
    @SerializedName("id")
    private val id: String,
    @SerializedName("metric_name")
    private val name: String,
    @SerializedName("metric_code")
    private val code: String,
    private var value: String?
) : Parcelable {
    /**
     * Passes the four fields positionally in the order id, name, code, value.
     */
    fun toPanelItem() = PanelItem(id, name, code, value)

    fun getCode(): String = code

    fun getName(): String = name

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexItem) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (code != other.code) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Combines all four fields with the 31 multiplier, matching equals; a null value contributes
     * 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IndexItem(id=$id, name=$name, code=$code, value=$value)"


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndexItem> = object : Parcelable.Creator<IndexItem> {
            // id, name and code are asserted with !!, which throws if a null was written for them;
            // only value is read back as nullable.
            override fun createFromParcel(source: Parcel): IndexItem = IndexItem(
                id = source.readString()!!,
                name = source.readString()!!,
                code = source.readString()!!,
                value = source.readString(),
            )

            override fun newArray(size: Int): Array<IndexItem?> = arrayOfNulls(size)
        }
    }
}
