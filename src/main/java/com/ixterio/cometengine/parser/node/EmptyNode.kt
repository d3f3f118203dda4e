/*
 * Placeholder node tagged "Empty" that renders as an empty string.
 */
package com.ixterio.cometengine.parser.node

class EmptyNode : CNode() {
    override fun tagName(): String {
        return "Empty"
    }

    override fun toXmlNode(): String {
        return ""
    }

}
