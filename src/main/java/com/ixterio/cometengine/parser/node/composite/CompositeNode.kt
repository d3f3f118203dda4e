/*
 * Base for nodes with child lists: it keeps the given children list beside the attributes held by
 * AttributeNode, and addChild appends to that list.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.AttributeNode
import com.ixterio.cometengine.parser.node.CNode
import org.xml.sax.Attributes

/**
 * 组合节点,一般有多个children
 */
@Keep
abstract class CompositeNode(
    val children: MutableList<CNode>,
    attributes: Attributes
) : AttributeNode(attributes) {

    /**
     * Subclasses may override this to route some children elsewhere, as NavigationScreenNode does
     * with its bars.
     */
    open fun addChild(compositeNode: CNode) {
        children.add(compositeNode)
    }
}
