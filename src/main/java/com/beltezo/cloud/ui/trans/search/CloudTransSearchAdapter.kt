/*
 * Renders a mixed search-result list of five row kinds: a summary header, section titles,
 * transactions, a "more" link and basic-data entries. Each entity's itemType selects the layout
 * registered in init. convert dispatches on the entity's class, and transaction rows go through
 * bindTransactionItem, which sets visibility, amount colour, icons and click handling. Clicks are
 * forwarded to lambdas the host sets through the setOn...Listener methods, and any unset lambda is
 * skipped by a safe call. Transaction callbacks fire only when the row's rawData is a Transaction.
 */
package com.beltezo.cloud.ui.trans.search

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import coil.load
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.supertrans.v12.ExtensionViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import unnamed.BaseApplication
import unnamed.StringUtils2
import unnamed.ToastUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.widget.R as WidgetR

/**
 * The base constructor gets null, so the adapter starts with no list and rows are supplied later.
 */
class CloudTransSearchAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, ExtensionViewHolder>(null) {

    /**
     * Listeners are nullable lambdas read at click time, so setting one after rows are bound still
     * affects those rows.
     */
    private var onEditClick: ((Transaction) -> Unit)? = null
    private var onCopyClick: ((Transaction) -> Unit)? = null
    private var onDeleteClick: ((Transaction) -> Unit)? = null
    /**
     * Long clicks receive the holder rather than a Transaction, so the caller can act on the row's
     * view.
     */
    private var onItemLongClick: ((ExtensionViewHolder) -> Unit)? = null
    private var onMoreClick: (() -> Unit)? = null
    private var onBasicDataClick: ((BasicDataEntity) -> Unit)? = null

    /**
     * Each layout here must contain the view IDs that convert looks up for that row kind, and each
     * type must match the itemType reported by one nested entity class.
     */
    init {
        addItemType(ItemType.TYPE_HEADER, R.layout.item_trans_search_header)
        addItemType(ItemType.TYPE_DATA_TITLE, R.layout.item_trans_search_data_title)
        addItemType(ItemType.TYPE_TRANSACTION, R.layout.item_trans_search_trans)
        addItemType(ItemType.TYPE_MORE, R.layout.item_trans_search_more)
        addItemType(ItemType.TYPE_BASIC_DATA, R.layout.item_trans_search_basic_data)
    }

    /**
     * The branch is chosen by the entity's class, not by itemType; an item of any other
     * MultiItemEntity class falls through and its row is left unbound.
     */
    override fun convert(holder: ExtensionViewHolder, item: MultiItemEntity) {
        when (item) {
            is SummaryEntity -> {
                holder.itemView.findViewById<TextView>(R.id.income_tv).text = item.income
                holder.itemView.findViewById<TextView>(R.id.payout_tv).text = item.expense
                holder.itemView.findViewById<TextView>(R.id.balance_tv).text = item.balance
            }

            is DataTitleEntity -> {
                holder.itemView.findViewById<TextView>(R.id.section_title_tv).text = item.title
            }

            is MoreEntity -> {
                holder.itemView.findViewById<TextView>(R.id.desc_tv).text = item.title
                // The listener is set again on every bind, so a recycled view never keeps a
                // handler from an earlier item.
                holder.itemView.setOnClickListener {
                    onMoreClick?.invoke()
                }
            }

            is BasicDataEntity -> {
                holder.itemView.findViewById<TextView>(R.id.name_tv).text = item.title

                holder.itemView.findViewById<ImageView>(R.id.icon_iv).apply {
                    // The placeholder is shown while the URL loads.
                    load(item.iconUrl) {
                        placeholder(WidgetR.drawable.icon_category_default)
                    }
                }

                holder.itemView.setOnClickListener { onBasicDataClick?.invoke(item) }
            }

            is TransactionEntity -> {
                this.bindTransactionItem(holder, item)
            }
        }
    }

