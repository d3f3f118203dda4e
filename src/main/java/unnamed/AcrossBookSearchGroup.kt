/*
 * Leaf node for grouped cross-book search lists; uniqueKey joins bookId and title, and childNode
 * is always null, so it never expands.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 跨账本搜索分组节点
 */
data class AcrossBookSearchGroup(
    // 标题
    val title: String,
    // 是否组内第一个
    var isFirstInParentGroup: Boolean = false,
    // bookId
    val bookId: String
) : BaseNode() {

    // 唯一key
    val uniqueKey = "${bookId}-${title}"

    override val childNode: MutableList<BaseNode>?
        get() = null
}
