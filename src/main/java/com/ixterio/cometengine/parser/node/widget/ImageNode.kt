/*
 * Models an Image widget read from XML attributes, holding a name and a file reference. The name
 * serves as realName, setEmptyState clears only the file, and cloneNode copies both into a new
 * node.
 */
package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class ImageNode(
    attributes: Attributes?,
) : WidgetNode(attributes) {
    var name: String = getAttribute("name")
    var file: String = getAttribute("file")

    /**
     * The parameter is named fileName but fills the file property, and cloneNode passes it by that
     * name.
     */
    constructor(name: String, fileName: String) : this(null) {
        this.name   = name
        this.file = fileName
    }

    override val realName: String
        get() = name

    override fun toString(): String =
        "ImageNode(" +
            "name='$name', " +
            "file='$file'" +
            ")"

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    override fun tagName(): String = "Image"

    override fun setEmptyState() {
        file = ""
    }

    override fun cloneNode(): ImageNode =
        ImageNode(
            name = name,
            fileName = file
        )
}
