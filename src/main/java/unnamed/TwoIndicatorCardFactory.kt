/*
 * Builds TwoIndicatorAndTextCardNode instances filled with fixed sample content. Each card starts
 * empty and receives image and text widget nodes in order, keyed by slot names such as icon,
 * title, subtitle, indicator1 and indicator2. The day, week and month cards differ in which slots
 * they fill and with what text.
 */
package unnamed

import com.ixterio.cometengine.parser.node.card.TwoIndicatorAndTextCardNode
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.TextNode

import org.xml.sax.helpers.AttributesImpl

object TwoIndicatorCardFactory {

    fun newEmptyCard(): TwoIndicatorAndTextCardNode {
        // An AttributesImpl with no attributes is passed, so the card starts without XML-defined
        // attributes.
        return TwoIndicatorAndTextCardNode(AttributesImpl())
    }

    /**
     * 返回一张双指标卡片
     */
    fun dayCard(): TwoIndicatorAndTextCardNode {
        // Fills the icon, title, subtitle and only the first indicator; no second indicator or
        // label nodes are added.
        val card = newEmptyCard()
        card.addWidgetNode(ImageNode("icon", "day_home_icon.png"))
        card.addWidgetNode(TextNode("title", "今天"))
        card.addWidgetNode(TextNode("subtitle", "最近一笔88.00"))
        card.addWidgetNode(TextNode("indicator1", "19988.00"))
        return card
    }

    /**
     * 返回一张追加了副标题的双指标卡片
     */
    fun dayCardWithSubtitle(): TwoIndicatorAndTextCardNode {
        // Reuses the nodes built by dayCard and then appends one more subtitle text node.
        val card = dayCard()
        card.addWidgetNode(TextNode("subtitle", "最近一笔88.00"))
        return card
    }

    /**
     * 返回一张双指标卡片
     */
    fun weekCard(): TwoIndicatorAndTextCardNode {
        // Fills both indicators and their labels, with a date-range text as the subtitle.
        val card = newEmptyCard()
        card.addWidgetNode(ImageNode("icon", "week_home_icon.png"))
        card.addWidgetNode(TextNode("title", "本周"))
        card.addWidgetNode(TextNode("subtitle", "11.02-11.09"))
        card.addWidgetNode(TextNode("indicator1", "188.00"))
        card.addWidgetNode(TextNode("indicator2", "5900.00"))
        card.addWidgetNode(TextNode("indicator1Label", "指标1"))
        card.addWidgetNode(TextNode("indicator2Label", "指标2"))
        return card
    }

    /**
     * 返回一张双指标卡片
     */
    fun monthCard(): TwoIndicatorAndTextCardNode {
        val card = newEmptyCard()
        card.addWidgetNode(ImageNode("icon", "month_home_icon.png"))
        card.addWidgetNode(TextNode("title", "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26"))
        // The subtitle node is added with empty text rather than left out.
        card.addWidgetNode(TextNode("subtitle", ""))
        card.addWidgetNode(TextNode("indicator1", "19988.00"))
        card.addWidgetNode(TextNode("indicator2", "799989765.00"))
        card.addWidgetNode(TextNode("indicator1Label", "指标1"))
        card.addWidgetNode(TextNode("indicator2Label", "指标2"))
        return card
    }
}
