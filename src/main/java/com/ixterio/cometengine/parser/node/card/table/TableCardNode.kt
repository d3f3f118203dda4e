package com.ixterio.cometengine.parser.node.card.table

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.table.EmptyTableCard
import com.ixterio.cometengine.ui.components.card.table.PreviewTableCard
import com.ixterio.cometengine.ui.components.card.table.TableCard
import com.ixterio.cometengine.ui.components.card.table.TableCardData
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.Attributes
import unnamed.ColumnHeader
import unnamed.TableCell
import unnamed.createDefaultFormat
import unnamed.firstJsonObject
import unnamed.isNonModule

/**
 *
 * @property columnName1 须要展示 第几个字段的 名字
 * @property columnValue1 须要展示 第几个字段的 字段名称
 *
 * @property columnName2-3-4-5-6-7 同上
 *
 */
@Keep
class TableCardNode(attributes: Attributes) : CardNode(attributes) {

    /**
     * Each name/value pair is a template: the name is resolved against the first data row to make
     * a header, and the value is resolved against every row to make the cells; a missing attribute
     * stays null.
     */
    private val columnName1: String? = getAttribute("columnName1")
    private val columnValue1: String? = getAttribute("columnValue1")
    private val columnName2: String? = getAttribute("columnName2")
    private val columnValue2: String? = getAttribute("columnValue2")
    private val columnName3: String? = getAttribute("columnName3")
    private val columnValue3: String? = getAttribute("columnValue3")
    private val columnName4: String? = getAttribute("columnName4")
    private val columnValue4: String? = getAttribute("columnValue4")
    private val columnName5: String? = getAttribute("columnName5")
    private val columnValue5: String? = getAttribute("columnValue5")
    private val columnName6: String? = getAttribute("columnName6")
    private val columnValue6: String? = getAttribute("columnValue6")
    private val columnName7: String? = getAttribute("columnName7")
    private val columnValue7: String? = getAttribute("columnValue7")


    /**
     * Adds a header only when both the name and the value resolve to non-empty labels. Row 0
     * decides, and every row then has a cell under each header added.
     */
    private fun checkName(
        name: TypedLabel?,
        value: TypedLabel?,
        block: (TypedLabel) -> Unit
    ) {
        // A null label from either template drops the column, the same as an empty one.
        if (name != null && value != null) {
            if (name.labelOrEmpty().isNotEmpty() && value.labelOrEmpty().isNotEmpty()) {
                block(name)
            }
        }
    }

