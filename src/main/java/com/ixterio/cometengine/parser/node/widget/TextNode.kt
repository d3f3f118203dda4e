/*
 * Models a Text widget read from XML attributes, holding a name, a value, a color string, a
 * securable flag and an optional export label. The secondary constructors build nodes directly,
 * and cloneNode uses the fullest one, so exportLabel is not carried into copies.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import com.ixterio.cometengine.model.query.column.TypedLabel
import org.xml.sax.Attributes

@Keep
class TextNode(
    attributes: Attributes?,
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    /**
     * Only values read from attributes are trimmed; the secondary constructors store the value as
     * given.
     */
    var value: String = getAttribute("value").trim()
    var colorStr: String = getAttribute("color")
    /**
     * String.toBoolean yields true only for "true" in any letter case, so any other text gives
     * false.
     */
    var securable = getAttribute("securable").toBoolean()
    var exportLabel: TypedLabel? = null

    constructor(name: String, value: String) : this(null) {
        this.name  = name
        this.value = value
    }

    constructor(name: String, value: String, color: String) : this(null) {
        this.name     = name
        this.value    = value
        this.colorStr = color
    }

    constructor(name: String, value: String, color: String, securable: Boolean) : this(null) {
        this.name     = name
        this.value    = value
        this.colorStr = color
        this.securable = securable
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "TextNode(" +
            "name='$name', " +
            "value='$value', " +
            "color='$colorStr'" +
            ")"


    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "Text"

    override fun setEmptyState() {
        value = ""
    }

    override fun cloneNode(): TextNode =
        TextNode(
            name = name,
            value = value,
            color = colorStr,
            securable = securable
        )
}
