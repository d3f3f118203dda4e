/*
 * Abstract fixed card that collects bar item nodes in insertion order and exposes them as a list.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep

import org.xml.sax.Attributes

@Keep
abstract class NavigationBarNode(attributes: Attributes) : FixedCardNode(attributes) {
    val barItemNodes: MutableList<BarItemNode> = mutableListOf()

    fun addBarItem(barItemNode: BarItemNode) {
        barItemNodes.add(barItemNode)
    }

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the barItemNodes
     * property.
     */
    @JvmName("barItemNodeList")
    fun getBarItemNodes(): List<BarItemNode> {
        return barItemNodes
    }
}