    /**
     * Turns the JSON rows into headers and body rows. Column 1 is always present as a SpecialHead,
     * and columns 2 to 7 appear only when checkName accepts them on row 0, so every body row has
     * as many cells as head has entries. Example: with pairs 1, 2 and 4 set and row 0 giving an
     * empty value for 4, head is [name1, name2] and each row holds cells for value1 and value2.
     */
    @Stable
    private fun buildValueHolders(dataJsonArray: JSONArray): TableCardData {
        val head = mutableListOf<ColumnHeader>()
        val body = mutableListOf<List<TableCell>>()
        // An empty array, like a null dataSourceNode below, yields an empty head and body, which
        // BuildCardView shows as the empty card.
        if (dataJsonArray.length() <= 0) {
            return TableCardData(head, body)
        }
        dataSourceNode?.let { data ->
            val varName = data.varName
            val query = data.queryNode?.query
            // The non-null assertion throws if firstJsonObject returns null. Header names are
            // resolved once, against this first row only.
            val firstArg = dataJsonArray.firstJsonObject()!!

            val actualColumnName1 = TypedLabel.fromTemplate(firstArg, columnName1, varName, query)
            val actualColumnName2 = TypedLabel.fromTemplate(firstArg, columnName2, varName, query)
            val actualColumnName3 = TypedLabel.fromTemplate(firstArg, columnName3, varName, query)
            val actualColumnName4 = TypedLabel.fromTemplate(firstArg, columnName4, varName, query)
            val actualColumnName5 = TypedLabel.fromTemplate(firstArg, columnName5, varName, query)
            val actualColumnName6 = TypedLabel.fromTemplate(firstArg, columnName6, varName, query)
            val actualColumnName7 = TypedLabel.fromTemplate(firstArg, columnName7, varName, query)
            // Which columns got a header in row 0; every row then has a cell for each of them.
            val shownColumns = BooleanArray(8)

            for (i in 0 until dataJsonArray.length()) {
                val row = dataJsonArray.getJSONObject(i)
                val rowData = mutableListOf<TableCell>()

                // Values are resolved for each row, against that row's own JSON object.
                val actualColumnValue1 = TypedLabel.fromTemplate(row, columnValue1, varName, query)
                val actualColumnValue2 = TypedLabel.fromTemplate(row, columnValue2, varName, query)
                val actualColumnValue3 = TypedLabel.fromTemplate(row, columnValue3, varName, query)
                val actualColumnValue4 = TypedLabel.fromTemplate(row, columnValue4, varName, query)
                val actualColumnValue5 = TypedLabel.fromTemplate(row, columnValue5, varName, query)
                val actualColumnValue6 = TypedLabel.fromTemplate(row, columnValue6, varName, query)
                val actualColumnValue7 = TypedLabel.fromTemplate(row, columnValue7, varName, query)

                // Headers are decided only on row 0, so later rows cannot add or remove columns. A
                // later row with a null value for a shown column gets an empty label instead of
                // losing the cell.
                if (i == 0) {
                    // Column 1 gets a header even when its name is null or empty, falling back to
                    // an empty TypedLabel.
                    head.add(ColumnHeader.SpecialHead(actualColumnName1 ?: TypedLabel()))
                    checkName(actualColumnName2, actualColumnValue2) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[2] = true
                    }
                    checkName(actualColumnName3, actualColumnValue3) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[3] = true
                    }
                    checkName(actualColumnName4, actualColumnValue4) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[4] = true
                    }
                    checkName(actualColumnName5, actualColumnValue5) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[5] = true
                    }
                    checkName(actualColumnName6, actualColumnValue6) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[6] = true
                    }
                    checkName(actualColumnName7, actualColumnValue7) {
                        head.add(ColumnHeader.Head(it))
                        shownColumns[7] = true
                    }
                }

                // Cells are added in the same order as the headers, so cell index i sits under
                // head index i. Each cell keeps the whole row object, which is what the row click
                // handler receives.
                rowData.add(TableCell(actualColumnValue1 ?: TypedLabel(), row))
                if (shownColumns[2]) {
                    rowData.add(TableCell(actualColumnValue2 ?: TypedLabel(), row))
                }
                if (shownColumns[3]) {
                    rowData.add(TableCell(actualColumnValue3 ?: TypedLabel(), row))
                }
                if (shownColumns[4]) {
                    rowData.add(TableCell(actualColumnValue4 ?: TypedLabel(), row))
                }
                if (shownColumns[5]) {
                    rowData.add(TableCell(actualColumnValue5 ?: TypedLabel(), row))
                }
                if (shownColumns[6]) {
                    rowData.add(TableCell(actualColumnValue6 ?: TypedLabel(), row))
                }
                if (shownColumns[7]) {
                    rowData.add(TableCell(actualColumnValue7 ?: TypedLabel(), row))
                }
                body.add(rowData)

            }


        }
        return TableCardData(head, body)
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val context = LocalContext.current
        // The state is destructured into a status code and the row array. Only codes 1, 3 and 4
        // render something; any other code draws nothing.
        val (status, jsonArray) = jsonDataState.collectAsState().value
        when (status) {
            1 -> PreviewTableCard()
            3 -> {
                EmptyTableCard()
            }

            4 -> {
                // The builder runs through cacheInNode with the current array passed in, the same
                // call that exportToExcel makes.
                val inner: TableCardData = cacheInNode(jsonArray) {
                    buildValueHolders(jsonArray)
                }
                // The table is shown only when there is at least one row, row 0's cell count
                // matches the header count, and there is more than one header. That means column 1
                // plus at least one of columns 2 to 7; otherwise the empty card is drawn.
                if (!(inner.body.isNotEmpty() && inner.head.isNotEmpty() && inner.body[0].size == inner.head.size && inner.head.size > 1)
                ) {
                    EmptyTableCard()
                } else {
                    TableCard(
                        tableData = inner,
                        clickEnable = this.enableClick(),
                        isEmptyCard = false,
                        needShowFoldCard = viewModel.isNonModule,
                        onRowCellClick = { itemData: JSONObject -> performClick(context, itemData) }
                    )
                }
            }

            else -> {
                // ignore
            }

        }
    }

    @Composable
    override fun BuildDivider() {
        cardDivider(horizontalPadding = 0.dp)
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String {
        return "TableCard"
    }

    override val cnName: String get() {
        return "表格卡片"
    }

    /**
     * Writes the same table data the card shows: headers go on the row from sheet.nextWriteRow(),
     * and each body row goes below it. Example: if nextWriteRow() returns 5 and there are two data
     * rows, headers land on row 5 and cells on rows 6 and 7, each row starting at column 0. The
     * all flag is not read.
     */
    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, all: Boolean) {
        // Reads the state's current value directly and ignores the status part, so export goes
        // ahead whatever the status is.
        val (_, jsonData) = jsonDataState.value
        val inner: TableCardData = cacheInNode(jsonData) {
            buildValueHolders(jsonData)
        }
        // Nothing is written when the built data has no columns.
        if (inner.columnCount <= 0) {
            return
        }
        val format = workBook.createDefaultFormat()

        // rows holds the header row and is incremented before each body row is written.
        var rows = 0
        sheet.nextWriteRow().let { rows = it }
        var cols: Int
        cols = 0
        val columnHead = inner.head
        for (head in columnHead) {

            // Only header labels get the default format; body cells are written without one.
            writeLabelToSheet(workBook, rows, cols, head.name, format)
            cols++
        }
        inner.body.forEach { row ->
            rows++
            var cols = 0
            // A fresh cols declared inside the lambda shadows the outer counter, so each body row
            // restarts at column 0.
            row.forEach { cell ->
                writeLabelToSheet(workBook, rows, cols, cell.value)
                cols++
            }
        }
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    override fun cloneNode(): CardNode {
        return this
    }
}
