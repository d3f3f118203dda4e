/*
 * Root node for the CUL tag, a composite node that also reads its version attribute.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.CNode
import org.xml.sax.Attributes

/**
 * CUL 根节点
 */
@Keep
class CULNode(
    children: MutableList<CNode>,
    attributes: Attributes
) : CompositeNode(children, attributes) {

    /**
     * Read once when the node is built; assigning it later does not change the stored attributes.
     */
    var version = getAttribute("version")

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String {
        return "CUL"
    }
}
