/*
 * Binds group header rows of view type 0 in a node list. Each node is cast to
 * OperationLogApi.LogGroup, which throws for any other node type, and dateTv is set to displayDate
 * plus "日" and "." plus formattedDate, built through StyledTextBuilder with sizes 13 and 12.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R

class DateGroupProvider : BaseNodeProvider() {
    override val itemViewType: Int = 0

    override val layoutId = R.layout.item_rv_operation_log_group

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as OperationLogApi.LogGroup
        helper.setText(R.id.dateTv, StyledTextBuilder(context)
            .appendText(item.displayDate + "日")
            .appendSize(13)
            .appendText("." + item.formattedDate)
            .appendSize(12))
    }
}
