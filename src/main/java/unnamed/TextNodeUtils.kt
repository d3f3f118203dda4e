package unnamed

import com.ixterio.cometengine.parser.node.widget.TextNode

/**
 * 是否为金额属性：列的类型为金额时为 true
 */
fun TextNode?.isMoneyNode(): Boolean = this?.column?.isCurrencyType ?: false

/**
 * 非空字符串：当属性有值且去掉首尾空白字符后长度 > 0 时为 true
 */
fun TextNode?.isNodeNotEmpty(): Boolean = this != null && value.trim().isNotEmpty()

/**
 * The same checks in the call form the card nodes use.
 */
object TextNodeUtils {
    fun isMoneyNode(node: TextNode?): Boolean = node?.column?.isCurrencyType ?: false

    fun hasContent(node: TextNode?): Boolean = node != null && node.value.trim().isNotEmpty()
}
