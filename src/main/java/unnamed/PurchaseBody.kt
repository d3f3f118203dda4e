package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 购买交易请求体。
 *
 * @property date 交易日期。
 * @property supplierId 供应商 ID。
 * @property remark 备注。
 * @property transList 购买交易列表。
 */
data class PurchaseBody(
    @SerializedName("date")
    private val date: Long,
    @SerializedName("supplier_id")
    private val supplierId: Long?,
    @SerializedName("remark")
    private val remark: String,
    @SerializedName("goods_list")
    val transList: List<PurchaseTransaction>
)
