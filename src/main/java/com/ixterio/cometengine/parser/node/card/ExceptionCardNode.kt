/*
 * A card node built with no attributes that draws ExceptionCard with its tip message. It takes no
 * part in Excel export, card event reporting or child widgets, and it draws no divider.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

@Keep
class ExceptionCardNode(private val tipMsg: String = "") : CardNode(null) {
    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, withHeader: Boolean) {
        // not need export to excel
    }

    override val cnName: String get() {
        return "异常卡片"
    }

    /**
     * Returns the same instance, so every clone is this node and shares its tipMsg.
     */
    override fun cloneNode(): CardNode {
        return this
    }

    /**
     * Returns false for both click and non-click events, so no card event is reported.
     */
    override fun isNeedReportCardEvent(clickEvent: Boolean): Boolean {
        return false
    }

    override fun tagName(): String {
        return "ExceptionCard"
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun addWidgetNode(widgetNode: WidgetNode) {

    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        ExceptionCard(tipsMsg = tipMsg)
    }

    @Composable
    override fun BuildDivider() {

    }
}
