/*
 * A BaseNodeProvider that draws AcrossBookSearchEmpty nodes with the shared search-tag layout. It
 * hides the delete icon, adjusts the margins, styles the title by the node's type, and rebuilds
 * the flow of tags. Each tag becomes a SimpleTagView whose taps are passed to tagClickListener
 * together with the node's type.
 */
package com.beltezo.biz.home.search.across.adapter.provider

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType
import com.beltezo.cloud.api.YunAcrossBookSearchApi
import com.beltezo.widget.FlowLayout
import com.beltezo.widget.SimpleTagView
import unnamed.AcrossBookSearchEmpty
import unnamed.dipToPx

@StabilityInferred(parameters = 0)
class AcrossBookSearchEmptyProvider : BaseNodeProvider() {
    /**
     * The owner assigns this listener. It is read at tap time, so it can be set after binding, and
     * while it is null, taps do nothing.
     */
    var tagClickListener: ((data: YunAcrossBookSearchApi.SearchTagData, type: AcrossBookSearchUiType) -> Unit)? =
        null

    /**
     * BaseNodeProvider uses this value to pair nodes of view type 6 with this provider.
     */
    override val itemViewType: Int
        get() = 6

    override val layoutId: Int
        get() = R.layout.item_search_tag

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws if a node of another class is bound here.
        val empty = item as AcrossBookSearchEmpty

        val titleTv = helper.getView<TextView>(R.id.search_tag_title_tv)
        val deleteIv = helper.getView<ImageView>(R.id.search_tag_delete_iv)
        val flowLayout = helper.getView<FlowLayout>(R.id.search_tag_flow_layout)

        // 隐藏删除
        deleteIv.visibility = View.GONE
        // 更新参数
        (titleTv.layoutParams as RelativeLayout.LayoutParams).let {
            it.marginStart = dipToPx(context, 6f)
            it.marginEnd = dipToPx(context, 16f)
            titleTv.layoutParams = it
        }
        (flowLayout.layoutParams as LinearLayout.LayoutParams).let {
            it.marginStart = dipToPx(context, 6f)
            it.topMargin = dipToPx(context, 14f)
            flowLayout.layoutParams = it
        }
        // 更新UI
        if (empty.type == AcrossBookSearchUiType.UI_TYPE_EMPTY_RESULT) {
            titleTv.textSize = 14f
            titleTv.setTextColor(Color.parseColor("#575757"))
            titleTv.maxLines = Integer.MAX_VALUE
            titleTv.isSingleLine = false
        } else {
            titleTv.textSize = 16f
            titleTv.setTextColor(Color.parseColor("#222226"))
            titleTv.maxLines = 1
            titleTv.isSingleLine = true
        }
        titleTv.text = empty.title
        // 更新标签
        flowLayout.removeAllViews()
        empty.tags.forEach {
            val tagView = SimpleTagView(context)
            tagView.setTagContentListener {
                // Here `it` is the search tag captured from the forEach, not the listener's
                // argument.
                tagClickListener?.invoke(it, empty.type)
            }
            tagView.setTagName(it.desc)
            tagView.useOperationView { tv ->
                tv.visibility = if (it.operationTag?.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                tv.text = it.operationTag?.desc ?: ""
            }
            // Each tag view is newly created, so a tag without an operationTag keeps the view's
            // initial colors.
            it.operationTag?.let { op ->
                tagView.applyColors(op.strokeColor, op.backgroundColor, op.textColor)
            }
            flowLayout.addView(tagView)
        }
    }
}
