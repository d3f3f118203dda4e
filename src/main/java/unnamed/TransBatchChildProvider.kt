/*
 * Binds the child rows of a grouped transaction batch-edit list. convert fills each row from a
 * TransactionItem: account icon with a trade-type fallback, category title, optional tag, coloured
 * amount, a converted amount for non-base currencies, a checkbox, a sealing badge and a footer on
 * a group's last child. Row and footer clicks map the item back to its GroupHeaderItem through the
 * adapter's flat data and the provider. They then report to the EditListener set through
 * setEditListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.trans.multiedit.CloudTransBatchEditApapter
import com.ixterio.ui.btn.SuiButton

class TransBatchChildProvider(
    var provider: TransactionGroupSelector
) : BaseNodeProvider() {
    /**
     * Null until setEditListener is called; while null, clicks report nothing.
     */
    private var listener: CloudTransBatchEditApapter.EditListener? = null
    /**
     * The adapter matches nodes to this provider by this value.
     */
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.cloud_trans_multi_edit_child_item_layout

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Any other node type reaching this provider makes the cast throw.
        item as TransactionGroupSelector.TransactionItem
        val checkBoxImg: ImageView = helper.itemView.findViewById(R.id.select_iv)
        val iconIv = helper.itemView.findViewById<ImageView>(R.id.trans_icon_iv)
        val titleTv: TextView = helper.itemView.findViewById(R.id.title_tv)
        val tagTv: TextView = helper.itemView.findViewById(R.id.subtitle_tv)
        val amountTv: TextView = helper.itemView.findViewById(R.id.amount_tv)
        val amountTv1: TextView = helper.itemView.findViewById(R.id.conversion_tv)
        val leftLine = helper.itemView.findViewById<View>(R.id.divider_short)
        val loadMoreTv = helper.itemView.findViewById<TextView>(R.id.tv_load_more)
        val sealingAccountBtn = helper.itemView.findViewById<SuiButton>(R.id.sealing_account_tag_btn)

        val category = item.getDisplayCategory()
        val tag = item.getDisplayTag()
        val type =item.transaction.tradeType
        val simpleAmount = item.formatAmount(type)

        val formatAmount =
            item.buildAmountText(context, type, item.transaction.account?.currencyInfo?.currencyCode
                ?:"")
        val accountName =item.getAccountName()
        val Sealing = item.transaction.sealingAccount
        // Both branches set visibility because recycled rows keep the previous item's state; the
        // badge shows only for a non-null sealingAccount whose status is true.
        if (Sealing!==null&&Sealing.status){
            sealingAccountBtn.visibility = View.VISIBLE
        }else{
            sealingAccountBtn.visibility = View.GONE
        }

        val imageLoader: ImageLoader = ImageLoaderProvider.imageLoader(iconIv.context)

        // The icon request uses the account name as its data and disables hardware bitmaps.
        val builder = ImageRequest.Builder(iconIv.context)
            .data(accountName)
            .target(iconIv)
        builder.allowHardware(false)
        // Payout, income and refund share the default category icon, transfer has its own, and
        // every other type uses a third drawable, used as both placeholder and error image.
        val emptyIconRes = when (type) {
            TradeType.PAYOUT.value,
            TradeType.INCOME.value,
            TradeType.REFUND.value,
                -> {
                com.beltezo.widget.R.drawable.icon_category_default
            }

            TradeType.TRANSFER.value -> {
                com.beltezo.trans.R.drawable.liu_shui_zhuanzhang_v12
            }

            else -> {
                com.beltezo.trans.R.drawable.liu_shui_yuebiangeng_v12
            }
        }
        builder.placeholder(emptyIconRes)
        builder.error(emptyIconRes)
        imageLoader.enqueue(builder.build())

        titleTv.text = category

        // 根据交易类型设置不同的文字颜色
        when (type) {
            TradeType.PAYOUT.value,
                TradeType.REFUND.value,
                    -> {
                        amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_g1))
                    }
            TradeType.INCOME.value,
                    -> {
                        amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_num_list_r1))
                    }
            else -> {
                amountTv.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_sui_list_txt_b1))
            }
        }

        // Non-base currencies prefix the code, e.g. code USD and amount 12.00 give "USD 12.00";
        // with no code the bare amount is shown.
        when (CurrencyRateCache.isBaseCurrency(item.transaction.account?.currencyInfo?.currencyCode?:"")) {
            true -> amountTv.text = simpleAmount
            else -> amountTv.text = item.transaction.account?.currencyInfo?.currencyCode?.let { "$it $simpleAmount" } ?: simpleAmount
        }
        if (TextUtils.isEmpty(tag)) {
            tagTv.visibility = View.GONE
        } else {
            tagTv.visibility = View.VISIBLE
            tagTv.text = tag
        }
        // The second line with formatAmount appears only for non-base currencies, using the same
        // check as the amount text.
        when (CurrencyRateCache.isBaseCurrency(item.transaction.account?.currencyInfo?.currencyCode?:"")) {
            true -> amountTv1.visibility = View.GONE
            else ->{
                amountTv1.visibility = View.VISIBLE
                amountTv1.text = formatAmount
            }
        }
        checkBoxImg.run {
            if (item.selected) {
                this.setImageResource(
                    com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12
                )
            } else {
                this.setImageResource(
                    com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12
                )
            }
        }
        // Only a group's last child shows the footer; highlighted selects the view-more text,
        // otherwise the all-loaded text is shown.
        if (item.lastChild){
            //底部样式
            if (item.highlighted){
                loadMoreTv.text = "查看更多"
            }else{
                loadMoreTv.text = "数据已全部加载完"
            }
            loadMoreTv.visibility = View.VISIBLE
        }else{
            loadMoreTv.visibility = View.GONE
        }
        // Set on every bind so the handler captures the item currently bound to the recycled view.
        helper.itemView.setOnClickListener {
            onItemClick(this,item,it)
        }
        loadMoreTv.setOnClickListener {
            onLoadMoreClick(item,this,item,it)
        }
    }

    /**
     * Finds the item's parent index in the adapter's flat data and treats that node as a
     * GroupHeaderItem. It returns the provider's node at that group's position, or null when the
     * provider does not know the group. The item must have a parent in the adapter's data.
     */
    fun findGroupData(item: BaseNode): TransactionGroupSelector.GroupHeaderItem? {
        val sub = getAdapter()!!.data
        val groupPos = getAdapter()?.findParentNode(item)!!
        val parentData = sub[groupPos] as TransactionGroupSelector.GroupHeaderItem
        val pos = provider.findGroupPosition(parentData)
        if (pos < 0) return null
        return provider.getGroupNode(pos)
    }

    private fun onLoadMoreClick(
        childData :TransactionGroupSelector.TransactionItem,
        adapter: TransBatchChildProvider,
        data: BaseNode,
        view: View
    ) {
        // Only a highlighted child reports, passing its group's label and checked count to
        // onTitleChanged.
        if (childData.highlighted){
            val parentData = adapter.findGroupData(data)
            parentData?: return
            adapter.listener?.onTitleChanged(parentData.label,parentData.checkedCount)
        }

    }

    private  fun onItemClick(
        adapter: TransBatchChildProvider,
        item: BaseNode,
        view: View
    ) {
        // Same parent lookup as findGroupData, but a negative result is carried on to the check
        // below.
        val parentLevel = adapter.provider.findGroupPosition(adapter.getAdapter()!!.data.get(adapter.getAdapter()?.findParentNode(item)!!) as TransactionGroupSelector.GroupHeaderItem)
        val childIndex = adapter.provider.indexOfChild(parentLevel,item as TransactionGroupSelector.TransactionItem)
        // Both indices must be non-negative; e.g. group 1 and child 3 call onPositionChanged(1,
        // 3).
        if (parentLevel>=0&& childIndex >=0){
            adapter.listener?.onPositionChanged(parentLevel,childIndex)
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    fun setEditListener(parentListener: CloudTransBatchEditApapter.EditListener?
    ) {
        listener = parentListener
    }
}
