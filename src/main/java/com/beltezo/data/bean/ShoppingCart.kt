/*
 * Models a shopping cart as an insertion-ordered map from product item id to the chosen item and
 * its count, priced with BigDecimal and passed between components as a Parcelable. The companion
 * keeps one shared cart: updateCart stores a copy and posts it to cartLiveData, while
 * getCurrentCart hands out the latest cart and swaps in an empty one. Totals, VIP discounts and
 * display text are worked out from chooseMap anew on each call.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.MutableLiveData

import com.google.gson.annotations.SerializedName
import com.beltezo.api.BizCheckoutApi

import java.math.BigDecimal
import java.math.RoundingMode

import unnamed.toPlainString
import unnamed.toShortString
import unnamed.trimTrailingZeros

class ShoppingCart(
    @SerializedName("chooseMap") val chooseMap: LinkedHashMap<Long, ChooseItem> = linkedMapOf()
) : Parcelable {

    /**
     * Copies the entries into this cart's own map, so adding or removing on either cart leaves the
     * other alone, though both still hold the same ChooseItem objects.
     */
    constructor(cart: ShoppingCart) : this() {
        chooseMap.putAll(cart.chooseMap)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoppingCart> = CartCreator()

        val cartLiveData = MutableLiveData<ShoppingCart>()

        // Last cart handed to updateCart, available before postValue reaches the main thread
        private var latestCart: ShoppingCart? = null

        @Synchronized
        fun updateCart(cart: ShoppingCart? = null): ShoppingCart {
            // Stores and posts a copy, never the caller's object, so later edits to the passed
            // cart do not reach observers.
            val copy = cart?.let(::ShoppingCart) ?: ShoppingCart()
            latestCart = copy
            cartLiveData.postValue(copy)
            return copy
        }

        // Returns the current cart and replaces the shared one with an empty cart
        @Synchronized
        fun getCurrentCart(): ShoppingCart {
            // Falls back to the LiveData value, then to a new empty cart, when updateCart has
            // never run.
            val cart = latestCart ?: cartLiveData.value ?: ShoppingCart()
            updateCart()
            return cart
        }
    }

    fun toCheckoutDetails(): List<BizCheckoutApi.CheckoutProductDetail> {
        return chooseMap.map { (key, value) ->
            BizCheckoutApi.CheckoutProductDetail(key, value.count.toShortString())
        }
    }

    /**
     * Sums price times count for each item; when levelId is positive, every vipDiscountList entry
     * for that level adds price*(100-discount)/100 to the discount. Example: price 12.5, count 2
     * and discount 80 give a total of 25 and 5 off, so it returns 20, or 5 with returnDiscount. A
     * nonpositive levelId with returnDiscount returns 0 at once.
     */
    fun calculatePrice(levelId: Long = 0, returnDiscount: Boolean = false): BigDecimal {
        var total = BigDecimal(0)
        var vip = BigDecimal(0)
        if (returnDiscount && levelId <= 0) {
            return BigDecimal(0)
        }
        chooseMap.values.forEach {
            val price = BigDecimal(it.product.price.toString()).multiply(BigDecimal(it.count.toString()))
            if (levelId > 0) {
                it.product.vipDiscountList?.forEach { discount ->
                    if (discount.levelId == levelId) {
                        vip += price.multiply(BigDecimal(100 - discount.discount)).divide(BigDecimal(100))
                    }
                }

            }
            total += price
        }
        // The discount is rounded half-even to two places before it is subtracted, so the returned
        // total carries that rounding.
        val discount = vip.setScale(2, RoundingMode.HALF_EVEN).toString()
        return if (returnDiscount) BigDecimal(discount) else total.subtract(BigDecimal(discount))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingCart) return false

        if (chooseMap != other.chooseMap) return false

        return true
    }

    fun getQuantity(product: Product): Double {
        return chooseMap[product.itemId]?.count ?: 0.0
    }

    fun getCountText(): String {
        var total = BigDecimal(0)
        chooseMap.forEach {
            total += BigDecimal(it.value.count.toString())
        }
        // Counts are summed as BigDecimal from their string forms; a total over 999 shows as 999+,
        // and a total of zero, as in an empty cart, yields an empty string.
        return if (total > BigDecimal(999)) "999+" else if (total != BigDecimal(0)) total.toDouble().trimTrailingZeros() else ""
    }

    fun getTotalPriceText(): String {
        // Passes no VIP level, so this is the undiscounted total rounded to two places.
        return calculatePrice().setScale(2, RoundingMode.HALF_EVEN).toDouble().toPlainString()
    }

    override fun hashCode(): Int {
        return chooseMap.hashCode()
    }

    fun hasItems(): Boolean {
        return chooseMap.isNotEmpty()
    }

    fun addOne(product: Product) {
        val count = getQuantity(product) + 1
        setQuantity(product, count)
    }

    /**
     * A count of zero or below removes the product. Otherwise a new ChooseItem replaces any
     * existing entry, and the key keeps its original place in the map's order.
     */
    fun setQuantity(product: Product, count: Double) {
        if (count <= 0) {
            chooseMap.remove(product.itemId)
        } else {
            chooseMap[product.itemId] = ChooseItem(product, count)
        }
    }

    override fun toString(): String {
        return "ShoppingCart(chooseMap=$chooseMap)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the size, then key and item pairs, which CartCreator reads back in the same
        // order.
        out.writeInt(chooseMap.size)
        chooseMap.forEach { (key, value) ->
            out.writeLong(key)
            out.writeParcelable(value, flags)
        }
    }

    class CartCreator : Parcelable.Creator<ShoppingCart> {
        override fun createFromParcel(parcel: Parcel): ShoppingCart {
            val size = parcel.readInt()
            val cart = LinkedHashMap<Long, ChooseItem>(size)
            for (i in 0 until size) {
                // Throws if an item reads back as null.
                cart[parcel.readLong()] = parcel.readParcelable(ShoppingCart::class.java.classLoader)!!
            }
            return ShoppingCart(cart)
        }

        override fun newArray(size: Int): Array<ShoppingCart?> {
            return arrayOfNulls(size)
        }
    }
}
