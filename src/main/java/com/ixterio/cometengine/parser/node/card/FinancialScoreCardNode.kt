/*
 * Builds a financial score card from child widget nodes collected during parsing, and shows it
 * only while the view model's showScoreCard flag is on. addWidgetNode stores the score button and
 * up to three indicator buttons by name. BuildCardView turns those into a card model and passes it
 * to FinancialScoreCard. isNeeShow copies the collected flag into showCard, and loadData checks
 * that copy together with the view model flag before it falls through to the base query.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.ScoreButtonNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.FinancialScoreCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.EventTracker
import unnamed.FinancialScoreCardItemModel
import unnamed.FinancialScoreCardModel
import unnamed.IndicatorButtonNode
import unnamed.CardQueryResult as QueryResult

@Keep
class FinancialScoreCardNode(attrs: Attributes) : CardNode(attrs) {
    override val cnName: String get() = "财务评分卡片"

    override fun tagName(): String = "ScoreCard"

    /**
     * Starts true so a load that runs before isNeeShow has been composed is not blocked; after
     * that it holds the last flag value seen during composition.
     */
    private var showCard = true
    override suspend fun loadData(viewModel: BaseCulViewModel, useCache: Boolean): QueryResult {
        // Reads the flag's current value directly, so a load is skipped even when no composition
        // has updated showCard yet.
        if (!viewModel.showScoreCard.value) {
            return QueryResult.EmptyResult
        }
        //本地关闭了，直接返回数据为空
        if (!showCard) {
            return QueryResult.EmptyResult
        }
        return super.loadData(viewModel, useCache)
    }

    @Composable
    override fun isNeeShow(viewModel: BaseCulViewModel): Boolean {
        // collectAsState subscribes to the flag, so a change recomposes this card; the value is
        // also stored for loadData to read later.
        showCard = viewModel.showScoreCard.collectAsState().value
        return showCard
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        // Each safe cast turns a value of any other type into null, and that entry is then
        // skipped.
        val scoreButtonNode = getMultiValue(this@FinancialScoreCardNode.scoreButtonNode) as? ScoreButtonNode
        val indicatorButtonNode1 = getMultiValue(indicatorNode1) as? IndicatorButtonNode
        val indicatorButtonNode2 = getMultiValue(indicatorNode2) as? IndicatorButtonNode
        val indicatorButtonNode3 = getMultiValue(indicatorNode3) as? IndicatorButtonNode


        val items = mutableListOf<FinancialScoreCardItemModel>()
        // An indicator with a blank subtitle is dropped, so items holds zero to three entries, in
        // the order 1, 2, 3.
        if (indicatorButtonNode1 != null && !indicatorButtonNode1.subtitle.isBlank()) {
            items.add(
                FinancialScoreCardItemModel(
                    indicatorButtonNode1.title,
                    indicatorButtonNode1.subtitle,
                    indicatorButtonNode1.url
                )
            )
        }

        if (indicatorButtonNode2 != null && !indicatorButtonNode2.subtitle.isBlank()) {
            items.add(
                FinancialScoreCardItemModel(
                    indicatorButtonNode2.title,
                    indicatorButtonNode2.subtitle,
                    indicatorButtonNode2.url
                )
            )
        }

        if (indicatorButtonNode3 != null && !indicatorButtonNode3.subtitle.isBlank()) {
            items.add(
                FinancialScoreCardItemModel(
                    indicatorButtonNode3.title,
                    indicatorButtonNode3.subtitle,
                    indicatorButtonNode3.url
                )
            )
        }
        // The score button's title must parse as an Int. For example, "85" gives 85, while "85.5",
        // an empty title or a missing score button stops composition with nothing drawn, even when
        // items were built.
        val title = scoreButtonNode?.title?.toIntOrNull() ?: return
        FinancialScoreCard(
            FinancialScoreCardModel(
                scoreButtonNode.subtitle,
                title,
                scoreButtonNode.url,
                items
            ),
            viewModel.repoConfig.isCanCreateLimit(),
            enableClick()
        ) {
            // The close callback logs the click under the card's cnName before asking the view
            // model to dismiss the card.
            EventTracker.logClick("账本首页_${cnName}_关闭")
            viewModel.dismissScoreCard()
        }
    }

    /**
     * Left empty so that no divider is drawn for this card.
     */
    @Composable
    override fun BuildDivider() {

    }

    /**
     * addWidgetNode sets these; BuildCardView treats any left null as missing.
     */
    private var scoreButtonNode: ScoreButtonNode? = null
    private var indicatorNode1: IndicatorButtonNode? = null
    private var indicatorNode2: IndicatorButtonNode? = null
    private var indicatorNode3: IndicatorButtonNode? = null


    override fun addWidgetNode(widgetNode: WidgetNode) {
        // A ScoreButtonNode is kept only when it is named "scoreButton", and a later match
        // replaces an earlier one.
        if (widgetNode is ScoreButtonNode && widgetNode.name == "scoreButton") {
            scoreButtonNode = widgetNode
        }

        if (widgetNode is IndicatorButtonNode) {
            // An indicator with any other name is ignored, and a repeated name keeps the last
            // node.
            when (widgetNode.name) {
                "indicator1Button" -> {
                    indicatorNode1 = widgetNode
                }

                "indicator2Button" -> {
                    indicatorNode2 = widgetNode
                }

                "indicator3Button" -> {
                    indicatorNode3 = widgetNode
                }
            }
        }
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, withHeader: Boolean) {

    }

    override fun cloneNode(): CardNode {
        return this
    }
}
