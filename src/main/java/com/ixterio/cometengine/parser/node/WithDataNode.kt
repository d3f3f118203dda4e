/*
 * Attribute-backed node that can link to a DataSourceNode, which is null until assigned from
 * outside.
 */
package com.ixterio.cometengine.parser.node

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import org.xml.sax.Attributes

@Keep
abstract class WithDataNode(attributes: Attributes?) : AttributeNode(attributes) {

    /**
     * 关联的数据结点
     */
    var dataSourceNode: DataSourceNode? = null
}
