/*
 * Models a ScrollScreen XML element as a screen node that numbers its direct ModuleNode children
 * on demand and hands data loading to each child in order.
 */
package com.ixterio.cometengine.parser.node.composite

import androidx.annotation.Keep
import com.ixterio.cometengine.parser.node.CNode
import org.xml.sax.Attributes

@Keep
class ScrollScreenNode(children: MutableList<CNode>, attributes: Attributes) :
    ScreenNode(children, attributes) {

    var name = getAttribute("name")

    private var moduleMap: MutableMap<ModuleNode, Int>? = null

    /**
     * 获取直接子模块(不包含孙子模块)在其模块中的序列
     */
    fun getModuleRelativeIndex(moduleNode: ModuleNode): Int {
        if (moduleMap == null) {
            val map = mutableMapOf<ModuleNode, Int>()
            var i = 0
            children.forEach {
                if (it is ModuleNode) {
                    // Numbering is 1-based over modules only: children [Text, Module A, Module B]
                    // give A=1, B=2.
                    i++
                    map[it] = i
                }
            }
            moduleMap = map
        }
        // Modules that are not direct children yield -1.
        return moduleMap?.get(moduleNode) ?: -1
    }

    override fun tagName() = "ScrollScreen"

    override fun toXmlNode(): String = TODO("Not yet implemented")

    override suspend fun startLoadData(loadChildData: suspend (CNode) -> Unit) {
        // Each child's load finishes before the next one starts.
        children.forEach { loadChildData(it) }
    }
}
