/*
 * Models a Button widget read from XML attributes, holding a name and a title. The name serves as
 * realName, setEmptyState clears only the title, and cloneNode builds a copy through the secondary
 * constructor.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class ButtonNode(
    attributes: Attributes?,
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    var title: String = getAttribute("title")

    constructor(name: String, title: String) : this(null) {
        this.name = name
        this.title = title
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "ButtonNode(" +
            "name='$name', " +
            "title='$title'" +
            ")"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "Button"

    /**
     * The copy starts with no bound column, since only name and title are carried over.
     */
    override fun cloneNode(): ButtonNode =
        ButtonNode(
            name = name,
            title = title
        )

    override fun setEmptyState() {
        title = ""
    }
}
