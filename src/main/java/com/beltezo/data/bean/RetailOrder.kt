/*
 * An Order with a traded quantity, parcelled as all of Order's fields followed by the quantity.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RetailOrder : Order {
    @SerializedName("trade_quantity")
    var quantity = 0.0
        private set

    constructor() : super()

    /**
     * super(parcel) consumes the Order fields first, which leaves the parcel positioned at the
     * quantity that writeToParcel writes last.
     */
    constructor(parcel: Parcel) : super(parcel) {
        quantity = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(quantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField publishes this as the static CREATOR that the framework finds by reflection.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<RetailOrder> = object : Parcelable.Creator<RetailOrder> {
            override fun createFromParcel(parcel: Parcel): RetailOrder {
                return RetailOrder(parcel)
            }

            override fun newArray(size: Int): Array<RetailOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
