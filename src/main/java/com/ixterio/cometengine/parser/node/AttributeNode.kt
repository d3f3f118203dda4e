/*
 * Base for nodes built from SAX element attributes. The constructor copies each attribute into a
 * map keyed by local name, with null values stored as empty strings, so later lookups return an
 * empty string or the default when a name is absent.
 */
package com.ixterio.cometengine.parser.node

import androidx.annotation.Keep
import org.xml.sax.Attributes
import java.util.HashMap

@Keep
abstract class AttributeNode(attributes: Attributes?) : CNode() {
    private val attributeMap = HashMap<String, String>(attributes?.length ?: 0)

    init {
        if (attributes != null) {
            for (i in 0 until attributes.length) {
                // If two attributes share a local name, the later one overwrites the earlier one.
                val key = attributes.getLocalName(i)
                val value = attributes.getValue(i)
                attributeMap[key] = value ?: ""
            }
        }
    }

    fun getAttribute(localName: String): String {
        return attributeMap[localName] ?: ""
    }

    fun getIntAttribute(localName: String, defaultValue: Int = 0): Int {
        // The default applies only when the attribute is missing; a present value that is not an
        // integer makes toInt throw NumberFormatException.
        return attributeMap[localName]?.toInt() ?: defaultValue
    }
}
