/*
 * Holds a flag and a label that Gson fills from the JSON keys "closed_account" and "label", and
 * carries them between Android components as a Parcel. writeToParcel and the creator must keep the
 * same order: the flag as an int, then the label string.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SealingAccount(
    @SerializedName("closed_account") val status: Boolean = false, //是否封账
    @SerializedName("label") val label: String = "" //封账label
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (status) 1 else 0)
        out.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SealingAccount> = SealingAccountCreator()
    }

    class SealingAccountCreator : Parcelable.Creator<SealingAccount> {
        override fun createFromParcel(parcel: Parcel): SealingAccount {
            return SealingAccount(
                parcel.readInt() != 0, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SealingAccount?> {
            return arrayOfNulls(size)
        }

    }

}