    /**
     * Looks up every child view on each call, then sets each toggled view's visibility in both
     * branches, so a recycled row keeps no state from its previous item.
     */
    private fun bindTransactionItem(
        holder: ExtensionViewHolder, item: TransactionEntity
    ) {
        val dateInfoLayout = holder.itemView.findViewById<LinearLayout>(R.id.date_info_ly)
        val dateTv = holder.itemView.findViewById<TextView>(R.id.date_tv)
        val itemCopyLayout = holder.itemView.findViewById<LinearLayout>(R.id.item_copy_ly)
        val itemEditLayout = holder.itemView.findViewById<LinearLayout>(R.id.item_edit_ly)
        val itemDeleteLayout = holder.itemView.findViewById<FrameLayout>(R.id.item_delete_fl)
        val container = holder.itemView.findViewById<View>(R.id.container)
        val title = holder.itemView.findViewById<TextView>(R.id.title)
        val subTitle = holder.itemView.findViewById<TextView>(R.id.subtitle)
        val amountTv = holder.itemView.findViewById<TextView>(R.id.amount_tv)
        val conversionTv = holder.itemView.findViewById<TextView>(R.id.conversion_tv)
        val transIconIv = holder.itemView.findViewById<ImageView>(R.id.trans_icon_iv)
        val div = holder.itemView.findViewById<View>(R.id.div)

        // A row with a date shows the date header in place of the divider; a row whose dateStr is
        // empty shows only the divider.
        if (item.dateStr.isEmpty()) {
            dateInfoLayout.isVisible = false
            div.isVisible = true
        } else {
            dateInfoLayout.isVisible = true
            div.isVisible = false

            dateTv.text = item.dateStr
        }

        title.text = item.title

        val subTitleText = item.subTitle
        // The null check runs first, so isBlank only ever sees a non-null string.
        if (subTitleText == null || StringUtils2.isBlank(subTitleText)) {
            subTitle.isVisible = false
        } else {
            subTitle.isVisible = true
            subTitle.text = item.subTitle
        }

        // transType is compared with the string value of each TradeType. Payouts and refunds share
        // one colour and income has another; any other type, including null, takes the else
        // colour.
        when (item.transType) {
            TradeType.PAYOUT.value, TradeType.REFUND.value -> {
                amountTv.setTextColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_num_list_g1))
            }

