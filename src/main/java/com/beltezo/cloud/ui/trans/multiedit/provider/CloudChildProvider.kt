/*
 * Binds one transaction row (a child node) in the expandable multi-edit list. It reads display
 * values from ChildData and sets icon, title, amount, currency prefix, conversion line, checkbox
 * and seal tag. It also shows a load-more footer on the last child. Clicks are turned into group
 * and child indices through the shared CloudTransMultiEditDataProvider and then passed to
 * itemClickListener. Footer clicks report the parent group's remark and child count.
 */
package com.beltezo.cloud.ui.trans.multiedit.provider

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.currencycode.CloudCurrencyHelper
import com.beltezo.cloud.ui.trans.multiedit.CloudTransBatchEditApapter
import com.ixterio.ui.btn.SuiButton

/**
 * Provider for child items in the expandable node tree
 */
class CloudChildProvider(var dataProvider: CloudTransMultiEditDataProvider) : BaseNodeProvider() {

    /**
     * Optional; when it is null, row and footer clicks do nothing.
     */
    var itemClickListener: CloudTransBatchEditApapter.OnItemClickListener? = null

    /**
     * Lets the node adapter send rows of view type 2 to this provider rather than to the group
     * provider.
     */
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.cloud_trans_multi_edit_child_item_layout

    @SuppressLint("SetTextI18n")
    public override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The unchecked cast throws if a node of another type is bound with this provider's view
        // type.
        val childData = item as CloudTransMultiEditDataProvider.ChildData

        val selectIv = helper.itemView.findViewById<ImageView>(R.id.select_iv)
        val transIconIv = helper.itemView.findViewById<ImageView>(R.id.trans_icon_iv)
        val titleTv = helper.itemView.findViewById<TextView>(R.id.title_tv)
        val subtitleTv = helper.itemView.findViewById<TextView>(R.id.subtitle_tv)
        val amountTv = helper.itemView.findViewById<TextView>(R.id.amount_tv)
        val conversionTv = helper.itemView.findViewById<TextView>(R.id.conversion_tv)
        val dividerShort = helper.itemView.findViewById<View>(R.id.divider_short)
        val tvLoadMore = helper.itemView.findViewById<TextView>(R.id.tv_load_more)
        val btnSealTag = helper.itemView.findViewById<SuiButton>(R.id.sealing_account_tag_btn)
        val tagPath = childData.getTagPath()
        val tagLabel = childData.getTagLabel()
        val amount = childData.format(childData.transaction.tradeType)
        val context = context
        val spanStr = childData.buildAmountText(context, childData.transaction.tradeType, childData.transaction.account?.currencyInfo?.currencyCode.orEmpty())
        val iconUrl = childData.getCategoryIconUrl()

        // The seal tag shows only when isSealed is true; a missing sealingAccount hides it.
        if (childData?.transaction?.sealingAccount?.isSealed == true) {
            btnSealTag.visibility = View.VISIBLE
        } else {
            btnSealTag.visibility = View.GONE
        }

        // Picks the fallback drawable by trade type: payout, income and refund share the default
        // category icon, transfer has its own, and all other types use a third drawable.
        val placeholder: Int = when {
            childData.transaction.tradeType == TradeType.PAYOUT.value ||
                    childData.transaction.tradeType == TradeType.INCOME.value ||
                    childData.transaction.tradeType == TradeType.REFUND.value -> {
                com.beltezo.widget.R.drawable.icon_category_default
            }
            childData.transaction.tradeType == TradeType.TRANSFER.value -> {
                com.beltezo.trans.R.drawable.liu_shui_zhuanzhang_v12
            }
            else -> {
                com.beltezo.trans.R.drawable.liu_shui_yuebiangeng_v12
            }
        }

