/*
 * Renders the date header row of a node-based operation log list: each LogGroup node is bound into
 * the group layout, and its date is shown as styled text.
 */
package com.beltezo.cloud.ui.operationlog.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import unnamed.OperationLogApi as YunOperationLogApi
import unnamed.StyledTextBuilder as MultiFunSpannableBuilder

/**
 * Des: 操作记录每天日期节点
 */

class OperationLogGroupProvider : BaseNodeProvider() {

    override val layoutId: Int
        get() = R.layout.item_rv_operation_log_group

    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of another type reaches this provider, so
        // the adapter must map only LogGroup nodes to view type 0.
        val entity = item as YunOperationLogApi.LogGroup
        helper.setText(
            R.id.dateTv,
            MultiFunSpannableBuilder(context)
                .appendText(entity.displayDate + "日")
                .appendSize(13)
                .appendText("." + entity.formattedDate)
                .appendSize(12)
        )
    }
}
