/*
 * Base item model shared by Goods and ChooseItem, holding id, name, category, price, pictures and
 * VIP discounts. writeToParcel and the parcel constructor use one order, and Goods appends its own
 * fields after these.
 */
package com.beltezo.data.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class Product : Parcelable {
    @SerializedName("item_id")
    var itemId: Long = -1

    @SerializedName("name")
    var name = ""

    @SerializedName("category_id")
    var categoryId: Long = -1

    @SerializedName("remark")
    var remark = ""

    @SerializedName("pics")
    var pics: List<Pic>? = emptyList()

    @SerializedName("vip_discounts")
    var vipDiscountList: List<VipDiscount>? = emptyList()

    @SerializedName("selling_price")
    var price: Double = 0.0

    /**
     * Has no SerializedName, so Gson matches it by the field name itself; it is still written to
     * the parcel.
     */
    var categoryName = ""

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(name)
        parcel.writeLong(categoryId)
        parcel.writeDouble(price)
        parcel.writeString(remark)
        // writeTypedList writes -1 for a null list and createTypedArrayList then returns null, so
        // a null pics or vipDiscountList survives the round trip, while an empty list comes back
        // as an empty ArrayList.
        parcel.writeTypedList(pics)
        parcel.writeTypedList(vipDiscountList)
        parcel.writeString(categoryName)
    }

    constructor(parcel: Parcel) : this() {
        itemId = parcel.readLong()
        name = parcel.readString() ?: ""
        categoryId = parcel.readLong()
        price = parcel.readDouble()
        remark = parcel.readString() ?: ""
        pics = parcel.createTypedArrayList(Pic)
        vipDiscountList = parcel.createTypedArrayList(VipDiscount.CREATOR)
        categoryName = parcel.readString() ?: ""
    }

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
