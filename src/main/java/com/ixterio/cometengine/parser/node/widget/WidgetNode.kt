package com.ixterio.cometengine.parser.node.widget

import androidx.annotation.Keep
import com.ixterio.cometengine.model.query.column.Column
import com.ixterio.cometengine.parser.node.AttributeNode
import com.ixterio.cometengine.parser.node.CNode
import org.xml.sax.Attributes

@Keep
abstract class WidgetNode(
    attributes: Attributes?
): AttributeNode(attributes) {
    /**
     * Stays null until bindColumn or setIsCurrencyNode is called.
     */
    var column: Column? = null
        private set

    fun bindColumn(column: Column?) {
        this.column = column
    }

    /**
     * Replaces any bound column with a blank-named column that has columnIsCurrencyType set to true.
     */
    fun setIsCurrencyNode() {
        this.column = Column(
            name = "",
            columnIsCurrencyType = true
        )
    }

    /**
     * Widget's attr name, may not be the column's name they have bound to
     */
    abstract val realName: String

    /**
     * For removing widget's data when the widget's column is empty
     */
    abstract fun setEmptyState()

    /**
     * Create a copy of the current node
     */
    abstract fun cloneNode(): CNode

}
