/*
 * Builds sample AlignTwoIndicatorCardNode cards by adding TextNode widgets to an empty card. Every
 * builder starts from createEmptyCard. createPaymentCardFull builds on createPaymentCard, and
 * createLongTitleFullCard builds on createLongTitleCard, so editing either base card also changes
 * its fuller card. Each call constructs a new card, since nothing is cached.
 */
package unnamed

import com.ixterio.cometengine.parser.node.card.AlignTwoIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode

import org.xml.sax.helpers.AttributesImpl

/**
 * 卡片节点示例数据工厂
 */
object CardNodeFactory {

    /**
     * 创建空数据卡片（不含任何控件节点）
     */
    fun createEmptyCard(): AlignTwoIndicatorCardNode {
        // The card is built from an empty AttributesImpl, so it gets no XML attributes and its
        // fields come only from the TextNode widgets added afterwards.
        val attrs = AttributesImpl()
        return AlignTwoIndicatorCardNode(attrs)
    }

    /**
     * 创建带标题和指标1的卡片
     */
    fun createPaymentCard(): AlignTwoIndicatorCardNode {
        val card = createEmptyCard()
        card.addWidgetNode(TextNode("title", "分类名称"))
        card.addWidgetNode(TextNode("indicator1Value", "188.00"))
        card.addWidgetNode(TextNode("indicator1Label", "应付"))
        return card
    }

    /**
     * 创建所有字段都有数据的卡片
     */
    fun createPaymentCardFull(): AlignTwoIndicatorCardNode {
        val card = createPaymentCard()
        card.addWidgetNode(TextNode("indicator2Value", "5900.00"))
        card.addWidgetNode(TextNode("indicator2Label", "实付"))
        return card
    }

    /**
     * 创建超长标题的卡片
     */
    fun createLongTitleCard(): AlignTwoIndicatorCardNode {
        val card = createEmptyCard()
        card.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        // This card sets only the indicator2 pair and leaves indicator1 unset;
        // createLongTitleFullCard adds the indicator1 pair on top of it.
        card.addWidgetNode(TextNode("indicator2Value", "1888888888888888.00"))
        card.addWidgetNode(TextNode("indicator2Label", "应付"))
        return card
    }

    /**
     * 创建超长标题且指标值超长的卡片
     */
    fun createLongTitleFullCard(): AlignTwoIndicatorCardNode {
        val card = createLongTitleCard()
        card.addWidgetNode(TextNode("indicator1Value", "1888888888888888.00"))
        card.addWidgetNode(TextNode("indicator1Label", "实付"))
        return card
    }

    /**
     * 创建只有标题的卡片（没有指标）
     */
    fun createLongTitleOnlyCard(): AlignTwoIndicatorCardNode {
        val card = createEmptyCard()
        card.addWidgetNode(TextNode("title", "这是一个很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长的文本占位符"))
        return card
    }
}
