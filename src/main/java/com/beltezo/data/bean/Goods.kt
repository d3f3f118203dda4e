/*
 * Extends Product with unit, barcode, price and stock fields for a sellable item. Parcelling runs
 * through Product first and then appends these fields, so the parcel constructor calls
 * super(parcel) before reading its own values in the same order.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Goods : Product {
    @SerializedName("unit_id")
    var unitId: Long = -1

    @SerializedName("bar_code")
    var barCode: String = ""  // 条形码

    @SerializedName("cost_price")
    var costPrice: Double = 0.0
        private set

    @SerializedName("purchase_price")
    var purchasePrice: Double = 0.0

    @SerializedName("stock_quantity")
    var stockQuantity: Double = 0.0
        private set

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        unitId = parcel.readLong()
        costPrice = parcel.readDouble()
        purchasePrice = parcel.readDouble()
        // A null string read from the parcel becomes an empty barcode rather than null.
        barCode = parcel.readString() ?: ""
        stockQuantity = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Product's fields must come first because the parcel constructor chain reads them first,
        // and a new field here needs its read at the same position in the constructor.
        super.writeToParcel(parcel, flags)
        parcel.writeLong(unitId)
        parcel.writeDouble(costPrice)
        parcel.writeDouble(purchasePrice)
        parcel.writeString(barCode)
        parcel.writeDouble(stockQuantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Goods> {
        override fun createFromParcel(parcel: Parcel): Goods {
            return Goods(parcel)
        }

        override fun newArray(size: Int): Array<Goods?> {
            return arrayOfNulls(size)
        }
    }

}
