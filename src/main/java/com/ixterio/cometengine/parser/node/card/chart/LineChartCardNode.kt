/*
 * Builds a line-chart card from child text widgets and turns the node's JSON data into chart rows.
 * Child widgets with four known names supply label templates. When the data state holds status 4
 * and a non-empty array, each JSON object becomes a ChartValueHolder with a date label and four
 * labels resolved from those templates. The same holder list, requested through cacheInNode, feeds
 * both the Compose card view and the Excel export, which writes a header row and then one row per
 * holder.
 */
package com.ixterio.cometengine.parser.node.card.chart

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp

import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.linechart.LineChartCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

import org.json.JSONArray
import org.xml.sax.Attributes

import unnamed.ChartValueHolder
import unnamed.VariableTemplate
import unnamed.createDefaultFormat

@Keep
class LineChartCardNode(attributes: Attributes) : CardNode(attributes) {
    /**
     * These four fields are set only by addWidgetNode; any left null resolves with an empty
     * template in fillChartValueHolders.
     */
    var indicatorLabelNode: TextNode? = null
    var indicatorLabel2Node: TextNode? = null
    var indicatorNode: TextNode? = null
    var indicator2Node: TextNode? = null

    override fun tagName(): String {
        return "LineChartCard"
    }

    /**
     * Only TextNode children with one of the four names are kept, and other widgets are ignored. A
     * repeated name replaces the earlier node.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode) {
            when (widgetNode.name) {
                "indicatorLabel" -> indicatorLabelNode = widgetNode
                "indicatorLabel2" -> indicatorLabel2Node = widgetNode
                "indicator" -> indicatorNode = widgetNode
                "indicator2" -> indicator2Node = widgetNode
            }
        }
    }

    override fun cloneNode(): LineChartCardNode {
        return this
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override val cnName: String get() {
        return "折线图"
    }

    @Composable
    override fun BuildDivider() {
        cardDivider(horizontalPadding = 0.dp)
    }

    /**
     * Which value columns appear is decided by the last holder alone: if its valueLabel1 is null,
     * that column is left out for every row, even rows where it is set.
     */
    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, realExport: Boolean) {
        val dataResult = jsonDataState.value
        val chartHolders = cacheInNode(dataResult) {
            getChartValueHolders(dataResult)
        }
        if (chartHolders.isEmpty()) return
        // The header goes on the sheet's next row, and each holder advances the row first. For
        // example, a start row of 5 with 3 holders puts the header on row 5 and data on rows 6 to
        // 8.
        var writeRow = sheet.nextWriteRow()
        val last = chartHolders.last()
        // 根据有无来决定是否显示
        val showValue1 = last.valueLabel1 != null
        val showValue2 = last.valueLabel2 != null
        val format = workBook.createDefaultFormat()
        // Column 0 holds the date. Its header is the last holder's date column label, or an empty
        // string when that label is null.
        writeToSheet(workBook, writeRow, 0, last.date1Label?.relateColumnLabel ?: "", format)
        if (showValue1) {
            writeLabelToSheet(workBook, writeRow, sheet.nextWriteColumn(), last.titleLabel1, format)
        }
        if (showValue2) {
            writeLabelToSheet(workBook, writeRow, sheet.nextWriteColumn(), last.titleLabel2, format)
        }
        chartHolders.forEach {
            writeRow++
            writeLabelToSheet(workBook, writeRow, 0, it.date1Label)
            if (showValue1) {
                writeLabelToSheet(workBook, writeRow, sheet.nextWriteColumn(), it.valueLabel1)
            }
            if (showValue2) {
                writeLabelToSheet(workBook, writeRow, sheet.nextWriteColumn(), it.valueLabel2)
            }
        }
    }

    /**
     * Each object is resolved with the data source's varName and query. With no dataSourceNode,
     * the result is an empty list.
     */
    private fun fillChartValueHolders(datas: JSONArray): List<ChartValueHolder> {
        val result = mutableListOf<ChartValueHolder>()
        dataSourceNode?.let { dataNode ->
            val varName = dataNode.varName
            (0 until datas.length()).map { pos ->
                datas.getJSONObject(pos)
            }.forEach {
                val query = dataNode.queryNode?.query
                // 一次性将查询转为实际
                val actualValue1 = TypedLabel.fromTemplate(it, indicatorLabelNode?.value.orEmpty(), varName, query)
                val actualValue2 = TypedLabel.fromTemplate(it, indicatorNode?.value.orEmpty(), varName, query)
                val actualValue3 = TypedLabel.fromTemplate(it, indicatorLabel2Node?.value.orEmpty(), varName, query)
                val actualValue4 = TypedLabel.fromTemplate(it, indicator2Node?.value.orEmpty(), varName, query)
                // The date label always comes from the variable date1 under varName, not from a
                // child widget.
                val date1LabelTemplate = VariableTemplate.build(varName, "date1")
                val date1Label = TypedLabel.fromTemplate(it, date1LabelTemplate, varName, query)
                result.add(ChartValueHolder(date1Label, actualValue1, actualValue2, actualValue3, actualValue4))
            }
        }
        return result
    }

    /**
     * Only a pair whose first value is 4 and whose array is non-empty yields holders. Any other
     * status, or an empty array, gives an empty list, which makes exportToExcel return before
     * writing anything.
     */
    private fun getChartValueHolders(jsonData: Pair<Int, JSONArray>): List<ChartValueHolder> {
        return if (jsonData.first == 4) {
            val datas = jsonData.second
            if (datas.length() > 0) {
                fillChartValueHolders(datas)
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        // collectAsState recomposes this view whenever jsonDataState changes, so the holder list
        // is requested again for the new value.
        val state = jsonDataState.collectAsState()
        LineChartCard(cacheInNode(state.value) {
            getChartValueHolders(state.value)
        })
    }
}
