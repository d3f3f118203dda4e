/*
 * Turns the rows of a JSON data array into bar chart entries, then either draws them as a Compose
 * card or writes them to an Excel sheet. Each row's value, name and icon come from template
 * attributes, resolved against the data source's variable name and query. Rows are sorted by
 * value, largest first. Each row gets its share of the total and a length relative to the largest
 * value. The composable and the export both pass the current data array through cacheInNode before
 * building entries.
 */
package com.ixterio.cometengine.parser.node.card.chart

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.Query
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.barchart.BarChartCard
import com.ixterio.cometengine.ui.components.card.barchart.BarChartValueHolder
import com.ixterio.cometengine.ui.components.card.barchart.EmptyBarChartCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes
import unnamed.createDefaultFormat
import unnamed.isNonModule
import unnamed.labelValueOrZero

@Keep
class BarChartCardNode(attributes: Attributes) : CardNode(attributes) {
    /**
     * These templates are read once from the tag's attributes, and getChartValueHolders resolves
     * them per row through TypedLabel.fromTemplate.
     */
    private val seriesValue = getAttribute("seriesValue")
    private val seriesName = getAttribute("seriesName")
    private val seriesIcon = getAttribute("seriesIcon")


    override fun tagName(): String = "BarChartCard"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override val cnName: String get() = "条形图"

    override fun cloneNode(): CardNode {
        return this
    }

