/*
 * Models a budget card parsed from a BarWithIndicatorCard tag. Up to six TextNodes supply the
 * title, subtitle, two indicators and their labels; they are set by name through addWidgetNode or
 * passed to the secondary constructor. Composable code renders the card through
 * BarWithIndicatorCard and derives a Progress from whichever node value reads as a percentage. The
 * same nodes feed Excel export, which writes an optional label row followed by a value row.
 * cloneNode rebuilds the card from cloneNode copies of each child and carries over the data source
 * and position.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.BarWithIndicatorCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import java.util.regex.Pattern
import org.xml.sax.Attributes
import unnamed.AppWidgetDimens
import unnamed.Progress
import unnamed.createDefaultFormat

/**
 * 预算卡片，对应 BarWithIndicatorCard 标签
 */
@Keep
class BarWithIndicatorCardNode(
    attributes: Attributes?,
) : CardNode(attributes) {

    /**
     * Each slot stays null until a TextNode with the matching name is added; export falls back to
     * an empty label string when titleNode or subTitleNode is null.
     */
    var titleNode: TextNode? = null
    var subTitleNode: TextNode? = null
    var indicator1Node: TextNode? = null
    var indicator2Node: TextNode? = null
    var indicator1LabelNode: TextNode? = null
    var indicator2LabelNode: TextNode? = null


    /**
     * Used by cloneNode: attributes are null, so the card is built only from the given nodes.
     */
    constructor(
        titleNode: TextNode?,
        subTitleNode: TextNode?,
        indicator1Node: TextNode?,
        indicator2Node: TextNode?,
        indicator1LabelNode: TextNode?,
        indicator2LabelNode: TextNode?,
    ) : this(attributes = null) {
        this.titleNode = titleNode
        this.subTitleNode = subTitleNode
        this.indicator1Node = indicator1Node
        this.indicator2Node = indicator2Node
        this.indicator1LabelNode = indicator1LabelNode
        this.indicator2LabelNode = indicator2LabelNode
    }


    @Composable
    private fun getProgress(nodes: Array<WidgetNode?>): Pair<Float, String> {
        // When no value matches, these defaults are returned, giving 0f and an empty column name.
        var colName = ""
        var progress = 0f
        // getValue is composable, so the values are read before the try block.
        val values = nodes.filterNotNull().map { it to getValue(it) }
        // Any exception stops the scan and keeps whatever the last earlier match had set.
        try {
            // matches() requires the whole value to fit: digits, optionally a dot with one to
            // three digits, then a percent sign, so "45.5%" passes while "45.5 %" or "-3%" do not.
            val regex = "^(\\d+(\\.\\d\\d?\\d?)?)%"
            val p = Pattern.compile(regex)

            // the last node whose value looks like a percentage wins
            for ((node, value) in values) {
                if (p.matcher(value).matches()) {
                    // Drops the trailing percent sign and keeps at most five characters: "45.5%"
                    // becomes 45.5 and "100%" becomes 100, while "12.345%" is cut to "12.34".
                    progress = value
                        .substring(0, if (value.length > 5) 5 else value.length - 1)
                        .toFloat()
                    // Records the matching node's column name so the public getProgress can tell
                    // which kind of percentage was found.
                    colName = node.column?.name ?: ""
                }
            }
        } catch (e: Throwable) {
            // ignore parse error
        }
        return progress to colName
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        BarWithIndicatorCard(this, listPosition)
    }

    @Composable
    override fun BuildDivider() {
        // The horizontal padding is mediumPadding plus a further 64dp (56dp + 8dp).
        cardDivider(
            horizontalPadding = (
                AppWidgetDimens.mediumPadding +
                56.dp + 8.dp
                )
        )
    }

    /**
     * Non-TextNodes and unrecognised names are ignored; a second node with the same name replaces
     * the first.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode) {
            when (widgetNode.name) {
                "subtitle" -> subTitleNode = widgetNode
                "title" -> titleNode = widgetNode
                "indicator1Label" -> indicator1LabelNode = widgetNode
                "indicator1" -> indicator1Node = widgetNode
                "indicator2" -> indicator2Node = widgetNode
                "indicator2Label" -> indicator2LabelNode = widgetNode
                else -> return
            }
        }
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, exportName: Boolean) {

        // With exportName, a header row is written at this row and the values go on the next;
        // otherwise the values go straight onto this row.
        var row = sheet.nextWriteRow()
        val hasIndicator2Label = indicator2LabelNode == null
        if (exportName) {
            val columnFormat = workBook.createDefaultFormat()
            writeToSheet(
                workBook, row, 0,
                titleNode?.exportLabel?.relateColumnLabel ?: "",
                columnFormat
            )

            // label
            if (!hasIndicator2Label) {
                // Reached when indicator2LabelNode is set: the header cells take the two label
                // nodes' own values.
                writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator1LabelNode, columnFormat)
                writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator2LabelNode, columnFormat)
            } else {
                // Without an indicator2 label node, the indicator headers fall back to each
                // indicator's relateColumnLabel, or an empty string.
                val indicator1Label = indicator1Node?.exportLabel?.relateColumnLabel ?: ""
                val indicator2Label = indicator2Node?.exportLabel?.relateColumnLabel ?: ""
                writeToSheet(workBook, row, sheet.nextWriteColumn(), indicator1Label, columnFormat)
                writeToSheet(workBook, row, sheet.nextWriteColumn(), indicator2Label, columnFormat)
            }

            val subTitleLabel = subTitleNode
                ?.exportLabel?.relateColumnLabel ?: ""
            writeToSheet(workBook, row, sheet.nextWriteColumn(), subTitleLabel, columnFormat)
            row++

        }

        // The value row mirrors the header order: title at column 0, then indicator1, indicator2
        // and subtitle in the columns handed out by nextWriteColumn. Label nodes are not written
        // here.
        writeNodeToSheet(workBook, row, 0, titleNode)
        writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator1Node)
        writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator2Node)

        writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), subTitleNode)
    }

    /**
     * All six nodes are filled, including both label nodes, because exportToExcel reads the label
     * nodes' values.
     */
    override fun fillExportData() {
        fillTextNodeData(
            titleNode, subTitleNode,
            indicator1Node, indicator2Node,
            indicator1LabelNode, indicator2LabelNode
        )
    }

    override val cnName: String
        get() = "预算卡片"


    override fun tagName() = "BarWithIndicatorCard"


    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Child nodes are cloned one by one, while dataSourceNode is assigned by reference, so the
     * clone and the original point at the same data source object.
     */
    override fun cloneNode() = BarWithIndicatorCardNode(
        titleNode = titleNode?.cloneNode(),
        subTitleNode = subTitleNode?.cloneNode(),
        indicator1Node = indicator1Node?.cloneNode(),
        indicator2Node = indicator2Node?.cloneNode(),
        indicator1LabelNode = indicator1LabelNode?.cloneNode(),
        indicator2LabelNode = indicator2LabelNode?.cloneNode()
    ).also {
        it.dataSourceNode = dataSourceNode
        it.position = position
    }

    @Composable
    fun getProgress(): Progress {
        // Order matters because later matches override earlier ones: indicator1 wins over
        // indicator2, which wins over the subtitle and title.
        val dataSet = arrayOf<WidgetNode?>(titleNode, subTitleNode, indicator2Node, indicator1Node)
        val (progress, colName) = getProgress(dataSet)

        // Only these two exact column names set the flags; any other column, including the empty
        // name when nothing matched, leaves both false.
        val execution = colName == "execution_percentage_expense"
        val collection = colName == "execution_percentage_income"

        return Progress(progress, execution, collection)
    }
}
