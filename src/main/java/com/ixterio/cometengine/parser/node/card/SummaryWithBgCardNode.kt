/*
 * Models a header card made of a background image URL, an optional title and three label/value
 * text indicators. Parsing passes child TextNodes to addWidgetNode, which stores each one in a
 * field chosen by its name. Rendering reads the hide-money and summary flows from the view model,
 * and a click toggles the hidden-money state. Export calls fillExportData before exportToExcel,
 * which writes an optional label row and then a value row. All six indicator fields must be
 * assigned, either by addWidgetNode or by the secondary constructor, before export, toString or
 * cloneNode runs.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.SummaryWithBgCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import org.xml.sax.Attributes
import unnamed.EventTracker
import unnamed.createDefaultFormat

@Keep
class SummaryWithBgCardNode(attributes: Attributes?) : CardNode(attributes) {
    /**
     * Read from the parsed attributes during construction; the secondary constructor overwrites it
     * after passing null attributes.
     */
    var bgImageURL: String = getAttribute("bgImageURL")

    /**
     * The only optional child: it is nullable, cloned with a safe call, and its label cell falls
     * back to an empty string.
     */
    var titleNode: TextNode? = null

    /**
     * Being lateinit, reading any of these six before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var indicator1LabelNode: TextNode
    lateinit var indicator1ValueNode: TextNode
    lateinit var indicator2LabelNode: TextNode
    lateinit var indicator2ValueNode: TextNode
    lateinit var indicator3LabelNode: TextNode
    lateinit var indicator3ValueNode: TextNode

    /**
     * Left empty, so no divider is drawn for this card.
     */
    @Composable
    override fun BuildDivider() {
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val hideMoney = viewModel.hideMoney.collectAsState().value
        val summary = viewModel.summaryFlow.collectAsState().value
        // Only a CulViewModel lets summary.isShow drive the replace-picture button; any other view
        // model always passes false.
        val bottomHidden = if (viewModel is CulViewModel) summary.isShow else false
        SummaryWithBgCard(
            hideMoney,
            cardNode = this,
            summaryData = summary,
            showReplacePicBtn = bottomHidden,
        ) {
            // The lambda receives the new hidden state as it; nothing happens unless enableClick()
            // is true.
            if (enableClick()) {
                val label = "账本首页_头图卡片_金额_${if (it) "隐藏" else "展示"}"
                // Only report the click when event tracking is enabled
                if (viewModel.repoConfig.getRepo().enableClickEvent) {
                    EventTracker.logClick(label)
                }
                // The hidden-money state is updated whether or not the click was reported.
                viewModel.setHideMoney(it)
            }
        }
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override val cnName: String get() = "头图卡片"

    override fun addWidgetNode(widgetNode: WidgetNode) {
        // Widgets that are not TextNodes, and names outside the seven handled here, are ignored. A
        // repeated name replaces the node stored earlier.
        when (widgetNode) {
            is TextNode -> {
                when (widgetNode.name) {
                    "title" -> {
                        titleNode = widgetNode
                    }
                    "indicator1Label" -> {
                        indicator1LabelNode = widgetNode
                    }
                    "indicator1Value" -> {
                        indicator1ValueNode = widgetNode
                    }
                    "indicator2Label" -> {
                        indicator2LabelNode = widgetNode
                    }
                    "indicator2Value" -> {
                        indicator2ValueNode = widgetNode
                    }
                    "indicator3Label" -> {
                        indicator3LabelNode = widgetNode
                    }
                    "indicator3Value" -> {
                        indicator3ValueNode = widgetNode
                    }
                }
            }
        }
    }

    override fun fillExportData() {
        // Passes the title, which may be null, and the six indicator nodes; any unassigned
        // indicator throws here.
        fillTextNodeData(
            titleNode,
            indicator1LabelNode,
            indicator1ValueNode,
            indicator2LabelNode,
            indicator2ValueNode,
            indicator3LabelNode,
            indicator3ValueNode,
        )
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, nextIndex: Boolean) {
        // Worked example: if nextWriteRow() returns 5 and nextIndex is true, titleWriteRow becomes
        // 6, so labels go to row 5 and values to row 6. If nextIndex is false, the values go to
        // row 5 and no label row is written.
        var titleWriteRow: Int = sheet.nextWriteRow()
        if (nextIndex) {
            val format = workBook.createDefaultFormat()
            //写label
            titleWriteRow++
            writeToSheet(workBook, titleWriteRow - 1, 0, titleNode?.exportLabel?.relateColumnLabel ?: "", format)
            writeNodeToSheet(workBook, titleWriteRow - 1, sheet.nextWriteColumn(), indicator1LabelNode, format)
            writeNodeToSheet(workBook, titleWriteRow - 1, sheet.nextWriteColumn(), indicator2LabelNode, format)
            writeNodeToSheet(workBook, titleWriteRow - 1, sheet.nextWriteColumn(), indicator3LabelNode, format)
        }
        // The value row is written without the format used for the label row.
        writeNodeToSheet(workBook, titleWriteRow, 0, titleNode)
        writeNodeToSheet(workBook, titleWriteRow, sheet.nextWriteColumn(), indicator1ValueNode)
        writeNodeToSheet(workBook, titleWriteRow, sheet.nextWriteColumn(), indicator2ValueNode)
        writeNodeToSheet(workBook, titleWriteRow, sheet.nextWriteColumn(), indicator3ValueNode)
    }

    override fun tagName(): String = "SummaryWithBgCard"

    override fun toString(): String {
        // titleNode is left out; printing an unassigned indicator throws.
        return "SummaryWithBgCardNode(bgImageURL='$bgImageURL', indicator1LabelNode=$indicator1LabelNode, indicator1ValueNode=$indicator1ValueNode, indicator2LabelNode=$indicator2LabelNode, indicator2ValueNode=$indicator2ValueNode, indicator3LabelNode=$indicator3LabelNode, indicator3ValueNode=$indicator3ValueNode)"
    }

    /**
     * Used by cloneNode. It starts from null attributes and then assigns every field directly.
     */
    constructor(
        bgImageURL: String,
        titleNode: TextNode?,
        indicator1LabelNode: TextNode,
        indicator1ValueNode: TextNode,
        indicator2LabelNode: TextNode,
        indicator2ValueNode: TextNode,
        indicator3LabelNode: TextNode,
        indicator3ValueNode: TextNode,
    ) : this(null) {
        this.bgImageURL = bgImageURL
        this.titleNode = titleNode
        this.indicator1LabelNode = indicator1LabelNode
        this.indicator1ValueNode = indicator1ValueNode
        this.indicator2LabelNode = indicator2LabelNode
        this.indicator2ValueNode = indicator2ValueNode
        this.indicator3LabelNode = indicator3LabelNode
        this.indicator3ValueNode = indicator3ValueNode
    }

    override fun cloneNode(): SummaryWithBgCardNode {
        // Each child node is copied with its own cloneNode.
        val summaryWithBgCardNode = SummaryWithBgCardNode(
            bgImageURL,
            titleNode?.cloneNode(),
            indicator1LabelNode.cloneNode(),
            indicator1ValueNode.cloneNode(),
            indicator2LabelNode.cloneNode(),
            indicator2ValueNode.cloneNode(),
            indicator3LabelNode.cloneNode(),
            indicator3ValueNode.cloneNode()
        )
        // dataSourceNode and position are assigned from this node rather than cloned.
        summaryWithBgCardNode.dataSourceNode = dataSourceNode
        summaryWithBgCardNode.position = position
        return summaryWithBgCardNode
    }
}
