/*
 * Holds mutable score-card fields with sample defaults and copies them into a
 * FinancialScoreCardModel. toString replaces the data-class default with its own fixed label.
 */
package unnamed

data class ScoreCardState(
    var scoreLabel: String = "",
    var score: Int = 0,
    var scoreUrl: String = "www.baiud.com",
    var itemList: List<FinancialScoreCardItemModel> = listOf(
        FinancialScoreCardItemModel(
            content = "这是一条测试数据",
        )
    ),
) {
    /**
     * itemList is passed by reference, so the model and this state share one list.
     */
    fun toUiModel(): FinancialScoreCardModel {
        return FinancialScoreCardModel(
            scoreLabel = scoreLabel,
            score = score,
            scoreUrl = scoreUrl,
            itemList = itemList
        )
    }

    override fun toString(): String {
        return "TestFinancialScoreCardModel(scoreLabel=$scoreLabel, score=$score, scoreUrl=$scoreUrl, itemList=$itemList)"
    }
}
