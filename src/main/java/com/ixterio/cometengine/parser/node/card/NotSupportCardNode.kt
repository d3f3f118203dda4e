/*
 * Represents a card the engine has no dedicated display for: it shows an exception-style card with
 * a fixed tip message and the standard card divider. It ignores widget children, writes nothing on
 * Excel export and never reports card events. One shared instance is handed out through the
 * companion object.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel

@Keep
class NotSupportCardNode : CardNode(null) {

    companion object {
        /**
         * Created once when the companion initialises and returned by every
         * getNotSupportCardNode() call, so any state set on it is seen by every holder.
         */
        private val NOT_SUPPORT_CARD_NODE = NotSupportCardNode()

        fun getNotSupportCardNode() = NOT_SUPPORT_CARD_NODE
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        ExceptionCard(tipsMsg = "暂不支持该卡片展示")
    }

    @Composable
    override fun BuildDivider() {
        cardDivider()
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override val cnName: String get() = "不支持的卡片"

    /**
     * Widget children are dropped, so nothing parsed inside this card is kept.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, nextIndex: Boolean) {
    }

    /**
     * Returns false for both click and non-click events.
     */
    override fun isNeedReportCardEvent(clickEvent: Boolean): Boolean = false

    override fun tagName(): String = "NotSupportCard"

    /**
     * Returns the same object rather than a copy, in line with the single shared instance.
     */
    override fun cloneNode(): CardNode = this
}
