/*
 * Binds one transaction row of a cross-book search result. It loads the category icon and the
 * member avatar through Coil, circle-cropped, with a fallback drawable for each. It then fills the
 * title, amounts and subtitles, and colors the amount by trade type. The remark is collapsible.
 * Its expanded flag lives on the AcrossBookSearchChild node, so a recycled view restores the right
 * state on rebind. toggleExpandState flips both the views and that flag when the toggle is tapped.
 */
package com.beltezo.biz.home.search.across.adapter.provider

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.cloud.data.TradeType
import com.ixterio.android.extensions.framework.DimenUtils
import unnamed.AcrossBookSearchChild
import unnamed.countLines as getLineCount

/**
 * Registered as view type 3. The node adapter sends items of that type here.
 */
class AcrossBookSearchTransProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 3
    override val layoutId: Int
        get() = R.layout.item_across_book_search_child_trans

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // A node of any other class reaching this provider throws ClassCastException.
        val trans = item as AcrossBookSearchChild
        val transIv = helper.getView<ImageView>(R.id.across_search_child_trans_iv)
        val transTitleTv = helper.getView<TextView>(R.id.across_search_child_trans_title_tv)
        val transMoneyTv = helper.getView<TextView>(R.id.across_search_child_trans_money_tv)
        val transConvertMoneyTv = helper.getView<TextView>(R.id.across_search_child_trans_convert_money_tv)
        val transSubtitle1Tv = helper.getView<TextView>(R.id.across_search_child_trans_subtitle1_tv)
        val transSubtitle1Ll = helper.getView<LinearLayout>(R.id.across_search_child_trans_subtitle1_ll)
        val transSubtitle1ExpandTv = helper.getView<TextView>(R.id.across_search_child_trans_subtitle1_expand_collapse_tv)
        val transSubtitle2Tv = helper.getView<TextView>(R.id.across_search_child_trans_subtitle2_tv)
        val transAvatarIv = helper.getView<ImageView>(R.id.across_search_child_trans_avatar_iv)

        // 加载分类图标，裁剪为圆形
        val iconUrl = trans.trans.category.iconUrl
        val iconImageLoader = Coil.imageLoader(transIv.context)
        val iconRequestBuilder = ImageRequest.Builder(transIv.context).data(iconUrl).target(transIv)
        iconRequestBuilder.error(com.beltezo.widget.R.drawable.icon_category_default)
        iconRequestBuilder.transformations(CircleCropTransformation())
        iconImageLoader.enqueue(iconRequestBuilder.build())

        // 加载头像，裁剪为圆形
        val avatarUrl = trans.memberAvatar
        val avatarImageLoader = Coil.imageLoader(transAvatarIv.context)
        val avatarRequestBuilder = ImageRequest.Builder(transAvatarIv.context).data(avatarUrl).target(transAvatarIv)
        avatarRequestBuilder.error(com.beltezo.bookop.R.drawable.icon_avatar_no_login)
        avatarRequestBuilder.transformations(CircleCropTransformation())
        avatarImageLoader.enqueue(avatarRequestBuilder.build())

        // A null or empty remark hides the whole remark row, including the expand toggle.
        if (trans.remark.isNullOrEmpty()) {
            transSubtitle1Ll.visibility = View.GONE
        } else {
            transSubtitle1Ll.visibility = View.VISIBLE
            transSubtitle1Tv.text = trans.remark

            if (!trans.isExpanded()) {
                val maxLineCount = 2
                // 计算是否有第三行
                val textWidth = context.resources.displayMetrics.widthPixels - DimenUtils.dp2px(context, 92f)
                transSubtitle1Tv.maxLines = maxLineCount
                val line = transSubtitle1Tv.maxLines
                // The !! relies on the isNullOrEmpty check of remark above.
                val lineCount = transSubtitle1Tv.getLineCount(textWidth, trans.remark!!)

                transSubtitle1ExpandTv.text = "展开"
                transSubtitle1ExpandTv.visibility = if (lineCount > line) View.VISIBLE else View.GONE

                if (lineCount > line) {
                    transSubtitle1ExpandTv.visibility = View.VISIBLE
                } else {
                    transSubtitle1ExpandTv.visibility = View.GONE
                }
            } else {
                // The expanded state skips measuring and always shows the toggle, so the user can
                // collapse the text again.
                transSubtitle1ExpandTv.text = "收起"
                transSubtitle1Tv.maxLines = Int.MAX_VALUE
                transSubtitle1ExpandTv.visibility = View.VISIBLE
            }

            // Setting the listener on every bind replaces the old one, so a recycled view toggles
            // the node it now shows.
            transSubtitle1ExpandTv.setOnClickListener {
                toggleExpandState(transSubtitle1ExpandTv, transSubtitle1Tv, trans, it)
            }
        }

        // A null or empty display text hides the second subtitle.
        transSubtitle2Tv.visibility = if (trans.buildDisplayText().isNullOrEmpty()) View.GONE else View.VISIBLE
        transSubtitle2Tv.text = trans.buildDisplayText()

        // isBlank also hides a converted amount that is only whitespace.
        transConvertMoneyTv.visibility = if (trans.amountText.isBlank()) View.GONE else View.VISIBLE
        transConvertMoneyTv.text = trans.amountText

        transTitleTv.text = trans.accountName
        // The amount is shown without a sign, so its direction is conveyed only by the color set
        // below.
        transMoneyTv.text = trans.amountTextNoSign

        //支出/退款为蓝绿色，收入为橙红色，其他类型为深灰色
        val sourceTradeType: String = trans.trans.tradeType
        // Any trade type other than these three, including an unknown value, gets the neutral
        // color.
        when (sourceTradeType) {
            TradeType.PAYOUT.value, TradeType.REFUND.value -> {
                transMoneyTv.setTextColor(Color.parseColor("#2E869A"))
            }
            TradeType.INCOME.value -> {
                transMoneyTv.setTextColor(Color.parseColor("#EA522D"))
            }
            else -> {
                transMoneyTv.setTextColor(Color.parseColor("#222226"))
            }
        }
    }

    /**
     * The helper is kept in the companion object so it holds no reference to a particular binding.
     */
    companion object {
        /**
         * 收起/展开
         *
         * @param expaneTv     收起/展开按钮
         * @param contentTv    备注
         * @param trans        当前流水，记录展开状态
         * @param clickedView  被点击的视图
         */
        private fun toggleExpandState(expaneTv: TextView,
                                      contentTv: TextView,
                                      trans: AcrossBookSearchChild,
                                      clickedView: View) {
            // The branch is chosen by the button's current text, not by the node's flag. Each
            // branch keeps the two in step so the next bind matches what the user sees.
            if (expaneTv.text == "收起") {
                // 收起
                expaneTv.text = "展开"
                // This must stay equal to maxLineCount in convert, or collapsing by tap and
                // collapsing on rebind would show different heights.
                contentTv.maxLines = 2
                trans.setExpanded(false)
            } else {
                // 展开
                expaneTv.text = "收起"
                contentTv.maxLines = Int.MAX_VALUE
                trans.setExpanded(true)
            }
        }
    }
}
