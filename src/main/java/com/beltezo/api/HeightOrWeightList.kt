/*
 * Maps a Gson reply holding a code, a size and a list of HeightOrWeightBean records, and makes it
 * Parcelable by hand. writeToParcel writes the code, the size, the list length and then each
 * record. createFromParcel reads them back in that same order, so the two methods must change
 * together.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class HeightOrWeightList(
        @SerializedName("code")
        var code: Int = 0,

        @SerializedName("size")
        var size: Int = 0,

        @SerializedName("records")
        var dataList: List<HeightOrWeightBean> = ArrayList()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.code)
        out.writeInt(this.size)
        // The reader needs this count to know how many records follow; the JSON size field is not
        // used for that.
        out.writeInt(this.dataList.size)
        this.dataList.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<HeightOrWeightList> {

        override fun createFromParcel(parcel: Parcel): HeightOrWeightList {
            val code = parcel.readInt()
            val size = parcel.readInt()
            val listSize = parcel.readInt()
            val dataList = ArrayList<HeightOrWeightBean>(listSize)
            for (i in 0 until listSize) {
                dataList.add(parcelableCreator<HeightOrWeightBean>().createFromParcel(parcel))
            }
            return HeightOrWeightList(code, size, dataList)
        }

        override fun newArray(size: Int): Array<HeightOrWeightList?> {
            return arrayOfNulls(size)
        }

    }
}
