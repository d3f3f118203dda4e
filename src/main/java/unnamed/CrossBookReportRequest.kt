package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the private fields under their SerializedName keys, so bookId becomes tradingEntity.
 */
class CrossBookReportRequest(
    @SerializedName("tradingEntity")
    private val bookId: Long,
    @SerializedName("categoryList")
    private val category: Array<String>?, // 分类列表
    @SerializedName("accountId")
    private val account: LongArray?, // 账户ID列表
    @SerializedName("startDate")
    private val startDate: String?, // 开始日期
    @SerializedName("endDate")
    private val endDate: String? // 结束日期
)
