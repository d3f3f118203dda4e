/*
 * Lets a data item record its owning node and its index.
 */
package unnamed

/**
 * 记录所属节点及下标的数据项
 */
interface IndexedItem2 {
    fun setNode(node: IndexedNode<*>)
    fun getNode(): IndexedNode<*>
    var index: Int
}
