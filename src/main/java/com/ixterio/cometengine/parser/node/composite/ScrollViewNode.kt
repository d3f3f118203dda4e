/*
 * Models a ScrollView XML element as a composite node that numbers direct ModuleNode children and
 * lazily reports whether it starts with a FoldNode or is effectively empty.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.CNode
import com.ixterio.cometengine.parser.node.card.FoldNode
import org.xml.sax.Attributes

@Keep
class ScrollViewNode(children: MutableList<CNode>, attributes: Attributes) :
    CompositeNode(children, attributes) {

    var name = getAttribute("name")

    private var moduleMap: MutableMap<ModuleNode, Int>? = null

    /**
     * 获取直接子模块(不包含孙子模块)在其模块中的序列
     */
    fun getModuleRelativeIndex(moduleNode: ModuleNode): Int {
        // Built on first call and cached, so later changes to children are ignored.
        if (moduleMap == null) {
            val map = mutableMapOf<ModuleNode, Int>()
            var i = 0
            children.forEach {
                if (it is ModuleNode) {
                    i++
                    map[it] = i
                }
            }
            moduleMap = map
        }
        return moduleMap?.get(moduleNode) ?: -1
    }

    /**
     * 首个子节点是否是 FoldNode
     */
    val hasFoldNode by lazy {
        children.first() is FoldNode
    }

    val isEmptyModule by lazy {
        // isEmpty is checked first so first() never runs on an empty list; a lone FoldNode also
        // counts as empty.
        children.isEmpty()
                || (children.size == 1 && hasFoldNode)
    }

    override fun tagName() = "ScrollView"

    override fun toXmlNode(): String = TODO("Not yet implemented")

}
