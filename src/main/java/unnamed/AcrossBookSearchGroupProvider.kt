package unnamed

import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R

/**
 * The title row of one kind of matches (分类, 账户, 成员, 商家, 项目) inside a book's cross-book search results; the
 * matches of that kind follow it (AcrossSearchChildCommonProvider). View type 2, as AcrossBookSearchAdapter maps
 * AcrossBookSearchGroup.
 */
class AcrossBookSearchGroupProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_across_book_search_group

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as AcrossBookSearchGroup
        helper.getView<TextView>(R.id.title_tv).text = item.title
    }
}
