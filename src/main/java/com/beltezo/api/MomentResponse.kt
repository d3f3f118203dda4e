/*
 * Wraps the list of moments found under the "moments" key and parcels it as a count followed by
 * each moment's record. Reading rebuilds the list through Moment.CREATOR, so this layout depends
 * on Moment's own write and read order.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * response data include moments list
 */
data class MomentResponse(@SerializedName("moments")
                          var moments: MutableList<Moment> = mutableListOf()) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(moments.size)
            for (moment in moments) {
                moment.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MomentResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MomentResponse> {
        override fun createFromParcel(parcel: Parcel): MomentResponse {
            parcel.run {
                val size = readInt()
                val moments = mutableListOf<Moment>()
                // A count of 0 skips the loop and yields an empty list.
                for (i in 0 until size) {
                    moments.add(Moment.CREATOR.createFromParcel(this))
                }
                return MomentResponse(moments)
            }
        }

        override fun newArray(size: Int): Array<MomentResponse?> {
            return arrayOfNulls(size)
        }
    }


}
