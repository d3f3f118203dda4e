/*
 * Gson-mapped page of goods; the defaults of one page and an empty list hold when the JSON omits
 * those fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.Goods

class GoodsListResponse {
    @SerializedName("total_page")
    var totalPage = 1
    @SerializedName("goods_list")
    var goodsList: List<Goods> = emptyList()
}
