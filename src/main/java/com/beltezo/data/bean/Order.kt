/*
 * Holds an order record parsed from JSON, with every setter private so values come only from Gson
 * or from a parcel. writeToParcel and the parcel constructor share one fixed field order, which
 * also fixes where subclasses such as RetailOrder append their own fields.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class Order() : Parcelable {
    @SerializedName("order_number")
    var orderNumber = ""
        private set

    @SerializedName("order_name")
    var orderName = ""
        private set

    @SerializedName("status")
    var status = 1
        private set

    @SerializedName("status_description")
    var statusDesc: String = ""
        private set

    @SerializedName("icon_name")
    var iconName: String = ""
        private set

    /**
     * Unlike the other fields this one is nullable, so it travels through writeValue and
     * readValue, which store a type tag and keep a null intact.
     */
    @SerializedName("order_type")
    var bookkeepingType: Int? = 2
        private set

    @SerializedName("order_classification")
    var orderType = 1
        private set

    @SerializedName("trade_person")
    var trader = ""
        private set

    @SerializedName("refund_person")
    var refunder = ""
        private set

    @SerializedName("trade_amount")
    var amount = 0.0
        private set

    @SerializedName("trade_date")
    var date: Long = 0
        private set

    constructor(parcel: Parcel) : this() {
        orderNumber = parcel.readString() ?: ""
        orderName = parcel.readString() ?: ""
        // Amount and date are read before status to match writeToParcel, not the order in which
        // the fields are declared.
        amount = parcel.readDouble()
        date = parcel.readLong()
        status = parcel.readInt()
        statusDesc = parcel.readString() ?: ""
        iconName = parcel.readString() ?: ""
        // The safe cast yields null when the parcel held a null value here.
        bookkeepingType = parcel.readValue(Int::class.java.classLoader) as? Int
        orderType = parcel.readInt()
        trader = parcel.readString() ?: ""
        refunder = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNumber)
        parcel.writeString(orderName)
        parcel.writeDouble(amount)
        parcel.writeLong(date)
        parcel.writeInt(status)
        parcel.writeString(statusDesc)
        parcel.writeString(iconName)
        parcel.writeValue(bookkeepingType)
        parcel.writeInt(orderType)
        parcel.writeString(trader)
        parcel.writeString(refunder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by
         * reflection when it rebuilds an Order.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order {
                return Order(parcel)
            }

            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }
    }
}
