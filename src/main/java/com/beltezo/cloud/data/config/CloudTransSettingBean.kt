/*
 * Parcelable setting with a title and an integer status, read from JSON by Gson. writeToParcel
 * writes title then status, and CREATOR reads them back in that order.
 */
package com.beltezo.cloud.data.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CloudTransSettingBean(
    @SerializedName("title") var title: String,
    @SerializedName("status") var status: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The title is written before the status, and createFromParcel must read them in this same
        // order.
        dest.writeString(title)
        dest.writeInt(status)
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<CloudTransSettingBean> = object : Parcelable.Creator<CloudTransSettingBean> {
            override fun createFromParcel(source: Parcel): CloudTransSettingBean {
                val title = source.readString()
                val status = source.readInt()
                // A null title read from the parcel makes the !! throw NullPointerException.
                return CloudTransSettingBean(title!!, status)
            }

            override fun newArray(size: Int): Array<CloudTransSettingBean?> = arrayOfNulls(size)
        }
    }

}
