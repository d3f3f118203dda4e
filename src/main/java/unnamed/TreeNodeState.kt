/*
 * Holds a shared global node list, index and enabled flag; reset clears the list and restores 0
 * and true.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

object TreeNodeState {
    val nodes = mutableListOf<BaseNode>()
    var index: Int = 0
    var enabled: Boolean = true

    fun reset() {
        nodes.clear()
        index = 0
        enabled = true
    }
}
