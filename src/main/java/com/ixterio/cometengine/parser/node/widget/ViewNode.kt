/*
 * Models a View widget read from XML attributes, holding a name and a background color string. The
 * name serves as realName, and cloneNode copies both fields into a new node.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class ViewNode(
    attributes: Attributes?,
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    var bgColor: String = getAttribute("bgColor")

    constructor(name: String, bgColor: String) : this(null) {
        this.name = name
        this.bgColor = bgColor
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "ViewNode(" +
            "name='$name', " +
            "bgColor='$bgColor'" +
            ")"


    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "View"

    /**
     * Left empty, so bgColor and name survive when the widget's column is empty.
     */
    override fun setEmptyState() {
    }

    override fun cloneNode(): ViewNode {
        return ViewNode(
            name = name,
            bgColor
        )
    }

}
