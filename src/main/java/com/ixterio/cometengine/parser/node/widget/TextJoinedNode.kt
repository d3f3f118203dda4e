/*
 * Models a TextJoined widget that groups three TextNode children, built from the value1, value2
 * and value3 attributes. setEmptyState delegates to the children, and cloneNode copies them
 * deeply, so a copy can be emptied without touching the original. formatValue is a standalone
 * helper that joins the strings it is given.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class TextJoinedNode(
    attributes: Attributes?
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    /**
     * Each child uses the attribute name as its own name, and this TextNode constructor stores the
     * value untrimmed.
     */
    var value1: TextNode = TextNode( "value1", getAttribute("value1"))
    var value2: TextNode = TextNode("value2", getAttribute("value2"))
    var value3: TextNode = TextNode("value3", getAttribute("value3"))

    constructor(
        name: String,
        value1: TextNode,
        value2: TextNode,
        value3: TextNode
    ) : this(null) {
        this.name   = name
        // Cloning each child keeps this node from sharing TextNode instances with the caller.
        this.value1 = value1.cloneNode()
        this.value2 = value2.cloneNode()
        this.value3 = value3.cloneNode()
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "TextJoined(" +
            "name='$name', " +
            "value1='$value1', " +
            "value2='$value2', " +
            "value3='$value3'" +
            ")"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "TextJoined"

    override fun setEmptyState() {
        value1.setEmptyState()
        value2.setEmptyState()
        value3.setEmptyState()
    }

    override fun cloneNode(): TextJoinedNode =
        TextJoinedNode(
            name   = name,
            value1 = value1,
            value2 = value2,
            value3 = value3
        )

    /**
     * Joins the non-empty values with a middle dot separator.
     */
    fun formatValue(
        value1: String,
        value2: String,
        value3: String
    ): String {
        val values = mutableListOf<String>()

        if (value1.isNotEmpty()) values.add(value1)
        if (value2.isNotEmpty()) values.add(value2)
        if (value3.isNotEmpty()) values.add(value3)

        var formattedValue = ""

        // With one value the loop range 0..-1 is empty and only the last value is appended. For
        // example, "a", "", "c" gives "a · c".
        if (values.size > 0) {
            for (i in 0..values.size - 2) {
                val value = values[i]
                formattedValue += "$value \u00b7 "
            }
            val lastValue = values[values.size - 1]
            formattedValue += lastValue
        }

        return formattedValue
    }
}
