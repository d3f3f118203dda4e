package unnamed

/**
 * 流水列表头部信息
 */
data class TimeLineHeaderItemVo(
    /**
     * 主要显示信息
     */
    var primaryContent: String = "",
    /**
     * 次要显示信息
     */
    var minorContent: String = "",
    /**
     * 收入合计
     */
    var incomeContent: String? = null,
    /**
     * 支出合计
     */
    var payoutContent: String? = null
)
