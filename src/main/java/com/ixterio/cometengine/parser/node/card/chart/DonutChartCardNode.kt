/*
 * Turns the card's JSON rows into donut chart items, then either renders them or writes them to an
 * Excel sheet. Rows come from jsonDataState, a pair whose first value is a status code. Both
 * BuildCardView and exportToExcel build items only when that code is 4. Items are built by
 * buildChartItems and stored through cacheInNode, keyed on the JSON array, so the view and the
 * export reuse one list for the same data. Export writes a header row and then one row per
 * displayed item.
 */
package com.ixterio.cometengine.parser.node.card.chart

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp

import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.donutchart.DonutChartCard
import com.ixterio.cometengine.ui.components.card.donutchart.DonutChartData
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.xml.sax.Attributes

import unnamed.DonutItem
import unnamed.createDefaultFormat

@Keep
class DonutChartCardNode(attr: Attributes) : CardNode(attr) {

    /**
     * Both are templates read from the node's attributes; TypedLabel.fromTemplate resolves them
     * against each row to give the value and name labels.
     */
    private val seriesValue = getAttribute("seriesValue")
    private val seriesName = getAttribute("seriesName")

    private fun buildChartItems(dataJsonArray: JSONArray): List<DonutItem> {
        val result = mutableListOf<DonutItem>()
        // More than one row counts as a group: with 3 rows all three items are kept, but a lone
        // row is dropped unless it has a value.
        val isGroup = dataJsonArray.length() > 1
        // Without a dataSourceNode no label can be resolved, so an empty list is returned.
        dataSourceNode?.let { dataSourceNode ->
            for (i in 0 until dataJsonArray.length()) {
                val jsonObject = dataJsonArray.getJSONObject(i)
                val item = DonutItem(
                    nameLabel = TypedLabel.fromTemplate(
                        jsonObject,
                        seriesName,
                        dataSourceNode.varName,
                        dataSourceNode.queryNode?.query
                    ),
                    valueLabel = TypedLabel.fromTemplate(
                        jsonObject,
                        seriesValue,
                        dataSourceNode.varName,
                        dataSourceNode.queryNode?.query
                    )
                )
                // With a single row, only keep it when it carries a value
                if (isGroup || item.hasValue()) {
                    result.add(item)
                }
            }
        }
        return result
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val jsonStateState = jsonDataState.collectAsState()
        val jsonState = jsonStateState.value
        // The first component of the state pair is the load status code
        when (jsonState.first) {
            // Statuses 1 and 3 both draw an empty chart, and only 1 marks it as a preview.
            1 -> {
                DonutChartCard(DonutChartData(itemList = emptyList(), isPreview = true))
            }

            3 -> {
                DonutChartCard(DonutChartData(itemList = emptyList()))
            }

            4 -> {
                val hideMoney = LocalHideMoney.current
                // Starts as an empty preview so the card has something to draw until the
                // background build sets a real value.
                val result =
                    remember {
                        mutableStateOf(DonutChartData(itemList = emptyList(), isPreview = true))
                    }
                // Keyed on both the JSON array and the hide-money flag, so a change to either
                // reruns it. For an unchanged array the cache returns the earlier items and only
                // isHideMoney differs.
                LaunchedEffect(jsonState.second, hideMoney) {
                    // The build runs on the Default dispatcher, away from the main thread, and
                    // assigning result.value triggers recomposition.
                    withContext(Dispatchers.Default) {
                        result.value =
                            DonutChartData(
                                itemList = cacheInNode(jsonState.second) {
                                    buildChartItems(jsonState.second)
                                } as List<DonutItem>,
                                isHideMoney = hideMoney
                            )
                    }
                }
                DonutChartCard(result.value)
            }

            else -> {}
        }
    }

    @Composable
    override fun BuildDivider() {
        // The divider is drawn with zero thickness.
        cardDivider(thickness = 0.dp)
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    override fun cloneNode(): CardNode {
        return this
    }

    override val cnName: String get() = "环形图"

    override fun tagName() = "DonutChartCard"

    override fun toXmlNode(): String = TODO("Not yet implemented")

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, isGroup: Boolean) {
        // Reads the state value directly, outside composition; any status other than 4 gives no
        // items.
        val jsonState = jsonDataState.value
        val chartItems: List<DonutItem> =
            if (jsonState.first == 4) {
                cacheInNode(jsonState.second) {
                    buildChartItems(jsonState.second)
                } as List<DonutItem>
            } else {
                emptyList()
            }
        if (chartItems.isEmpty()) {
            return
        }
        val model = DonutChartData(itemList = chartItems)
        // Nothing is written when there are no items or when the model is not in grouped mode, as
        // computed by DonutChartData.
        if (!model.isGroupedMode) {
            return
        }
        // Name titles go in column 0, and the value and percent titles go in the columns returned
        // by nextWriteColumn. A missing label is written as an empty string.
        var row = sheet.nextWriteRow()
        val firstItem = chartItems.first()
        val headerFormat = workBook.createDefaultFormat()
        writeToSheet(
            workBook,
            row,
            0,
            firstItem.nameLabel?.relateColumnLabel ?: "",
            headerFormat
        )
        var col = sheet.nextWriteColumn()
        writeToSheet(
            workBook,
            row,
            col,
            firstItem.valueLabel?.relateColumnLabel ?: "",
            headerFormat
        )
        col = sheet.nextWriteColumn()
        writeToSheet(workBook, row, col, "占比", headerFormat)

        // This format multiplies the stored number by 100, so a stored 0.256 shows as 25.60%.
        val percentFormat = workBook.createFormat(numFormat = "0.00%")
        model.displayItems.forEach { item ->
            row += 1
            writeToSheet(workBook, row, 0, item.itemName)
            col = sheet.nextWriteColumn()
            writeLabelToSheet(workBook, row, col, item.valueLabel)
            col = sheet.nextWriteColumn()
            // Adding 0.00 turns a numeric percent into a Double before it is written with the
            // percent format.
            writeToSheet(workBook, row, col, item.percent + 0.00, percentFormat)
        }
    }
}
