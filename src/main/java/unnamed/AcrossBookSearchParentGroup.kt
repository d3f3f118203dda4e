/*
 * Builds one expandable parent row for a cross-book search list. It wraps an account book and,
 * once in init, turns its transaction and other result lists into childNodes, which the adapter
 * reads through childNode. Preview mode copies headers and results up to a count limit. Expanded
 * mode adds a transaction header and the transactions, plus a footer while more pages remain.
 * Changing transHasMore or status later does not rebuild the children.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType

/**
 * 搜索列表，一级节点（父节点）数据模型
 * 包含子节点列表，由二级节点组成
 */
data class AcrossBookSearchParentGroup(
    val accBook: CloudAccountBook,
    /**
     * 流水是否有更多
     */
    var transHasMore: Boolean = true,
    /**
     * 流水列表
     */
    val transList: List<AcrossBookSearchChild>,
    /**
     * 常规节点列表
     */
    val commonList: List<BaseNode>,
    /**
     * 当前流水列表的UI类型
     */
    var status: AcrossBookSearchUiType = AcrossBookSearchUiType.UI_TYPE_NONE,
    /**
     * 是否预览状态
     */
    val isPreview: Boolean = false,
    /**
     * 预览状态下最多显示多少条
     */
    val maxSize: Int = 0
) : BaseExpandNode() {

    /**
     * 用于实际展示的子节点列表
     * @see transList
     * @see commonList
     */
    val childNodes: MutableList<BaseNode> = mutableListOf()

    /**
     * This block runs after childNodes is initialized because it is declared below that property.
     * If it were moved above the property, the builders would add to a null list at runtime.
     */
    init {
        if (isPreview) {
            buildPreviewNodes()
        } else {
            buildExpandedNodes()
        }
    }

    override val childNode: MutableList<BaseNode>
        get() = childNodes

    val accBookKey: String = accBook.bookName
    val accBookTitle: String = accBook.bookId
    val accBookSubtitle: String = accBook.bookId

    /**
     * 非预览状态下，创建子节点
     */
    private fun buildExpandedNodes() {
        if (transHasMore) {
            // 流水后追加汇总节点
            if (transList.isNotEmpty()) {
                childNodes.add(AcrossBookSearchGroup(title = "流水", bookId = accBook.bookId))
                childNodes.addAll(transList)
                // pageOffset is the number of transactions already shown, so 20 loaded rows make
                // the next page start at 20. commonList is left out while more transactions
                // remain.
                childNodes.add(AcrossBookSearchFooter(bookId = accBook.bookId, pageOffset = transList.size, status = status))
            }
        } else {
            // 全部展示
            if (transList.isNotEmpty()) {
                childNodes.add(AcrossBookSearchGroup(title = "流水", bookId = accBook.bookId))
                childNodes.addAll(transList)
            }
            if (commonList.isNotEmpty()) {
                childNodes.addAll(commonList)
            }
        }

        if (childNodes.isNotEmpty()) {
            (childNodes[0] as? AcrossBookSearchGroup)?.let {
                // The header is replaced by a copy rather than changed in place, which flags the
                // first node of this parent.
                childNodes[0] = it.copy(isFirstInParentGroup = true)
            }
            (childNodes.last() as? ChildNode)?.let {
                it.setExpanded(true)
            }
        }
    }

    /**
     * 预览状态下，创建子节点
     */
    private fun buildPreviewNodes() {
        val nodeList = mutableListOf<BaseNode>()
        if (transList.isNotEmpty()) {
            nodeList.add(AcrossBookSearchGroup(title = "流水", bookId = accBook.bookId))
            nodeList.addAll(transList)
        }
        if (commonList.isNotEmpty()) {
            nodeList.addAll(commonList)
        }
        // 截取 maxSize 条数据，header 不计算条目
        var index = 0
        for (node in nodeList) {
            // index counts only non-header nodes, so headers pass without counting while the limit
            // holds. With maxSize 2 and three transactions, the result is the header, the first
            // and the second. A maxSize of 0 gives an empty list, with no header.
            if (index < maxSize) {
                if (node is AcrossBookSearchGroup) {
                    childNodes.add(node)
                } else {
                    childNodes.add(node)
                    index++
                }
            } else {
                break
            }
        }
    }
}
