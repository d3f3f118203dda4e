/*
 * Builds sample TriTextWithIndicatorCardNode instances at four levels of completeness, each
 * factory starting from the previous one and adding widgets. The empty card starts from a blank
 * SAX attribute set. The titled card adds an icon, a long title, an indicator amount and a first
 * footer, and the content card adds long body text. The full card adds an indicator label, an
 * image row and a joined second footer.
 */
package unnamed

import com.ixterio.cometengine.parser.node.card.TriTextWithIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.ImageHListNode
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.TextJoinedNode
import com.ixterio.cometengine.parser.node.widget.TextNode

import org.xml.sax.helpers.AttributesImpl

object SampleCardFactory {

    fun createEmptyCard(): TriTextWithIndicatorCardNode {
        return TriTextWithIndicatorCardNode(AttributesImpl())
    }

    fun createTitledCard(): TriTextWithIndicatorCardNode {
        val node = createEmptyCard()
        node.addWidgetNode(ImageNode("icon", "service_navi_item.png"))
        node.addWidgetNode(
            TextNode(
                "title",
                "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"
            )
        )
        node.addWidgetNode(TextNode("indicator", "1988.00"))
        node.addWidgetNode(TextNode("footer1", "底部文字1"))
        return node
    }

    fun createContentCard(): TriTextWithIndicatorCardNode {
        // Each stage calls the one before it, so every call builds a fresh node and no instance is
        // shared.
        val node = createTitledCard()
        node.addWidgetNode(
            TextNode(
                "content",
                "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"
            )
        )
        return node
    }

    fun createFullCard(): TriTextWithIndicatorCardNode {
        val node = createContentCard()
        node.addWidgetNode(TextNode("indicatorLabel", "指标1"))
        // The image row receives a single string holding three URLs separated by spaces.
        node.addWidgetNode(
            ImageHListNode(
                "images",
                "https://c-ssl.duitang.com/uploads/item/201410/17/20141017085556_LEQ83.jpeg https://c-ssl.duitang.com/uploads/item/201704/25/20170425114123_L3ZBm.thumb.1000_0.jpeg https://c-ssl.duitang.com/uploads/item/201805/18/20180518214513_dCQ8S.thumb.1000_0.jpeg"
            )
        )
        // footer2 is one TextJoinedNode that wraps three TextNodes, value1 to value3.
        val footer2Node = TextJoinedNode(
            "footer2",
            TextNode("value1", "浦发银行877"),
            TextNode("value2", "淘宝"),
            TextNode("value3", "天猫")
        )
        node.addWidgetNode(footer2Node)
        return node
    }
}
