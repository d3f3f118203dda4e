/*
 * Represents a Data XML element under a data source, adding nothing beyond its tag name.
 */
package com.ixterio.cometengine.parser.node.data

import androidx.annotation.Keep
import org.xml.sax.Attributes

@Keep
class DataNode(attributes: Attributes) : DataSourceChildNode(attributes) {

    override fun tagName(): String {
        return "Data"
    }

    override fun toXmlNode(): String = TODO("Not yet implemented")

}