        // Coil loads the image asynchronously into transIconIv, so the call returns before the
        // icon appears.
        val imageLoader = Coil.imageLoader(transIconIv.context)
        val request = ImageRequest.Builder(transIconIv.context)
            .data(iconUrl)
            .target(transIconIv)
            .a(false)
            .i(placeholder)
            .o(placeholder)

        imageLoader.enqueue(request.build())

        // Set title
        titleTv.text = tagPath

        // Set amount color and text
        when (childData.transaction.tradeType) {
            // Payout and refund share one color, income has another, and every other type uses the
            // list text color.
            TradeType.PAYOUT.value,
            TradeType.REFUND.value -> {
                amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_g1))
            }
            TradeType.INCOME.value -> {
                amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_r1))
            }
            else -> {
                amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_list_txt_b1))
            }
        }

        val currencyInfo = childData.transaction.account?.currencyInfo
        // An amount in the app's current currency is shown bare; otherwise it is prefixed with the
        // account's currency code and a space, for example "USD " + amount.
        if (CloudCurrencyHelper.isCurrentCurrency(childData.transaction.account?.currencyInfo?.currencyCode.orEmpty())) {
            amountTv.text = amount
        } else {
            amountTv.text = "${currencyInfo?.currencyCode} $amount"
        }

        // Set subtitle
        if (TextUtils.isEmpty(tagLabel)) {
            subtitleTv.visibility = View.GONE
        } else {
            subtitleTv.visibility = View.VISIBLE
            subtitleTv.text = tagLabel
        }

        // Set conversion text
        if (CloudCurrencyHelper.isCurrentCurrency(childData.transaction.account?.currencyInfo?.currencyCode.orEmpty())) {
            conversionTv.visibility = View.GONE
        } else {
            conversionTv.visibility = View.VISIBLE
            conversionTv.text = spanStr
        }

        // Set selection icon
        if (childData.isSelected) {
            selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
        } else {
            selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
        }

        // Handle more button visibility
        if (childData.isLastChild) {
            if (childData.isFirstChild) {
                tvLoadMore.text = "查看更多"
            } else {
                tvLoadMore.text = "数据已全部加载完"
            }
            tvLoadMore.visibility = View.VISIBLE
        } else {
            tvLoadMore.visibility = View.GONE
        }

        // Set click listeners
        helper.itemView.setOnClickListener { view ->
            // Find the parent node to get the correct sub position
            val parentNode = getAdapter()?.data!![getAdapter()?.findParentNode(item)!!] as CloudTransMultiEditDataProvider.GroupData
            val groupPosition = dataProvider.indexOfGroup(parentNode)

            val subPosition = dataProvider.indexOfChild(groupPosition, childData)

            // A negative index means the provider does not know this group or child, so nothing is
            // reported.
            if (groupPosition >= 0 && subPosition >= 0) {
                itemClickListener?.onItemClick(groupPosition, subPosition)
            }
        }

        // The footer reacts only when the child is also flagged first, which is the case where it
        // reads "查看更多".
        tvLoadMore.setOnClickListener { view ->
            if (childData.isFirstChild) {
                val parentNode = getParentGroup(item)
                if (parentNode != null) {
                // The group's current childCount is passed along with its remark, so the listener
                // can tell how many items are already loaded.
                itemClickListener?.onLoadMoreClick(parentNode.remark, parentNode.childCount)
                }
            }

        }
    }

    /**
     * Finds the adapter's parent node for item, then returns the provider's GroupData at that
     * group's index. It returns null when the provider cannot find the group.
     */
    fun getParentGroup(item: BaseNode): CloudTransMultiEditDataProvider.GroupData? {
        // Find the parent node to get the correct sub position
        val parentNode = getAdapter()?.data!![getAdapter()?.findParentNode(item)!!] as CloudTransMultiEditDataProvider.GroupData
        val groupPosition = dataProvider.indexOfGroup(parentNode)
        if (groupPosition < 0) {
            return null
        }
        return dataProvider.getGroupData(groupPosition)
    }

}
