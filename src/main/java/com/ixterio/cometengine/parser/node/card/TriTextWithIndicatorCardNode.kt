/*
 * Holds the parts of one card as nullable child widget nodes and passes itself to a Compose card
 * component for drawing. Children arrive one at a time through addWidgetNode, which sorts each
 * child into a field by its runtime type and then by its name. The field-by-field constructor is
 * used when cloning. A part whose name matched nothing stays null. cloneNode copies every child,
 * along with the card's data source and position, into a new instance.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.ImageHListNode
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.TextJoinedNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.TriTextWithIndicatorCard
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import org.xml.sax.Attributes
import unnamed.AppWidgetDimens

@Keep
class TriTextWithIndicatorCardNode(attributes: Attributes?) : CardNode(attributes) {
    var iconNode: ImageNode? = null
    var titleNode: TextNode? = null
    var contentNode: TextNode? = null

    var imageHListNode: ImageHListNode? = null
    var indicatorNode: TextNode? = null
    var indicatorLabelNode: TextNode? = null
    var footer1Node: TextNode? = null
    var footer2Node: TextJoinedNode? = null

    /**
     * Builds a card with no attributes by delegating to the primary constructor with null, then
     * assigns each part. cloneNode uses it to pass in the copied children.
     */
    constructor(
        iconNode: ImageNode?,
        titleNode: TextNode?,
        contentNode: TextNode?,
        imageHListNode: ImageHListNode?,
        indicatorNode: TextNode?,
        indicatorLabelNode: TextNode?,
        footer1Node: TextNode?,
        footer2Node: TextJoinedNode?
    ) : this(null) {
        this.iconNode = iconNode
        this.titleNode = titleNode
        this.contentNode = contentNode
        this.imageHListNode = imageHListNode
        this.indicatorNode = indicatorNode
        this.indicatorLabelNode = indicatorLabelNode
        this.footer1Node = footer1Node
        this.footer2Node = footer2Node
    }

    override fun tagName(): String = "TriTextWithIndicatorCard"

    override val cnName: String get() = "流水卡片"

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        TriTextWithIndicatorCard(node = this)
    }

    /**
     * Draws the divider below this card with AppWidgetDimens.totalPadding as its horizontal
     * padding.
     */
    @Composable
    override fun BuildDivider() {
        cardDivider(horizontalPadding = AppWidgetDimens.totalPadding)
    }

    /**
     * Routes a child by runtime type first, then by exact name. TextNode accepts indicatorLabel,
     * indicator, footer1, title and content; TextJoinedNode accepts footer2; ImageNode accepts
     * icon; ImageHListNode accepts images. Any other type or name is ignored. A later child with
     * the same name replaces the earlier one, so two title nodes leave only the second.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
        if (widgetNode is TextNode) {
            when (widgetNode.name) {
                "indicatorLabel" -> {
                    indicatorLabelNode = widgetNode
                }

                "indicator" -> {
                    indicatorNode = widgetNode

                }

                "footer1" -> {
                    footer1Node = widgetNode

                }

                "title" -> {
                    titleNode = widgetNode

                }

                "content" -> {
                    contentNode = widgetNode
                }
                else -> {}
            }
        } else if (widgetNode is TextJoinedNode) {
            when (widgetNode.name) {
                "footer2" -> {
                    footer2Node = widgetNode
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
        } else if (widgetNode is ImageHListNode) {
            when (widgetNode.name) {
                "images" -> {
                    imageHListNode = widgetNode
                }
                else -> {}
            }
        }
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, writeHeader: Boolean) {

    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    /**
     * Each non-null child is replaced by its own cloneNode() result, and a null part stays null in
     * the copy.
     */
    override fun cloneNode(): TriTextWithIndicatorCardNode {
        val clonedNode =
            TriTextWithIndicatorCardNode(
                iconNode?.cloneNode(),
                titleNode?.cloneNode(),
                contentNode?.cloneNode(),
                imageHListNode?.cloneNode(),
                indicatorNode?.cloneNode(),
                indicatorLabelNode?.cloneNode(),
                footer1Node?.cloneNode(),
                footer2Node?.cloneNode(),
            )
        // dataSourceNode and position are assigned as they are rather than passed through
        // cloneNode.
        clonedNode.dataSourceNode = dataSourceNode
        clonedNode.position = position

        return clonedNode
    }

    companion object {
        const val TAG = "TriTextWithIndicatorCardNode"
    }
}
