/*
 * One link in a chain: its metadata, tags, icon, and next node or null.
 */
package unnamed

/**
 * 导航链中的一个节点
 */
interface NavigationNode {
    val meta: NodeMeta
    val tags: List<String>
    val icon: IconSource
    fun next(): NavigationNode?
}
