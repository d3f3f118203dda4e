/*
 * Represents a title card built from parsed XML attributes. It keeps one title text widget, shows
 * it through TitleCard with the card's raw style attribute, and passes that same widget to the
 * export data and to a spreadsheet row.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.TitleCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes

@Keep
class TitleCardNode(attributes: Attributes) : CardNode(attributes) {

    val style = getAttribute("style")
    var titleNode: TextNode? = null

    override fun addWidgetNode(widgetNode: WidgetNode) {
        // Only a TextNode named "title" is kept and any other widget is dropped; if several match,
        // the last one added wins, so titleNode stays null when none match.
        if (widgetNode is TextNode && widgetNode.name == "title") {
            titleNode = widgetNode
        }
    }

    override fun tagName(): String {
        return "TitleCard"
    }

    override val cnName: String get() {
        return "标题卡片"
    }

    override fun cloneNode(): CardNode {
        return this
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        TitleCard(title = getValue(titleNode), style)
    }

    @Composable
    override fun BuildDivider() {
        // The divider is drawn only when listPosition is not -1.
        if (listPosition != -1) {
            cardDivider()
        }
    }

    override fun fillExportData() {
        fillTextNodeData(titleNode)
    }

    /**
     * The title goes in column 0 of the sheet's next write row; exportFlag is not read here.
     */
    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, exportFlag: Boolean) {
        val fmt = workBook.createFormat(true)
        writeNodeToSheet(workBook, sheet.nextWriteRow(), 0, titleNode, fmt)
    }
}
