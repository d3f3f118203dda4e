/*
 * Binds a list of cached transactions in three row kinds: date headers (type 0), transaction rows
 * (type 1) and a card for failed saves (type 2). convert switches on the holder's view type, casts
 * the entity to the matching nested class and fills that row's views. Transaction rows reset their
 * recycled view state, then set the formatted amount, the colour by trade type, the icon, the
 * account text, the images and the action buttons. Taps go through the companion's handlers to
 * optional callbacks that the host registers with the setOn methods; a callback left null makes
 * its tap do nothing.
 */
package com.beltezo.cloud.ui.report.adapter

import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.supertrans.v12.ExtensionViewHolder
import com.beltezo.biz.supertrans.v12.widget.TransItemView
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.repo.CachedTransRepository
import java.text.NumberFormat
import unnamed.BaseApplication
import unnamed.ToastUtils
import unnamed.dipToPx

/**
 * Starts with an empty mutable list; the caller supplies the mixed header, transaction and
 * failed-card entities, in display order.
 */
class CloudCachedTransAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(mutableListOf()) {

    /**
     * Called when the failed-upload card is tapped; it stays null until setOnLoadMoreClick is
     * called.
     */
    private var onLoadMoreClick: (() -> Unit)? = null

    /**
     * Shared by every transaction row; init sets at least two fraction digits, so 12.5 prints as
     * "12.50" where the locale uses a dot for decimals.
     */
    val amountFormat = NumberFormat.getNumberInstance()

    /**
     * Each view-type number here must equal the itemType getter of the matching nested class
     * (DateHeaderItem 0, TransactionItem 1, FailedHeaderItem 2), or convert casts the wrong
     * entity.
     */
    init {
        addItemType(0, R.layout.layout_cached_trans_head_item)
        addItemType(1, R.layout.item_super_trans_detail)
        addItemType(2, R.layout.layout_main_cached_trans_card)
        amountFormat.minimumFractionDigits = 2
    }


