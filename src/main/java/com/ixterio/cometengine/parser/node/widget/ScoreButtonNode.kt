/*
 * Models a ScoreButton widget read from XML attributes, with a name, title, subtitle and url. The
 * name serves as realName and is the only field setEmptyState leaves intact, while cloneNode
 * copies all four fields through the secondary constructor.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class ScoreButtonNode(
    attributes: Attributes?,
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    var title: String = getAttribute("title")
    var subtitle: String = getAttribute("subtitle")
    var url: String = getAttribute("url")

    constructor(name: String, title: String, subtitle: String, url: String) : this(null) {
        this.name = name
        this.title = title
        this.subtitle = subtitle
        this.url = url
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "ScoreButtonNode(" +
            "name = '$name', " +
            "title = '$title', " +
            "subtitle = '$subtitle', " +
            "url = '$url'" +
            ")"


    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "ScoreButton"

    /**
     * Name is kept so realName still identifies the widget after its data is cleared.
     */
    override fun setEmptyState() {
        title = ""
        subtitle = ""
        url = ""
    }

    /**
     * The copy starts with no bound column, as only the four strings are passed.
     */
    override fun cloneNode(): ScoreButtonNode =
        ScoreButtonNode(
            name = name,
            title = title,
            subtitle = subtitle,
            url = url
        )
}
