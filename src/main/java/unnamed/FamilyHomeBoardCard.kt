/*
 * Builds one fixed summary card node with a background image attribute and seven text widgets: a
 * title and three label/value indicator pairs holding hardcoded sample amounts.
 */
package unnamed

import com.ixterio.cometengine.parser.node.card.SummaryWithBgCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import org.xml.sax.helpers.AttributesImpl

object FamilyHomeBoardCard {
    fun createCard(): SummaryWithBgCardNode {
        val attributes = AttributesImpl().addCdataAttribute(
            "bgImageURL",
            "http://cdn.example/oss/comet/asset/family_home_board.png"
        )
        val node = SummaryWithBgCardNode(attributes)
        // Widget names pair up by number, so indicatorNLabel and indicatorNValue describe the same
        // figure. Here the first two values are both -12317.18 and the third is 0.00.
        node.addWidgetNode(TextNode("title", "家庭本月开销"))
        node.addWidgetNode(TextNode("indicator1Label", "总资产"))
        node.addWidgetNode(TextNode("indicator1Value", "-12317.18"))
        node.addWidgetNode(TextNode("indicator2Label", "净资产"))
        node.addWidgetNode(TextNode("indicator2Value", "-12317.18"))
        node.addWidgetNode(TextNode("indicator3Label", "负债"))
        node.addWidgetNode(TextNode("indicator3Value", "0.00"))
        return node
    }
}
