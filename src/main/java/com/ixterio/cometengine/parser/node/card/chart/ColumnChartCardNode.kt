/*
 * Renders a column chart card from the node's JSON data state and writes the same rows to a
 * spreadsheet. The seriesValue and seriesName templates are read from the XML attributes at
 * construction. They are resolved per row through TypedLabel against the data source node's
 * variable and query. BuildCardView and exportToExcel both read the (state, JSONArray) pair from
 * jsonDataState, and for state 4 both build chart items through cacheInNode keyed by that array.
 * When nothing can be drawn, a placeholder card tinted from the value series is shown instead.
 */
package com.ixterio.cometengine.parser.node.card.chart

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.columnchart.ColumnChartCard
import com.ixterio.cometengine.ui.components.card.columnchart.EmptyColumnChartCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes
import unnamed.ColumnChartData
import unnamed.ColumnChartItem
import unnamed.VariableTemplate
import unnamed.colorSlot27
import unnamed.createDefaultFormat
import unnamed.labelValueOrZero
import unnamed.toLongOrZero

@Keep
class ColumnChartCardNode(attributes: Attributes) : CardNode(attributes){

    private val seriesValue = getAttribute("seriesValue")
    private val seriesName = getAttribute("seriesName")

    override val cnName: String get() {
        return "柱状图"
    }

    override fun tagName(): String {
        return "ColumnChartCard"
    }


    // this chart can't addWidget
    override fun addWidgetNode(widgetNode: WidgetNode) {

    }

    @Composable
    override fun BuildDivider() {
        cardDivider(thickness = 0.dp)
    }

    /**
     * Returns hasData paired with the items, where hasData turns true once any row's value label
     * differs from the literal "****". If dataSourceNode is null the loop never runs, so the
     * result is false with an empty list, which BuildCardView shows as the second placeholder
     * text.
     */
    private fun buildChartValueHolders(dataJsonArray : JSONArray) : Pair<Boolean, List<ColumnChartItem>> {
        var hasData = false
        var isAllZeroData = true
        val list: MutableList<ColumnChartItem> = mutableListOf<ColumnChartItem>()
        val length:Int = dataJsonArray.length()
        // With two or more rows every item is kept; a single row is kept only when
        // item.hasLabels() is true.
        val notNeedCheckDataValid = (length > 1)
        dataSourceNode?.apply {
            for (index in 0 until dataJsonArray.length()) {
                val t: JSONObject = dataJsonArray.getJSONObject(index)
                val valueLabel: TypedLabel? =
                    TypedLabel.fromTemplate(t , this@ColumnChartCardNode.seriesValue, varName, queryNode?.query)
                val titleLabel: TypedLabel? =
                    TypedLabel.fromTemplate(t , this@ColumnChartCardNode.seriesName, varName, queryNode?.query)
                val sortLabel: TypedLabel? =
                    TypedLabel.fromTemplate(t , VariableTemplate.build(varName, "group_date"), varName, queryNode?.query)
                if(!hasData && (valueLabel?.label != "****")) {
                    hasData = true
                }
                val item = ColumnChartItem(titleLabel, valueLabel, sortLabel.toLongOrZero())
                // One non-zero value clears isAllZeroData; values [0, 0] leave it true, so the
                // list is dropped below.
                if(isAllZeroData && (valueLabel.labelValueOrZero() != 0.0)) {
                    isAllZeroData = false
                }
                if(notNeedCheckDataValid || item.hasLabels()) {
                    list.add(item)
                }
            }
        }
        // An all-zero result keeps hasData but returns an empty list, which the card shows as the
        // no-data placeholder rather than a flat chart.
        return if(hasData && isAllZeroData) hasData to listOf<ColumnChartItem>()
        else hasData to list
    }

    /**
     * Strips the "$varName." prefix from seriesValue before looking up the label color; with
     * varName sales, "$sales.amount" becomes "amount". colorSlot27 is used when no color is found.
     */
    private fun findValueSuitColor(): Color {

        var contentName: String = dataSourceNode?.varName.orEmpty()
        var value = "$"+"${contentName}."
        val seriesValue = seriesValue

        var label = seriesValue
        if (!TextUtils.isEmpty(label) && label.startsWith(prefix = value)) {
            label = seriesValue.removePrefix(prefix = value)
        }
        val tempLabel = TypedLabel("", "", label)

        return tempLabel.findLabelColorValue()?.v ?: colorSlot27
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        // collectAsState recomposes the card whenever jsonDataState emits a new pair.
        val (state, json) = jsonDataState.collectAsState().value
        // 1: empty chart, 3: no data, 4: data array to show
        when (state) {
            1 -> {
                ColumnChartCard(ColumnChartData(emptyList()))
            }
            3 -> {
                EmptyColumnChartCard(findValueSuitColor(), "暂无数据")
            }
            4 -> {
                // holders are cached per data array
                val (hasData, dataHolders) = cacheInNode(json) {
                    buildChartValueHolders(json)
                }
                if(hasData) {
                    if (dataHolders.isEmpty()) {
                        EmptyColumnChartCard(findValueSuitColor(), "暂无数据")
                    } else {
                        ColumnChartCard(ColumnChartData(dataHolders))
                    }
                } else {
                    EmptyColumnChartCard(findValueSuitColor(), "暂无权限")
                }
            }
            else -> {
            }
        }
    }

    override fun cloneNode(): CardNode {
        return this
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, showTitle: Boolean) {
        val jsonData = jsonDataState.value
        // Only state 4 produces rows; any other state leaves the sheet untouched.
        val (hasData, dataHolders) = if(jsonData.first == 4) {
            cacheInNode(jsonData.second) {
                buildChartValueHolders(jsonData.second)
            }
        } else false to listOf<ColumnChartItem>()
        if(!hasData || dataHolders.isEmpty()) {
            return
        }
        // The header row takes the column labels from the first item, title in column 0 and value
        // in sheet.nextWriteColumn(); each item then fills the following rows in the same layout.
        var rowIndex = sheet.nextWriteRow()
        val firstItem = dataHolders.first()
        val format = workBook.createDefaultFormat()
        writeToSheet(workBook, rowIndex, 0, firstItem.titleLabel?.relateColumnLabel.orEmpty(), format)
        writeToSheet(workBook, rowIndex, sheet.nextWriteColumn(), firstItem.valueLabel?.relateColumnLabel.orEmpty(), format)
        for(dataItem in dataHolders) {
            rowIndex++
            writeLabelToSheet(workBook, rowIndex, 0, dataItem.titleLabel)
            writeLabelToSheet(workBook, rowIndex, sheet.nextWriteColumn(), dataItem.valueLabel)
        }
    }
}
