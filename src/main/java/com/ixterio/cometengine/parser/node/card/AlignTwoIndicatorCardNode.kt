/*
 * Models a card with a title and two label/value indicator pairs, each held as a TextNode. The
 * nodes come from addWidgetNode by their name or from the secondary constructor. BuildCardView
 * passes the whole node to AlignTwoIndicatorCard for display. exportToExcel writes an optional
 * label row and then a value row to a sheet, leaving out an indicator pair whose label and value
 * are both empty.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.AlignTwoIndicatorCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.createDefaultFormat
import unnamed.isNodeNotEmpty

@Keep
class AlignTwoIndicatorCardNode(attributes: Attributes?) : CardNode(attributes) {

    /**
     * Stays null until addWidgetNode receives a TextNode named "title" or the secondary
     * constructor sets it; every reader uses a null-safe access.
     */
    var titleNode: TextNode? = null

    /**
     * Delegates with null attributes, so this instance gets no parsed XML attributes and is built
     * only from the given children; cloneNode relies on it.
     */
    constructor(
        titleNode: TextNode?,
        indicator1LabelNode: TextNode?,
        indicator1ValueNode: TextNode?,
        indicator2LabelNode: TextNode?,
        indicator2ValueNode: TextNode?
    ) : this(null) {
        this.titleNode = titleNode
        this.indicator1LabelNode = indicator1LabelNode
        this.indicator1ValueNode = indicator1ValueNode
        this.indicator2LabelNode = indicator2LabelNode
        this.indicator2ValueNode = indicator2ValueNode
    }

    var indicator1LabelNode: TextNode? = null
    var indicator1ValueNode: TextNode? = null
    var indicator2LabelNode: TextNode? = null
    var indicator2ValueNode: TextNode? = null

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        AlignTwoIndicatorCard(node = this)
    }

    @Composable
    override fun BuildDivider() {
        // The divider is drawn only when listPosition is not -1.
        if (listPosition != -1) {
            cardDivider()
        }
    }

    /**
     * Only TextNode children are kept, chosen by exact name; other widgets and unknown names are
     * ignored silently. A second node with the same name replaces the first.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode) {
            when (widgetNode.name) {
                "title" -> titleNode = widgetNode
                "indicator1Label" -> indicator1LabelNode = widgetNode
                "indicator1Value" -> indicator1ValueNode = widgetNode
                "indicator2Label" -> indicator2LabelNode = widgetNode
                "indicator2Value" -> indicator2ValueNode = widgetNode
            }
        }
    }

    /**
     * Text children are cloned, but dataSourceNode and position are assigned as they are rather
     * than copied; the clone gets its attributes from the null-attribute constructor.
     */
    override fun cloneNode(): AlignTwoIndicatorCardNode {

        val cardNode = AlignTwoIndicatorCardNode(
            titleNode = titleNode?.cloneNode(),
            indicator1LabelNode = indicator1LabelNode?.cloneNode(),
            indicator1ValueNode = indicator1ValueNode?.cloneNode(),
            indicator2LabelNode = indicator2LabelNode?.cloneNode(),
            indicator2ValueNode = indicator2ValueNode?.cloneNode()
        )
        cardNode.dataSourceNode = dataSourceNode
        cardNode.position = position
        return cardNode
    }

    override fun tagName(): String {
        return "AlignTwoIndicatorCard"
    }

    override val cnName: String get() {
        return "表头卡片"
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, exportLabel: Boolean) {
        var writeRow = sheet.nextWriteRow()
        // An indicator is exported if either its label or its value is non-empty. With an empty
        // label and a value of "12", both the label cell and the value cell are still written.
        val displayIndicator1 = indicator1LabelNode.isNodeNotEmpty() || indicator1ValueNode.isNodeNotEmpty()

        val displayIndicator2 = indicator2LabelNode.isNodeNotEmpty() || indicator2ValueNode.isNodeNotEmpty()
        if (exportLabel) {
            val defaultFormat = workBook.createDefaultFormat()
            // Falls back to an empty cell when the title has no export label.
            val titleLabel = titleNode?.exportLabel?.relateColumnLabel ?: ""
            writeToSheet(workBook, writeRow, 0, titleLabel, defaultFormat)
            // Label cells take whatever column sheet.nextWriteColumn returns, while the title
            // label is fixed at column 0.
            if (displayIndicator1) {
                workBook.writeNodeToSheet(
                    writeRow,
                    sheet.nextWriteColumn(),
                    indicator1LabelNode,
                    defaultFormat
                )
            }
            if (displayIndicator2) {
                workBook.writeNodeToSheet(
                    writeRow,
                    sheet.nextWriteColumn(),
                    indicator2LabelNode,
                    defaultFormat
                )
            }
            // Moves to the next row so the values sit under their labels. With exportLabel true,
            // labels go in row r and values in row r+1; with it false, only the values row r is
            // written.
            writeRow++
        }
        // These value cells use the writeNodeToSheet overload without an explicit format, unlike
        // the label cells.
        workBook.writeNodeToSheet(writeRow, 0, titleNode)
        if (displayIndicator1) {
            workBook.writeNodeToSheet(writeRow, sheet.nextWriteColumn(), indicator1ValueNode)
        }
        if (displayIndicator2) {
            workBook.writeNodeToSheet(writeRow, sheet.nextWriteColumn(), indicator2ValueNode)
        }
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Hands all five text nodes, including null ones, to fillTextNodeData.
     */
    override fun fillExportData() {
        fillTextNodeData(
            titleNode,
            indicator1LabelNode,
            indicator1ValueNode,
            indicator2LabelNode,
            indicator2ValueNode
        )
    }
}
