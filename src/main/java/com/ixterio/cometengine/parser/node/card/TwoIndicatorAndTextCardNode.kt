/*
 * Holds a card built from an icon, a title, a subtitle and two indicator value/label pairs, filled
 * from parsed child widgets and drawn by a Compose card component. addWidgetNode sorts incoming
 * children into the seven fields by type and name. fillExportData hands the six text parts to
 * fillTextNodeData, and exportToExcel writes them as one spreadsheet row, or as a header row plus
 * a value row. The title always goes to column 0, while the subtitle and each indicator get a
 * column only when they have content, so cards with different optional parts can write rows of
 * different widths. cloneNode copies every child along with the data source and position.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.TwoIndicatorAndTextCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.AppWidgetDimens
import unnamed.TextNodeUtils
import unnamed.createDefaultFormat

@Keep
class TwoIndicatorAndTextCardNode(attributes: Attributes?) : CardNode(attributes) {
    var iconNode: ImageNode? = null
    var titleNode: TextNode? = null
    var subTitleNode: TextNode? = null
    var indicator1Node: TextNode? = null
    var indicator1LabelNode: TextNode? = null
    var indicator2Node: TextNode? = null
    var indicator2LabelNode: TextNode? = null

    /**
     * Delegates to the primary constructor with null attributes, then assigns each part. cloneNode
     * uses it to build the copy.
     */
    constructor(
        iconNode: ImageNode?,
        titleNode: TextNode?,
        subTitleNode: TextNode?,
        indicator1Node: TextNode?,
        indicator1LabelNode: TextNode?,
        indicator2Node: TextNode?,
        indicator2LabelNode: TextNode?
    ) : this(null) {
        this.iconNode = iconNode
        this.titleNode = titleNode
        this.subTitleNode = subTitleNode
        this.indicator1Node = indicator1Node
        this.indicator1LabelNode = indicator1LabelNode
        this.indicator2Node = indicator2Node
        this.indicator2LabelNode = indicator2LabelNode
    }

    override fun tagName(): String = "TwoIndicatorAndTextCard"

    override val cnName: String get() = "统计卡片"

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        TwoIndicatorAndTextCard(node = this)
    }

    @Composable
    override fun BuildDivider() {
        cardDivider(horizontalPadding = AppWidgetDimens.totalPadding)
    }

    /**
     * Matching is by exact, case-sensitive name. A TextNode named "subtitle" fills subTitleNode,
     * but one named "subTitle" is ignored, as is any unknown name or any type other than TextNode
     * or ImageNode. A repeated name replaces the earlier node.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode) {
            when (widgetNode.name) {
                "indicator1Label" -> {
                    indicator1LabelNode = widgetNode
                }

                "indicator2Label" -> {
                    indicator2LabelNode = widgetNode

                }

                "indicator1" -> {
                    indicator1Node = widgetNode

                }

                "indicator2" -> {
                    indicator2Node = widgetNode
                }

                "title" -> {
                    titleNode = widgetNode
                }

                "subtitle" -> {
                    subTitleNode = widgetNode
                }

                else -> {}
            }
        } else if (widgetNode is ImageNode) {
            when (widgetNode.name) {
                "icon" -> {
                    iconNode = widgetNode
                }

                else -> {}
            }
        }
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, writeHeader: Boolean) {
        // The row is taken once and reused for every column this card writes.
        val row = sheet.nextWriteRow()

        // These three flags are computed once and drive both the header row and the value row, so
        // each value column matches its header column.
        val hasSubTitle = TextNodeUtils.hasContent(subTitleNode)
        // An indicator counts as present if either its value or its label has content. For
        // example, an empty indicator1 with a non-empty label still gets a column.
        val hasIndicator1 =
            TextNodeUtils.hasContent(indicator1Node) || TextNodeUtils.hasContent(indicator1LabelNode)
        val hasIndicator2 =
            TextNodeUtils.hasContent(indicator2Node) || TextNodeUtils.hasContent(indicator2LabelNode)

        // With a header, the column labels take the first row and the values go below it
        if (writeHeader) {
            // Title and subtitle headers come from each node's exportLabel.relateColumnLabel,
            // falling back to an empty string if any link is null. Indicator headers are written
            // from the label nodes themselves.
            val format = workBook.createDefaultFormat()
            val fieldTitle = titleNode?.exportLabel?.relateColumnLabel.orEmpty()
            val fieldSubTitle = subTitleNode?.exportLabel?.relateColumnLabel.orEmpty()

            // Example: with no subtitle, indicator1 present and indicator2 absent, the title
            // header goes to column 0 and indicator1's label goes to the column nextWriteColumn
            // returns; indicator2 gets no column.
            writeToSheet(workBook, row, 0, fieldTitle, format)
            if (hasSubTitle) {
                writeToSheet(workBook, row, sheet.nextWriteColumn(), fieldSubTitle, format)
            }
            if (hasIndicator1) {
                writeNodeToSheet(
                    workBook,
                    row,
                    sheet.nextWriteColumn(),
                    indicator1LabelNode,
                    format
                )
            }
            if (hasIndicator2) {
                writeNodeToSheet(
                    workBook,
                    row,
                    sheet.nextWriteColumn(),
                    indicator2LabelNode,
                    format
                )
            }
            // Values go one row below the headers and follow the same flag sequence, with columns
            // again taken from nextWriteColumn.
            val writeRow = row + 1
            writeNodeToSheet(workBook, writeRow, 0, titleNode)
            if (hasSubTitle) {
                writeNodeToSheet(workBook, writeRow, sheet.nextWriteColumn(), subTitleNode)
            }
            if (hasIndicator1) {
                writeNodeToSheet(workBook, writeRow, sheet.nextWriteColumn(), indicator1Node)
            }
            if (hasIndicator2) {
                writeNodeToSheet(workBook, writeRow, sheet.nextWriteColumn(), indicator2Node)
            }

        } else {
            // Without a header, the values fill the single row taken above, in the same column
            // order.
            writeNodeToSheet(workBook, row, 0, titleNode)
            if (hasSubTitle) {
                writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), subTitleNode)
            }
            if (hasIndicator1) {
                writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator1Node)
            }
            if (hasIndicator2) {
                writeNodeToSheet(workBook, row, sheet.nextWriteColumn(), indicator2Node)
            }

        }

    }

    /**
     * Only the six text parts are passed on; exportToExcel never reads iconNode.
     */
    override fun fillExportData() {
        fillTextNodeData(
            titleNode,
            subTitleNode,
            indicator1Node,
            indicator1LabelNode,
            indicator2Node,
            indicator2LabelNode
        )
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Each non-null child is replaced by its cloneNode() result, and a null part stays null.
     */
    override fun cloneNode(): TwoIndicatorAndTextCardNode {
        val clonedNode = TwoIndicatorAndTextCardNode(
            iconNode?.cloneNode(),
            titleNode?.cloneNode(),
            subTitleNode?.cloneNode(),
            indicator1Node?.cloneNode(),
            indicator1LabelNode?.cloneNode(),
            indicator2Node?.cloneNode(),
            indicator2LabelNode?.cloneNode(),
        )
        // dataSourceNode and position are assigned directly rather than cloned.
        clonedNode.dataSourceNode = dataSourceNode
        clonedNode.position = position
        return clonedNode
    }

    /**
     * Prints the seven parts but leaves out position and dataSourceNode.
     */
    override fun toString(): String {
        return "TwoIndicatorAndTextCardNode(iconNode=$iconNode, titleNode=$titleNode, subTitleNode=$subTitleNode, indicator1Node=$indicator1Node, indicator2Node=$indicator2Node, indicator1LabelNode=$indicator1LabelNode, indicator2LabelNode=$indicator2LabelNode)"
    }
}
