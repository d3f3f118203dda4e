package unnamed

import com.beltezo.data.bean.Pic
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * One goods row of a retail order ("goods_list" of RetailOrderDetail), as OrderDetailAdapter shows
 * it: name, unit price, bar code, quantity, pictures. Keys as the same server's goods
 * (Product/Goods) and goods rows (PurchaseTransaction: price, quantity) name them.
 */
data class RetailGoods(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("price")
    var price: String = "0",
    @SerializedName("bar_code")
    var barcode: String? = "",
    @SerializedName("quantity")
    var count: String = "0",
    @SerializedName("pics")
    var pics: List<Pic>? = emptyList()
) {
    /**
     * The row's amount: unit price times quantity.
     */
    val totalPrice: String
        get() = BigDecimal(price).multiply(BigDecimal(count)).toPlainString()
}
