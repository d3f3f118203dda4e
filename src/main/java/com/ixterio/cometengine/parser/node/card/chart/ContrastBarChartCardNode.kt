/*
 * Turns a JSON array of data rows into a two-series contrast bar chart card and into spreadsheet
 * rows. Six template attributes are read from the XML element, and getChartValueHolders resolves
 * each one against every row through TypedLabel.fromTemplate. It keeps only rows whose six labels
 * are all non-empty, and gives every kept row one shared baseline: the largest of both indicator
 * values across those rows. BuildCardView and exportToExcel both read jsonDataState and build
 * holders only when its state code is 4, each going through cacheInNode keyed on the same array.
 */
package com.ixterio.cometengine.parser.node.card.chart

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.contrastbarchart.ContrastBarChartCard
import com.ixterio.cometengine.ui.components.card.contrastbarchart.ContrastBarChartValueHolder
import com.ixterio.cometengine.ui.components.card.contrastbarchart.EmptyContrastBarChatCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes
import unnamed.createDefaultFormat
import unnamed.isNonModule
import unnamed.labelValueOrZero
import kotlin.math.max

@Keep
class ContrastBarChartCardNode(attributes: Attributes) :
    CardNode(attributes) {

    companion object {
        const val MAX_FOLD_SHOW_ITEM = 4
    }

    /**
     * Each series attribute is a template resolved per row against the data source's variable name
     * and query, not a literal value.
     */
    private val seriesIcon: String? = getAttribute("seriesIcon")
    private val seriesTitle: String? = getAttribute("seriesTitle")
    private val seriesName1: String? = getAttribute("seriesName1")
    private val seriesValue1: String? = getAttribute("seriesValue1")
    private val seriesName2: String? = getAttribute("seriesName2")
    private val seriesValue2: String? = getAttribute("seriesValue2")

    /**
     * Child widget nodes are ignored; the card's content comes only from the series attributes and
     * the data rows.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {

    }

    /**
     * Returns this same instance, so a "clone" shares its attributes and data state with the
     * original.
     */
    override fun cloneNode(): CardNode {
        return this
    }

    override fun tagName(): String {
        return "ContrastBarChartCard"
    }

    override val cnName: String get() {
        return "对比条形图"
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val ctx = LocalContext.current
        // The pair's first value is a state code and its second value is the row array; collecting
        // it as state recomposes the card whenever either changes.
        val pair = jsonDataState.collectAsState()
        // 1 shows a placeholder, 3 the empty card, 4 the loaded data
        when (pair.value.first) {
            4 -> {
                // cacheInNode is keyed on the row array, so the parsing below is not redone on
                // every recomposition.
                val chartValueHolders: List<ContrastBarChartValueHolder> =
                    cacheInNode(pair.value.second) {
                        getChartValueHolders(pair.value.second)
                    }
                // The list is empty when there is no data source or when no row has all six
                // labels.
                if (chartValueHolders.isEmpty()) {
                    EmptyContrastBarChatCard()
                } else {
                    // A click hands the clicked row's original JSON object to performClick;
                    // needShowFoldCard comes from the view model's isNonModule.
                    ContrastBarChartCard(
                        valueHolderList = chartValueHolders,
                        enableClick = enableClick(),
                        needShowFoldCard = viewModel.isNonModule
                    ) {
                        performClick(ctx, it.sourceData)
                    }
                }
            }

            3 -> {
                EmptyContrastBarChatCard()
            }

            1 -> {
                ContrastBarChartCard(listOf(ContrastBarChartValueHolder.EMPTY))
            }
        }
    }

    private fun getChartValueHolders(dataJsonArray: JSONArray): MutableList<ContrastBarChartValueHolder> {
        val dataLabels = mutableListOf<DataLabel>()
        var maxIndicator = 0.0
        // A local copy allows a smart cast to non-null below; without a data source no label can
        // be resolved, so nothing is charted.
        val dataSourceNode = dataSourceNode
        if (dataSourceNode == null) {
            return mutableListOf()
        }

        for (i in 0 until dataJsonArray.length()) {
            val json = dataJsonArray.getJSONObject(i)
            val dataLabel = DataLabel(
                iconLabel = TypedLabel.fromTemplate(
                    json,
                    seriesIcon,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                nameLabel = TypedLabel.fromTemplate(
                    json,
                    seriesTitle,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                indicatorLabel = TypedLabel.fromTemplate(
                    json,
                    seriesName1,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                indicatorValueLabel = TypedLabel.fromTemplate(
                    json,
                    seriesValue1,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                indicatorLabel2 = TypedLabel.fromTemplate(
                    json,
                    seriesName2,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                indicatorValueLabel2 = TypedLabel.fromTemplate(
                    json,
                    seriesValue2,
                    dataSourceNode.varName,
                    dataSourceNode.queryNode?.query
                ),
                json
            )
            // A row missing any label is dropped entirely and has no effect on the baseline.
            if (!dataLabel.hasAllLabels()) {
                continue
            }
            // For kept rows with values (30, 50) and (80, 20), maxIndicator ends at 80, the
            // largest value in either series.
            maxIndicator = max(dataLabel.getMaxIndicatorValue(), maxIndicator)
            dataLabels.add(dataLabel)
        }
        // A second pass is needed because the common baseline is known only after every row has
        // been scanned.
        val valueHolders = mutableListOf<ContrastBarChartValueHolder>()
        for (dataLabel in dataLabels) {
            valueHolders.add(
                ContrastBarChartValueHolder(
                    iconUrl = dataLabel.iconLabel?.label ?: "",
                    titleLabel = dataLabel.nameLabel,
                    indicatorLabel1 = dataLabel.indicatorLabel,
                    indicatorValueLabel1 = dataLabel.indicatorValueLabel,
                    indicatorLabel2 = dataLabel.indicatorLabel2,
                    indicatorValueLabel2 = dataLabel.indicatorValueLabel2,
                    baseLine = maxIndicator,
                    sourceData = dataLabel.sourceData
                )
            )
        }
        return valueHolders
    }

    override fun exportToExcel(
        workBook: WorkBook,
        sheet: WorkSheet,
        needExport: Boolean
    ) {
        // Reads the current state snapshot; any state other than 4 leaves the holder list empty
        // and nothing is written.
        val jsonData = jsonDataState.value
        var chartValueHolders: List<ContrastBarChartValueHolder> = emptyList()
        if (jsonData.first == 4) {
            chartValueHolders = cacheInNode(jsonData.second) {
                getChartValueHolders(jsonData.second)
            }
        }
        if (chartValueHolders.isEmpty()) {
            return
        }
        var row = sheet.nextWriteRow()
        val firstHolder = chartValueHolders.first()
        val format = workBook.createDefaultFormat()
        // header row built from the first item's labels
        writeToSheet(workBook, row, 0, firstHolder.titleLabel?.relateColumnLabel ?: "", format)
        writeToSheet(workBook, row, sheet.nextWriteColumn(), firstHolder.indicatorLabel1?.label ?: "", format)
        writeToSheet(workBook, row, sheet.nextWriteColumn(), firstHolder.indicatorLabel2?.label ?: "", format)
        for (holder in chartValueHolders) {
            // Incrementing first puts the data under the header: with the header at row r, n
            // holders fill rows r+1 through r+n.
            row++
            writeLabelToSheet(workBook, row, 0, holder.titleLabel)
            // Data rows carry the value labels, while the series names appear only in the header.
            writeLabelToSheet(workBook, row, sheet.nextWriteColumn(), holder.indicatorValueLabel1)
            writeLabelToSheet(workBook, row, sheet.nextWriteColumn(), holder.indicatorValueLabel2)
        }
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }


    @Composable
    override fun BuildDivider() {
        // The divider spans the full card width, with no horizontal padding.
        cardDivider(horizontalPadding = 0.dp)
    }

    data class DataLabel(
        val iconLabel: TypedLabel?,
        val nameLabel: TypedLabel?,
        val indicatorLabel: TypedLabel?,
        val indicatorValueLabel: TypedLabel?,
        val indicatorLabel2: TypedLabel?,
        val indicatorValueLabel2: TypedLabel?,
        val sourceData: JSONObject
    ) {
        /**
         * A null label and a label with empty text count as missing alike; all six must be present
         * for the row to be charted.
         */
        fun hasAllLabels(): Boolean {
            return iconLabel?.label?.isNotEmpty() == true &&
                    nameLabel?.label?.isNotEmpty() == true &&
                    indicatorLabel?.label?.isNotEmpty() == true &&
                    indicatorValueLabel?.label?.isNotEmpty() == true &&
                    indicatorLabel2?.label?.isNotEmpty() == true &&
                    indicatorValueLabel2?.label?.isNotEmpty() == true
        }

        /**
         * Both indicator values are computed once, when the data class is built, from the value
         * labels rather than the name labels.
         */
        val indicatorValue: Double = labelValueOrZero(indicatorValueLabel)

        val indicatorValue2: Double = labelValueOrZero(indicatorValueLabel2)

        /**
         * Gives this row's contribution to the shared baseline: the larger of its two series
         * values.
         */
        fun getMaxIndicatorValue(): Double {
            return max(indicatorValue, indicatorValue2)
        }
    }
}
