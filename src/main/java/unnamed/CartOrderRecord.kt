/*
 * A Gson-mapped record of one cart order. It holds the position, the cart snapshot and a remark,
 * and time defaults to the moment the object is built, in milliseconds.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.ShoppingCart

/**
 * 购物车历史订单记录数据模型类
 */
class CartOrderRecord {
    @SerializedName("position")
    var position: Int = 1 // 当前下单位置
    @SerializedName("time")
    val time: Long = System.currentTimeMillis() // 下单时间
    @SerializedName("cart")
    var cart: ShoppingCart = ShoppingCart() // 购物车对象
    @SerializedName("remark")
    var remark: String = "" // 备注
}
