/*
 * Pairs an id and a url that Gson reads under those serialized names. Equality covers both fields,
 * and the parcel form writes them as two strings. Either field can still be null despite the
 * empty-string defaults, since readString can return null.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Image2(
    @SerializedName("id")
    private val id: String? = "",
    @SerializedName("url")
    internal val url: String? = ""
) : Parcelable {
    fun getUrl(): String? = url

    override fun describeContents(): Int = 0

    /**
     * Equal only when both id and url match, nulls included; hashCode combines the same two
     * fields, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image2) return false
        if (id != other.id) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Image2(id=$id, url=$url)"


    /**
     * Writes id then url, the same order createFromParcel reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image2> = object : Parcelable.Creator<Image2> {
            override fun createFromParcel(source: Parcel): Image2 = Image2(
                id = source.readString(),
                url = source.readString(),
            )

            override fun newArray(size: Int): Array<Image2?> = arrayOfNulls(size)
        }
    }
}
