/*
 * Pairs a product with a count and a checked flag, mapped from JSON by Gson and passed between
 * Android components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.CheckableItem

data class ChooseItem(
    @SerializedName("product")
    val product: Product,
    @SerializedName("count")
    val count: Double = 0.0,
    @SerializedName("pinned")
    override var isChecked: Boolean = false
) : Parcelable, CheckableItem {
    /**
     * The product is restored through the class name stored with it, so a Goods held in product
     * comes back as a Goods.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Product::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(product, flags)
        parcel.writeDouble(count)
        // The flag is stored as one byte, 1 for checked and 0 otherwise, and the constructor
        // treats any non-zero byte as true.
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChooseItem> {
        override fun createFromParcel(parcel: Parcel): ChooseItem {
            return ChooseItem(parcel)
        }

        override fun newArray(size: Int): Array<ChooseItem?> {
            return arrayOfNulls(size)
        }
    }
}
