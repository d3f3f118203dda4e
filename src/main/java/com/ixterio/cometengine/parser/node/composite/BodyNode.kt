/*
 * Root node for the Body tag, a composite node whose getChildNode returns its first child cast to
 * the caller's type.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.CNode
import org.xml.sax.Attributes

/**
 * body 根节点
 */
@Keep
class BodyNode(
    children: MutableList<CNode>,
    attributes: Attributes
) : CompositeNode(children, attributes) {

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String {
        return "Body"
    }

    /**
     * first() throws when there are no children, and because T is reified a child of the wrong
     * type fails the cast here.
     */
    inline fun <reified T> getChildNode(): T = children.first() as T

}
