/*
 * Holds a financial score card's label, score, link and items, and returns only the items whose
 * content StringUtils2.isBlank does not report as blank.
 */
package unnamed

/**
 * 金融评分卡片
 *
 */
data class FinancialScoreCardModel(
    //评分标签
    val scoreLabel: String = "",
    // 分数
    val score: Int = 0,
    // 分数跳转链接
    val scoreUrl: String? = null,
    // 评分产品列表
    val itemList: List<FinancialScoreCardItemModel> = listOf(
        FinancialScoreCardItemModel(
            content = "这是一条测试数据"
        )
    )
) {
    /**
     * 获取有效的数据Item
     */
    fun getNonBlankItems(): List<FinancialScoreCardItemModel> {
        return itemList.filter { !StringUtils2.isBlank(it.content) }
    }
}
