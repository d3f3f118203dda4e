package unnamed

import com.beltezo.data.bean.Product

/**
 * 购进商品类
 * @property product 库存商品值
 * @property num     数量
 * @property purchasePrice     购买价格
 *
 */
data class PurchaseItem(
    var product: Product,
    var num: Double,
    var purchasePrice: Double
)
