/*
 * Renders a calendar card from the node's JSON data state and exports the same calendar items to
 * an Excel sheet. Both paths first resolve a time range, from the CulViewModel when there is one
 * or else from the data source query filter. They then pass that range, with the JSON, to
 * CalendarDataItemHelper to build the item list. The view reacts to status codes in jsonDataState,
 * and clicking an item opens a calendar page through the engine router. The export writes a header
 * row, then one row per non-placeholder item, with up to two series columns named by the
 * seriesValue1 and seriesValue2 attributes.
 */
package com.ixterio.cometengine.parser.node.card.calendar

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.config.UrlConfig
import com.ixterio.cometengine.model.query.column.Column
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.calendar.CalendarCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

import org.json.JSONArray
import org.xml.sax.Attributes

import unnamed.DateUtil
import unnamed.createDefaultFormat
import unnamed.resolveCurrentKey

@Keep
class CalendarCardNode(attributes: Attributes) : CardNode(attributes) {
    /**
     * These attributes hold references of the form "$<varName>.<column>", which exportToExcel
     * resolves to query columns.
     */
    val seriesValue1 = getAttribute("seriesValue1")
    val seriesValue2 = getAttribute("seriesValue2")

    override val cnName: String
        get() = "日历卡片"

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val state = jsonDataState.collectAsState()
        val context = LocalContext.current
        // If neither the view model nor the query filter yields a range, the early return renders
        // nothing at all.
        val timeRange: TimeRange =
            (viewModel as? CulViewModel)?.buildTimeRange("yyyy/MM/dd HH:mm:ss.SSS")
                ?: dataSourceNode?.queryNode?.query?.filter?.timeRange
                ?: return
        val value = state.value
        // Only status codes 1, 3 and 4 draw anything. Codes 1 and 3 build items from an empty
        // JSONArray, so the calendar shows its layout without data; any other code draws nothing.
        when (value.first) {
            1, 3 -> {
                val mixedArray = CalendarDataItemHelper.getItemListForCard(this, timeRange, JSONArray())
                CalendarCard(mixedArray)
            }
            4 -> {
                // The list is built through cacheInNode, keyed by this range and JSON, so the
                // helper runs again only as cacheInNode decides.
                val mixedArray = cacheInNode(timeRange, value.second) {
                    CalendarDataItemHelper.getItemListForCard(this, timeRange, value.second)
                }
                CalendarCard(
                    itemDataList = mixedArray,
                    enableClick = enableClick(),
                    onItemClick = { itemData ->
                        dataSourceNode?.let { reportCardClick(it) }
                        dataSourceNode?.crossBookId
                            .orEmpty()
                            .let {
                                // An empty or null crossBookId falls back to the view model's
                                // current key, and the link targets the clicked item's timeMillis.
                                val baseUrl = UrlConfig.buildCalendarLink(
                                    if (it.isEmpty()) viewModel.resolveCurrentKey() else it,
                                    itemData.timeMillis
                                )
                                CulEngine.router.openPage(context, baseUrl)
                            }
                    },
                    onCardClick = {
                        this.performClick(context)
                    }
                )
            }
        }
    }

    @Composable
    override fun BuildDivider() {
        cardDivider(0.dp, 0.dp)
    }

    /**
     * Child widget nodes are dropped, because the card draws only from its data.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) = Unit

    /**
     * Returns this same instance, so a caller of the clone shares its state with this node.
     */
    override fun cloneNode(): CardNode = this

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, shouldWriteColumnName: Boolean) {
        // Range resolution mirrors BuildCardView but goes through bindCulVm; with no range,
        // nothing is written.
        val range = (bindCulVm as? CulViewModel)?.buildTimeRange("yyyy/MM/dd HH:mm:ss.SSS")
            ?: dataSourceNode?.queryNode?.query?.filter?.timeRange
            ?: return
        // Placeholder items are excluded, and if none remain the sheet is left untouched.
        CalendarDataItemHelper.getItemListForCard(this, range, jsonDataState.value.second)
            .filter { !it.isPlaceHolder }
            .let { list ->
                if (list.isEmpty()) return
                fun getColumn(it: String): Column? {
                    return if (it.isEmpty()) null else {
                        dataSourceNode?.let { node ->
                            // Strip the "$<varName>." prefix to get the column name
                            val columnName = it.substring("\$${node.varName}.".length)
                            node.queryNode?.query?.getColumn(columnName)
                        }
                    }
                }

                val d1Label = getColumn(seriesValue1)
                val d2Label = getColumn(seriesValue2)
                // The flags depend on whether the attribute is set, not on whether a column was
                // found. A missing column still gets an empty header and the "string" type.
                val hasCol1 = seriesValue1.isNotEmpty()
                val hasCol2 = seriesValue2.isNotEmpty()

                // The header row has a blank cell in column 0 above the date column; the series
                // headers take positions from sheet.nextWriteColumn().
                var writeRow = sheet.nextWriteRow()
                val writeFormat = workBook.createDefaultFormat()
                workBook.writeToSheet(
                    writeRow,
                    0,
                    "",
                    writeFormat
                )
                if (hasCol1) {
                    workBook.writeToSheet(
                        writeRow,
                        sheet.nextWriteColumn(),
                        d1Label?.label ?: "",
                        writeFormat
                    )
                }
                if (hasCol2) {
                    workBook.writeToSheet(
                        writeRow,
                        sheet.nextWriteColumn(),
                        d2Label?.label ?: "",
                        writeFormat
                    )
                }
                // Each item moves down one row from the header and writes its date into column 0.
                list.forEachIndexed { _, item ->
                    writeRow++

                    workBook.writeToSheet(writeRow, 0, DateUtil.formatDate(item.timeMillis, "yyyy年M月d日"))

                    if (hasCol1) {
                        // The value is written as text along with the column's type, so
                        // writeLabelToSheet can choose how to store it.
                        workBook.writeLabelToSheet(
                            writeRow,
                            sheet.nextWriteColumn(),
                            TypedLabel(
                                item.typeLevelValue1.value.toString(),
                                d1Label?.type ?: "string"
                            )
                        )
                    }
                    if (hasCol2) {
                        workBook.writeLabelToSheet(
                            writeRow,
                            sheet.nextWriteColumn(),
                            TypedLabel(
                                item.typeLevelValue2.value.toString(),
                                d2Label?.type ?: "string"
                            )
                        )
                    }
                }
            }
    }

    override fun tagName(): String {
        return "CalendarCard"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }
}