    /**
     * Casts item by the holder's view type, so an entity whose itemType does not match its class
     * fails the cast here.
     */
    override fun convert(holder: ExtensionViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            1 -> {
                val transItem = item as TransactionItem
                val transBody = transItem.transBody
                val trans = transBody.transaction

                // Initialization of views
                val transFl = holder.itemView.findViewById<FrameLayout>(R.id.trans_fl)
                val transItemLy = holder.itemView.findViewById<LinearLayout>(R.id.trans_item_ly)
                val slideItemView = holder.itemView.findViewById<TransItemView>(R.id.slide_item_view)
                val topDivBlock = holder.itemView.findViewById<View>(R.id.top_div_block)
                val bottomDivBlock = holder.itemView.findViewById<View>(R.id.bottom_div_block)
                val groupMonthLy = holder.itemView.findViewById<LinearLayout>(R.id.group_month_ly)
                val transMonthTv = holder.itemView.findViewById<TextView>(R.id.trans_month_tv)
                val monthLabelTv = holder.itemView.findViewById<TextView>(R.id.month_label_tv)
                val transYearTv = holder.itemView.findViewById<TextView>(R.id.trans_year_tv)
                val transContentLy = holder.itemView.findViewById<LinearLayout>(com.beltezo.trans.R.id.trans_content_ly)
                val transDescTv = holder.itemView.findViewById<TextView>(com.beltezo.trans.R.id.trans_desc_tv)
                val tagTv = holder.itemView.findViewById<TextView>(com.beltezo.trans.R.id.tag_tv)
                // Uses the same id as topDivBlock, and bottomDivLine below uses the same id as
                // bottomDivBlock, so each pair names one view.
                val topDivLine = holder.itemView.findViewById<View>(R.id.top_div_block)
                val bottomDivLine = holder.itemView.findViewById<View>(R.id.bottom_div_block)
                val bottomMonthDivLine = holder.itemView.findViewById<View>(R.id.bottom_month_div_line)
                val tvLoadMore = holder.itemView.findViewById<TextView>(R.id.tv_load_more)
                val viewBottomBlank = holder.itemView.findViewById<View>(R.id.view_bottom_blank)
                val itemFunctionLy = holder.itemView.findViewById<LinearLayout>(R.id.item_function_ly)
                val itemCopyLy = holder.itemView.findViewById<LinearLayout>(R.id.item_copy_ly)
                val itemEditLy = holder.itemView.findViewById<LinearLayout>(R.id.item_edit_ly)
                val itemDeleteFl = holder.itemView.findViewById<FrameLayout>(R.id.item_delete_fl)

                // Holders are recycled, so every bind sets these views to GONE again rather than
                // relying on their previous state.
                groupMonthLy.visibility = View.GONE
                topDivLine.visibility = View.GONE
                bottomMonthDivLine.visibility = View.GONE
                bottomDivLine.visibility = View.GONE
                viewBottomBlank.visibility = View.GONE
                (transContentLy.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    (60 * context.resources.displayMetrics.density + 0.5f).toInt()
                (transDescTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    (60 * context.resources.displayMetrics.density + 0.5f).toInt()
                (tagTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    (60 * context.resources.displayMetrics.density + 0.5f).toInt()
                (transFl.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                // The margins above turn 60dp into pixels by adding 0.5 before truncating, so
                // density 2.625 gives 157.5 + 0.5 = 158px, and density 3 gives 180.5, which
                // truncates to 180px.
                transFl.setBackgroundColor(Color.WHITE)
                slideItemView.setBackgroundColor(Color.WHITE)
                topDivBlock.setBackgroundColor(Color.WHITE)
                bottomDivBlock.setBackgroundColor(Color.WHITE)

                // Set data
                slideItemView.setAmountMoney(amountFormat.format(trans.transAmount))
                // Trade types are compared as their integer values from TradeType, here and in
                // every later branch.
                val tradeType = trans.tradeType
                // Payout and refund share one colour resource, income uses a second, and every
                // other trade type falls back to a third.
                if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) {
                    slideItemView.setAmountColor(
                        BaseApplication.context.resources.getColor(
                            com.zenlanix.lib.base.R.color.color_sui_num_list_g1
                        )
                    )
                } else if (tradeType == TradeType.INCOME.value) {
                    slideItemView.setAmountColor(
                        BaseApplication.context.resources.getColor(
                            com.zenlanix.lib.base.R.color.color_sui_num_list_r1
                        )
                    )
                } else {
                    slideItemView.setAmountColor(
                        BaseApplication.context.resources.getColor(
                            com.zenlanix.lib.base.R.color.color_sui_list_txt_b1
                        )
                    )
                }
                // Coil loads the category icon from its icon field and shows the default category
                // drawable if that load fails.
                slideItemView.getIconIv().load(transBody.transaction.category.icon) {
                    error(com.beltezo.widget.R.drawable.icon_category_default)
                }
                // A local icon resource, when present, replaces the icon loaded above
                transBody.transaction.category.iconResId?.let { iconResId ->
                    slideItemView.getIconIv().load(iconResId) {
                        error(com.beltezo.widget.R.drawable.icon_category_default)
                    }
                }
                // The note text shows the body's error message, or is cleared when there is none.
                slideItemView.setNoteText(transBody.listErrorMsg ?: "")

                // The arrow text always reads from the left account to the right account: payment,
                // reimbursement and loan go from the account to the lender's debt account. Debt
                // repayment goes to the liability account, borrow comes from the liability
                // account, and debt collection comes from the debt account. Any other type shows
                // only the category name.
                if (tradeType == TradeType.PAYMENT.value || tradeType == TradeType.REIMBURSEMENT.value || tradeType == TradeType.LOAN.value) {
                    slideItemView.setTransContent(trans.account?.name + " -> " + trans.lender?.debtAccount?.name)
                } else if (tradeType == TradeType.DEBT_REPAYMENT.value) {
                    slideItemView.setTransContent(trans.account?.name + " -> " + trans.lender?.liabilityAccount?.name)
                } else if (tradeType == TradeType.BORROW.value) {
                    slideItemView.setTransContent(trans.lender?.liabilityAccount?.name + " -> " + trans.account?.name)
                } else if (tradeType == TradeType.DEBT_COLLECTION.value) {
                    slideItemView.setTransContent(trans.lender?.debtAccount?.name + " -> " + trans.account?.name)
                } else {
                    slideItemView.setTransContent(transBody.transaction.category.name)
                }
                // The row background is set on every bind, whatever the trade type.
                transItemLy.setBackgroundResource(com.beltezo.trans.R.drawable.report_list_item_second_m)

                //paint extra data
                val imageUrls:MutableList<String> = mutableListOf()

                transBody.transaction.getImageUrls().forEach { imagePath->
                    val imageUrl = if (imagePath.startsWith("http") || imagePath.contains("://")) {
                        imagePath
                    } else {
                        "file://$imagePath"
                    }

                    // Rebuilds the URI with its query set to an empty string, which replaces any
                    // query parameters the value carried.
                    imageUrls.add(Uri.parse(imageUrl).
                        buildUpon().
                        query("").build().toString())
                }

                // Collapses the row on every bind so a recycled view does not keep a previous
                // row's expanded state.
                slideItemView.setExpanded(false)
                slideItemView.setTagString(SpannableStringBuilder(transBody.transaction.buildSummary()))
                slideItemView.setDescription(transBody.transaction.memo?:"", true)
                slideItemView.setImages(imageUrls)
                // Content is centred only when the memo is null or blank and either images exist
                // or the summary is empty; for example, a null memo with no images and summary "x"
                // is not centred.
                if (transBody.transaction.memo.isNullOrBlank()
                                && (imageUrls.isNotEmpty()
                                || transBody.transaction.buildSummary().isEmpty())
                ) {
                    slideItemView.setTransContentCenterVertical(true)
                } else {
                    slideItemView.setTransContentCenterVertical(false)
                }

                // 余额变更、负债变更、债权变更与余额类流水没有【复制、编辑】功能，其他时候都有【复制、编辑、删除】功能
                if (tradeType == TradeType.BALANCE_CHANGED.value
                    || tradeType == TradeType.LIABILITY_CHANGED.value
                    || tradeType == TradeType.CREDITOR_CHANGED.value
                    || tradeType == TradeType.BALANCE.value
                ) {
                    itemCopyLy.visibility = View.GONE
                    itemEditLy.visibility = View.GONE
                    itemDeleteFl.visibility = View.VISIBLE
                } else {
                    // All three buttons are set on each bind because a recycled row may have
                    // hidden copy and edit for a balance-type transaction.
                    itemCopyLy.visibility = View.VISIBLE
                    itemEditLy.visibility = View.VISIBLE
                    itemDeleteFl.visibility = View.VISIBLE
                }

                // Listeners are reset on every bind so they capture this row's transaction; `this`
                // here is the adapter, whose callback fields the companion handlers read.
                slideItemView.setOnClickListener {
                    handleItemClick(trans, this, transBody, it)
                }
                itemCopyLy.setOnClickListener {
                    handleCopyClick(trans, this, it)
                }
                itemEditLy.setOnClickListener {
                    handleEditClick(trans, this, it)
                }
                itemDeleteFl.setOnClickListener {
                    handleDeleteClick(trans, this, it)
                }
            }
            // The day text is the number followed by "日.", and the year and month are joined with
            // a dot without zero padding, so month 3 shows as "3".
            0 -> {
                val headerItem = item as DateHeaderItem
                val dayOfMonthTv = holder.itemView.findViewById<TextView>(R.id.day_of_month_tv)
                val yearMonthTv = holder.itemView.findViewById<TextView>(R.id.year_month_tv)
                dayOfMonthTv.text = headerItem.day.toString()+"日."
                yearMonthTv.text = headerItem.year.toString()+"."+headerItem.month.toString()

                // Only the row at adapter position 0 has no top margin; every later header gets
                // 4dp, converted through dipToPx.
                if (holder.adapterPosition == 0){
                    (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                } else {
                    (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dipToPx(BaseApplication.context, 4.0f)
                }
            }
            // Tapping anywhere in the card's container calls the load-more callback; the title is
            // built from failedCount and the message is fixed.
            2 -> {
                val headerItem = item as FailedHeaderItem
                val failedContainer = holder.itemView.findViewById<ViewGroup>(R.id.failed_container_cl)
                failedContainer.setOnClickListener {
                    handleLoadMoreClick(this,it)
                }
                holder.setImageResource(R.id.icon_head_iv,R.drawable.upload_cached_trans_failed)
                holder.setText(R.id.title_tv,"${headerItem.failedCount}条流水保存失败")
                holder.setText(R.id.message_tv,"需要手动上传")
            }
        }
    }

    /**
     * Wraps one cached body; convert reads the transaction, its error message and its images from
     * it.
     */
    class TransactionItem(val transBody: CachedTransRepository.CachedTransBody) : MultiItemEntity {
        override val itemType: Int
            get() = 1
    }

    // 日期头部项，显示日期
    class DateHeaderItem(val day: Int, val month: Int, val year: Int) : MultiItemEntity {
        /**
         * Must stay 0 to match the header layout registered in init.
         */
        override val itemType: Int
            get() = 0
    }

    /**
     * failedCount starts at 0 and is mutable, so the caller sets it before the list binds; if it
     * is left unset the title shows 0.
     */
    class FailedHeaderItem() : MultiItemEntity {
        var failedCount : Int = 0
        override val itemType: Int
            get() = 2
    }

    //点击事件监听器
    private var onItemClick: ((CachedTransRepository.CachedTransBody) -> Unit)? = null
    /**
     * Copy, edit and delete callbacks receive only the Transaction, while onItemClick receives the
     * whole cached body.
     */
    private var onCopyClick: ((Transaction) -> Unit)? = null
    private var onEditClick: ((Transaction) -> Unit)? = null
    private var onDeleteClick: ((Transaction) -> Unit)? = null

    /**
     * Each setter replaces the previous listener, and passing null turns that tap into a no-op.
     */
    fun setOnLoadMoreClick(listener: (() -> Unit)?) {
        onLoadMoreClick = listener
    }

    fun setOnCopyClick(listener: ((Transaction) -> Unit)?) {
        onCopyClick = listener
    }

    fun setOnDeleteClick(listener: ((Transaction) -> Unit)?) {
        onDeleteClick = listener
    }

    fun setOnEditClick(listener: ((Transaction) -> Unit)?) {
        onEditClick = listener
    }

    fun setOnItemClick(listener: ((CachedTransRepository.CachedTransBody) -> Unit)?) {
        onItemClick = listener
    }

    /**
     * These private helpers can read the adapter's private callback fields because they sit inside
     * the same class.
     */
    companion object {

        /**
         * A null transaction is ignored and the edit callback is not called.
         */
        private fun handleEditClick(trans: Transaction?, adapter: CloudCachedTransAdapter, view: View) {
            trans?.let { adapter.onEditClick?.invoke(it) }
        }

        private fun handleDeleteClick(trans: Transaction?, adapter: CloudCachedTransAdapter, view: View) {
            trans?.let { adapter.onDeleteClick?.invoke(it) }
        }

        private fun handleItemClick(
            trans: Transaction?,
            adapter: CloudCachedTransAdapter,
            transBody: CachedTransRepository.CachedTransBody,
            view: View
        ) {
            // A null transaction does nothing. The four balance-type trades show a toast with the
            // type's title instead of opening the item; these are the same four types for which
            // convert hides copy and edit, so the two lists must change together.
            if (trans != null) {
                when(trans.tradeType){
                    TradeType.BALANCE_CHANGED.value,
                    TradeType.LIABILITY_CHANGED.value,
                    TradeType.CREDITOR_CHANGED.value,
                    TradeType.BALANCE.value->{
                        ToastUtils.show("抱歉，${TradeType.findByValue(trans.tradeType).title}不可以编辑")
                    }
                    else->{
                        adapter.onItemClick?.invoke(transBody)
                    }
                }
            }
        }

        /**
         * Like edit and delete, a null transaction or a null callback makes this tap do nothing.
         */
        private fun handleCopyClick(trans: Transaction?, adapter: CloudCachedTransAdapter, view: View) {
            trans?.let { adapter.onCopyClick?.invoke(it) }
        }

        /**
         * Reached only from the failed-upload card's container click set in convert.
         */
        private fun handleLoadMoreClick(adapter: CloudCachedTransAdapter, view: View) {
            adapter.onLoadMoreClick?.invoke()
        }
    }
}
