/*
 * Builds sample bar-with-indicator card nodes. Each builder starts from a new empty node and adds
 * text widgets keyed by slot name, so every call returns a separate node. The samples differ in
 * which slots are filled and how long the title is, covering full, labeled, one-indicator,
 * no-subtitle and title-with-subtitle layouts.
 */
package unnamed

import com.ixterio.cometengine.parser.node.card.BarWithIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode

import org.xml.sax.helpers.AttributesImpl

object BarWithIndicatorCardSamples {

    fun createEmptyNode(): BarWithIndicatorCardNode {
        // Empty attributes mean nothing comes from markup, and all sample content arrives through
        // addWidgetNode.
        return BarWithIndicatorCardNode(AttributesImpl())
    }

    fun createBasicSample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        node.addWidgetNode(TextNode("title", "肯德基"))
        node.addWidgetNode(TextNode("subtitle", "30.50%"))
        // In this sample the label words are part of the indicator values themselves.
        node.addWidgetNode(TextNode("indicator1", "已收40,000.00"))
        node.addWidgetNode(TextNode("indicator2", "支出预算50,000.00"))
        return node
    }

    fun createLongTitleSample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        // A title far longer than any card width shows how an overflowing title renders.
        node.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        node.addWidgetNode(TextNode("subtitle", "99.59%"))
        node.addWidgetNode(TextNode("indicator1", "已收40,000.00"))
        node.addWidgetNode(TextNode("indicator2", "支出预算50,000.00"))
        return node
    }

    fun createLabeledIndicatorSample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        node.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        node.addWidgetNode(TextNode("subtitle", "100.50%"))
        node.addWidgetNode(TextNode("indicator1", "40,236.00"))
        node.addWidgetNode(TextNode("indicator2", "50,789.00"))
        // Labels arrive as separate indicator1Label and indicator2Label widgets, which leaves the
        // values as bare numbers.
        node.addWidgetNode(TextNode("indicator1Label", "已收"))
        node.addWidgetNode(TextNode("indicator2Label", "支出预算"))
        return node
    }

    fun createCompactSample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        node.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        node.addWidgetNode(TextNode("subtitle", "80.50%"))
        node.addWidgetNode(TextNode("indicator1", "40,236.00"))
        // Neither indicator2 nor its label is added.
        node.addWidgetNode(TextNode("indicator1Label", "已收"))
        return node
    }

    fun createNoSubtitleSample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        node.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        // The subtitle widget is left out entirely.
        node.addWidgetNode(TextNode("indicator1", "40,236.00"))
        node.addWidgetNode(TextNode("indicator1Label", "已收"))
        return node
    }

    fun createTitleOnlySample(): BarWithIndicatorCardNode {
        val node = createEmptyNode()
        node.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        // Neither indicator nor label is added.
        node.addWidgetNode(TextNode("subtitle", "22.29%"))
        return node
    }
}