    @Composable
    override fun BuildDivider() {
        cardDivider(horizontalPadding = 0.dp)
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {
        // Do nothing
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val context = LocalContext.current
        val jsonDataState = jsonDataState.collectAsState()
        when (jsonDataState.value.first) {
            1 -> BarChartCard(
                valueHolderList = listOf(BarChartValueHolder.EMPTY),
            )

            3 -> EmptyBarChartCard()
            4 -> {
                // Entry building goes through cacheInNode with the data array as its key, so
                // recompositions that see the same array can reuse the list.
                val chartValueHolders = cacheInNode(jsonDataState.value.second) {
                    getChartValueHolders(jsonDataState.value.second)
                }
                // An empty list can come from an empty array, a null dataSourceNode, or a single
                // row dropped by the label check.
                if (chartValueHolders.isEmpty()) {
                    EmptyBarChartCard()
                } else {
                    BarChartCard(
                        valueHolderList = chartValueHolders,
                        enableClick = enableClick(),
                        needShowFoldCard = viewModel.isNonModule,
                        onItemClick = {
                            performClick(context, it.sourceData)
                        },
                    )
                }
            }
        }
    }

    /**
     * Returns an empty list when dataSourceNode is null, because the whole loop runs inside its
     * let block.
     */
    private fun getChartValueHolders(dataJsonArray: JSONArray): List<BarChartValueHolder> {
        // 设置为合计值为100%后，这几个数据会依次代表series对应的比例。
        val chartValueHolders = mutableListOf<BarChartValueHolder>()
        // With two or more rows every row is kept; with exactly one row it is kept only if
        // hasAnyLabel returns true.
        val ignoreZero = dataJsonArray.length() > 1

        var sum = 0.0
        val dataList = mutableListOf<DataLabel>()
        dataSourceNode?.let { dataSourceNode ->
            // 构造绘图需要的数据
            for (i in 0 until dataJsonArray.length()) {
                val jsonDataObj: JSONObject = dataJsonArray.getJSONObject(i)
                val varName: String = dataSourceNode.varName
                val query: Query? = dataSourceNode.queryNode?.query
                val valueLabel = TypedLabel.fromTemplate(jsonDataObj, seriesValue, varName, query)
                val titleLabel = TypedLabel.fromTemplate(jsonDataObj, seriesName, varName, query)
                val iconLabel = TypedLabel.fromTemplate(jsonDataObj, seriesIcon, varName, query)
                // Negative values count as zero in the sum, but the sort and the ratios below use
                // the raw value.
                val value = valueLabel.labelValueOrZero().coerceAtLeast(0.0)
                sum += value
                DataLabel(titleLabel, iconLabel, valueLabel, jsonDataObj).let { current ->
                    if (!ignoreZero && !current.hasAnyLabel()) {
                        // do nothing
                    } else {
                        dataList += current
                    }
                }
            }
            // 按照数值进行排序
            dataList.sortWith { a, b ->
                val aVal = a.valueLabel.labelValueOrZero()
                val bVal = b.valueLabel.labelValueOrZero()
                // Sorts in descending order, so the first entry holds the largest value; equal
                // values keep their input order because sortWith is stable.
                when {
                    aVal > bVal -> -1
                    aVal < bVal -> 1
                    else -> 0
                }
            }
            // 最大值
            val maxValue = dataList.firstOrNull()?.valueLabel.labelValueOrZero()
            // 装填ChartValueHolder
            var colorIdx = 1
            // The id starts at 1 and rises in sorted order, so the largest bar gets id 1.
            for (data in dataList) {
                var percent = 0.0
                var maxPercent = 0.0
                // With a zero sum both ratios stay 0. Example: values 30 and 10 give a sum of 40
                // and a max of 30, so the 10 row gets percent 0.25 and indicatorPercent about
                // 0.333, and the 30 row gets 0.75 and 1.0.
                if (sum > 0) {
                    maxPercent = (data.valueLabel.labelValueOrZero() / maxValue)
                        .coerceIn(0.0, 1.0)
                    percent = (data.valueLabel.labelValueOrZero() / sum)
                        .coerceIn(0.0, 1.0)
                }
                val amount = data.valueLabel
                // A missing icon label becomes an empty URL.
                val iconUrl = data.iconLabel?.label ?: ""
                val holder = BarChartValueHolder(
                    id = colorIdx++,
                    iconUrl = iconUrl,
                    titleLabel = data.titleLabel,
                    percent = percent,
                    indicatorPercent = maxPercent,
                    amountLabel = amount,
                    sourceData = data.sourceData
                )
                chartValueHolders.add(holder)
            }
        }
        return chartValueHolders
    }


    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, hasHeader: Boolean) {
        val dataState = jsonDataState.value
        val chartValueHolders: List<BarChartValueHolder> = cacheInNode(dataState.second) {
            getChartValueHolders(dataState.second)
        }

        // Nothing is written, not even a header, when there are no entries.
        if (chartValueHolders.isEmpty()) {
            return
        }

        // header
        var row = sheet.nextWriteRow()
        // The header takes its column names from the first entry's title and amount labels, with
        // an empty string as the fallback, and adds a fixed share column after them.
        val firstHolder = chartValueHolders.first()
        val headerFormat = workBook.createDefaultFormat()
        writeToSheet(
            workBook, row, 0, firstHolder.titleLabel?.relateColumnLabel ?: "",
            headerFormat
        )
        // The first cell of each row goes to column 0, and the following cells use whatever column
        // sheet.nextWriteColumn reports after the previous write.
        writeToSheet(
            workBook,
            row,
            sheet.nextWriteColumn(),
            firstHolder.amountLabel?.relateColumnLabel ?: "",
            headerFormat
        )
        writeToSheet(
            workBook, row, sheet.nextWriteColumn(), "占比",
            headerFormat
        )
        // The share column stores the ratio from 0 to 1, and this format shows it as a percentage
        // with two decimals.
        val percentFormat = workBook.createFormat(numFormat = "0.00%")

        // Each entry takes the next row below the header, in sorted order.
        chartValueHolders.forEach { chartValueHolder ->
            row += 1
            writeLabelToSheet(
                workBook,
                row,
                0,
                chartValueHolder.titleLabel
            )
            writeLabelToSheet(
                workBook,
                row,
                sheet.nextWriteColumn(),
                chartValueHolder.amountLabel
            )
            writeToSheet(
                workBook,
                row,
                sheet.nextWriteColumn(),
                chartValueHolder.percent,
                percentFormat
            )
        }
    }

    /**
     * Holds the resolved labels of one row together with its source JSON object, which
     * performClick receives when that bar is tapped.
     */
    data class DataLabel(
        val titleLabel: TypedLabel?,
        val iconLabel: TypedLabel?,
        val valueLabel: TypedLabel?,
        val sourceData: JSONObject
    ) {
        /**
         * Returns true only when all three labels exist and are non-empty; one missing or empty
         * label makes it false.
         */
        fun hasAnyLabel(): Boolean {
            return titleLabel?.label?.isNotEmpty() == true
                    && iconLabel?.label?.isNotEmpty() == true
                    && valueLabel?.label?.isNotEmpty() == true
        }
    }
}
