/*
 * Holds an optional balance and a masking flag, read by Gson from "balance" and "value_mask". It
 * is flattened into a Parcel by hand, with a presence flag so that a null balance survives the
 * round trip.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransBalance(
    @SerializedName("balance")
    val balance: Double? = null,
    @SerializedName("value_mask")
    val isHide: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a presence int, then the double if present, then the hide int, and
     * createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // 先写入是否为空的标记，再写入数值
            if (balance == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(balance)
            }
            writeInt((if (isHide) 1 else 0))
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransBalance> = object : Parcelable.Creator<TransBalance> {
            override fun createFromParcel(source: Parcel): TransBalance = TransBalance(
                if (source.readInt() == 0) null else source.readDouble(),
                source.readInt() != 0
            )
            override fun newArray(size: Int): Array<TransBalance?> = arrayOfNulls(size)
        }
    }
}
