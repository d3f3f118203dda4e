/*
 * Holds one recharge tier, an amount paid plus an amount given on top, with an optional id.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RechargeSetting(
    @SerializedName("fid")
    private val _id: Long? = null,
    @SerializedName("recharge_amount")
    var rechargeAmount: Double = 0.0,
    @SerializedName("donation_amount")
    var giftAmount: Double = 0.0
) : Parcelable {
    /**
     * A missing id is reported as -1, so callers never see null.
     */
    val id: Long get() = _id ?: -1

    override fun writeToParcel(out: Parcel, flags: Int) {
        // An int flag comes before the id so the reader knows whether a long follows: for a null
        // id the parcel holds 0 and then the two doubles, and for an id of 5 it holds 1, 5 and
        // then the doubles.
        if (_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(_id)
        }
        out.writeDouble(rechargeAmount)
        out.writeDouble(giftAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RechargeSetting> {
        override fun createFromParcel(parcel: Parcel) =
            RechargeSetting(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble()
            )

        override fun newArray(i: Int): Array<RechargeSetting?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeSetting> = Creator()
    }
}
