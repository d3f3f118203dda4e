package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.model.invest.TransFilterVo

/**
 * One filter row under a book's TransFilterExpandNode in the cross-book filter list: its group (node), the book's
 * filter it edits, the row title and icon, and its view type (1 a plain row, 2 the amount range, 3 the memo input).
 */
class FilterItem(
    val node: TransFilterExpandNode,
    val transFilter: TransFilterVo,
    val title: String,
    val icon: Int,
    val type: Int = 1
) : BaseNode() {
    override val childNode: MutableList<BaseNode>? get() = null
}
