/*
 * Models an ImageHList widget read from XML attributes, with a name and a value. The name serves
 * as realName, setEmptyState clears only the value, and cloneNode copies both fields into a new
 * node.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class ImageHListNode(
    attributes: Attributes?
): WidgetNode(attributes) {
    var name: String = getAttribute("name")
    var value: String = getAttribute("value")

    /**
     * The primary-constructor initializers run first with null attributes, then these assignments
     * replace their results.
     */
    constructor(name: String, value: String) : this(null) {
        this.name = name
        this.value = value
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "ImageHListNode(" +
            "name='$name', " +
            "value='$value'" +
            ")"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }


    override fun tagName(): String = "ImageHList"

    override fun cloneNode(): ImageHListNode =
        ImageHListNode(
            name  = name,
            value = value
        )

    override fun setEmptyState() {
        value = ""
    }
}