            TradeType.INCOME.value -> {
                amountTv.setTextColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_num_list_r1))
            }

            else -> {
                amountTv.setTextColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_list_txt_b1))
            }
        }

        amountTv.setText(item.money)

        // An empty conversionMoney hides the view, so only rows with a second amount show one.
        if (item.conversionMoney.isEmpty()) {
            conversionTv.isVisible = false
        } else {
            conversionTv.isVisible = true
            conversionTv.text = item.conversionMoney
        }

        transIconIv.load(item.iconUrl) {
            placeholder(WidgetR.drawable.icon_category_default)
        }
        // A local icon resource, when present, replaces the remote icon
        item.iconRes?.let { iconRes ->
            transIconIv.load(iconRes) {
                placeholder(WidgetR.drawable.icon_category_default)
            }
        }

        // Balance, liability and creditor adjustments can only be deleted
        if (item.transType == TradeType.BALANCE_CHANGED.value || item.transType == TradeType.LIABILITY_CHANGED.value || item.transType == TradeType.CREDITOR_CHANGED.value) {
            itemCopyLayout.isVisible = false
            itemEditLayout.isVisible = false
            itemDeleteLayout.isVisible = true
        } else {
            // All three actions are set visible here too, so a recycled row that last held an
            // adjustment gets its copy and edit actions back.
            itemCopyLayout.isVisible = true
            itemEditLayout.isVisible = true
            itemDeleteLayout.isVisible = true
        }

        container.setOnLongClickListener {
            onItemLongClick?.invoke(holder)
            // Returning true consumes the long press, so the container's click listener does not
            // also fire.
            true
        }

        container.setOnClickListener {
            // A row with no rawData, or with rawData that is not a Transaction, ignores the tap.
            val rawData = item.rawData ?: return@setOnClickListener

            if (rawData is Transaction) {
                // The check reads the Transaction's own tradeType rather than the entity's
                // transType; adjustments show a toast naming their type instead of opening the
                // editor.
                if (rawData.tradeType == TradeType.BALANCE_CHANGED.value || rawData.tradeType == TradeType.LIABILITY_CHANGED.value || rawData.tradeType == TradeType.CREDITOR_CHANGED.value) {
                    ToastUtils.show("抱歉，${TradeType.getTitleByValue(rawData.tradeType)}不可以编辑")
                } else {
                    onEditClick?.invoke(rawData)
                }
            }
        }

        itemCopyLayout.setOnClickListener {
            val rawData = item.rawData ?: return@setOnClickListener

            if (rawData is Transaction) {
                onCopyClick?.invoke(rawData)
            }
        }

        // Unlike a container tap, this calls onEditClick without the adjustment check; for
        // adjustment rows this view is hidden by the visibility rules above.
        itemEditLayout.setOnClickListener {
            val rawData = item.rawData ?: return@setOnClickListener

            if (rawData is Transaction) {
                onEditClick?.invoke(rawData)
            }
        }

        itemDeleteLayout.setOnClickListener {
            val rawData = item.rawData ?: return@setOnClickListener

            if (rawData is Transaction) {
                onDeleteClick?.invoke(rawData)
            }
        }
    }

    /**
     * Passing null to any of these setters clears the listener, and later clicks of that kind do
     * nothing.
     */
    fun setOnEditClickListener(onEditClick: ((Transaction) -> Unit)?) {
        this.onEditClick = onEditClick
    }

    fun setOnCopyClickListener(onCopyClick: ((Transaction) -> Unit)?) {
        this.onCopyClick = onCopyClick
    }

    fun setOnDeleteClickListener(onDeleteClick: ((Transaction) -> Unit)?) {
        this.onDeleteClick = onDeleteClick
    }

    fun setOnItemLongClickListener(onItemLongClick: ((ExtensionViewHolder) -> Unit)?) {
        this.onItemLongClick = onItemLongClick
    }

    fun setOnMoreClickListener(onMoreClick: (() -> Unit)?) {
        this.onMoreClick = onMoreClick
    }

    fun setOnBasicDataClickListener(onBasicDataClick: ((BasicDataEntity) -> Unit)?) {
        this.onBasicDataClick = onBasicDataClick
    }

    /**
     * The values are the view-type keys given to addItemType, and each must differ from the other
     * four.
     */
    private object ItemType {
        const val TYPE_HEADER = 0x001
        const val TYPE_DATA_TITLE = 0x002
        const val TYPE_TRANSACTION = 0x003
        const val TYPE_MORE = 0X004
        const val TYPE_BASIC_DATA = 0x005
    }

    /**
     * Amounts are preformatted strings shown as they are; the defaults are "0.00".
     */
    class SummaryEntity(
        var income: String = "0.00",
        var expense: String = "0.00",
        var balance: String = "0.00"
    ) : MultiItemEntity {
        override val itemType: Int = ItemType.TYPE_HEADER
    }

    class DataTitleEntity(
        var title: String = ""
    ) : MultiItemEntity {
        override val itemType: Int = ItemType.TYPE_DATA_TITLE
    }

    class MoreEntity(
        var title: String = ""
    ) : MultiItemEntity {
        override val itemType: Int = ItemType.TYPE_MORE
    }

    /**
     * money, conversionMoney and dateStr are display text, and an empty conversionMoney or dateStr
     * hides its view. rawData carries the source object, and only a Transaction reaches the
     * callbacks.
     */
    class TransactionEntity(
        var id: String = "",
        var title: String = "",
        var subTitle: String? = null,
        var iconUrl: String = "",
        var iconRes: Int? = null,
        var money: String = "",
        var conversionMoney: String = "",
        val transType: String? = null, // 交易类型
        var dateStr: String = "",
        var rawData: Any? = null
    ) : MultiItemEntity {
        override val itemType: Int = ItemType.TYPE_TRANSACTION
    }

    /**
     * The whole entity is passed to onBasicDataClick; this adapter does not read id or type.
     */
    class BasicDataEntity(
        var id: String = "",
        var title: String = "",
        var iconUrl: String = "",
        var type: String = ""
    ) : MultiItemEntity {
        override val itemType: Int = ItemType.TYPE_BASIC_DATA
    }
}
