/*
 * Shows a filter tree in which each account-book header node can be expanded or collapsed over its
 * child FilterItem rows. getItemType picks the provider for each row: the money provider, the memo
 * provider or the trans provider. The money and memo rows write edits straight back into the
 * item's transFilter, then report to the listener. Each EditText's Rx subscription is kept in
 * textSubscriptions and disposed before the view is rebound, so a recycled field stops writing
 * into the item it showed before. All callbacks are skipped until setListener is called.
 */
package com.beltezo.biz.crossbook.filter

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.trans.R
import unnamed.AmountInputFilter
import unnamed.FilterItem
import unnamed.ItemActionListener
import unnamed.ResourceUtils
import unnamed.TransFilterExpandNode
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable

internal class BookTransFilterAdapter : BaseNodeAdapter(mutableListOf<BaseNode>()) {
    private var listener: ItemActionListener? = null

    private val headerProvider: HeaderNodeProvider = HeaderNodeProvider()
    private val moneyProvider: FilterMoneyItemProvider = FilterMoneyItemProvider()
    private val memoProvider: FilterMemoItemProvider = FilterMemoItemProvider()
    private val transProvider: TransNodeProvider = TransNodeProvider()

    /**
     * Keyed by the EditText view rather than by item, so each field holds at most one live
     * subscription. An entry is removed only when that same view is bound again.
     */
    private val textSubscriptions = HashMap<EditText, Disposable>()

    init {
        super.addFullSpanNodeProvider(headerProvider)
        super.addFullSpanNodeProvider(moneyProvider)
        super.addFullSpanNodeProvider(memoProvider)
        super.addFullSpanNodeProvider(transProvider)
    }

    fun setListener(listener: ItemActionListener) {
        this.listener = listener
    }

    /**
     * Does nothing when the view has no subscription yet, as on its first bind.
     */
    private fun disposeOld(editText: EditText) {
        textSubscriptions.remove(editText)?.dispose()
    }

    /**
     * Headers get 0, which matches HeaderNodeProvider. A FilterItem uses its own type, so that
     * type must be 1, 2 or 3 to reach a registered provider. Any other node gets -1, and no
     * provider here declares that type.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val item = data[position]
        return if (item is TransFilterExpandNode) {
            0
        } else if (item is FilterItem) {
            item.type
        } else {
            -1
        }
    }

    inner class FilterMoneyItemProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 2

        override val layoutId: Int get() = R.layout.trans_filter_money_item_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val moneyItem = item as FilterItem
            val minMoneyAmountEt = helper.getView<EditText>(R.id.min_money_amount_et)
            val maxMoneyAmountEt = helper.getView<EditText>(R.id.max_money_amount_et)

            // Disposal must come before setText. Otherwise the old subscription would see the new
            // text and write it into the previously bound item's transFilter.
            disposeOld(minMoneyAmountEt)
            disposeOld(maxMoneyAmountEt)
            // Every field receives the same shared array from the companion, so all amount inputs
            // share one AmountInputFilter instance.
            minMoneyAmountEt.filters = getFilters()
            minMoneyAmountEt.setText(moneyItem.transFilter.minAmount)

            maxMoneyAmountEt.filters = getFilters()
            maxMoneyAmountEt.setText(moneyItem.transFilter.maxAmount)

            // RxBinding's textChanges emits the current text as soon as it is subscribed. Binding
            // therefore copies the text back and calls onItemClicked once right away, not only
            // when the user types.
            textSubscriptions[minMoneyAmountEt] = RxTextView.textChanges(minMoneyAmountEt).subscribe {
                moneyItem.transFilter.minAmount = minMoneyAmountEt.text.toString()
                listener?.onItemClicked(item)
            }

            textSubscriptions[maxMoneyAmountEt] = RxTextView.textChanges(maxMoneyAmountEt).subscribe {
                moneyItem.transFilter.maxAmount = maxMoneyAmountEt.text.toString()
                listener?.onItemClicked(item)
            }

        }
    }

    inner class FilterMemoItemProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 3

        override val layoutId: Int get() = R.layout.trans_filter_memo_item_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            // Despite the name, this is the memo row's FilterItem; only transFilter.memo is read
            // and written.
            val moneyItem = item as FilterItem
            val memoInputEt = helper.getView<EditText>(R.id.memo_input_et)

            disposeOld(memoInputEt)
            memoInputEt.hint = ResourceUtils.getString(R.string.trans_common_res_id_426)
            memoInputEt.setText(moneyItem.transFilter.memo)

            textSubscriptions[memoInputEt] = RxTextView.textChanges(memoInputEt).subscribe {
                moneyItem.transFilter.memo = memoInputEt.text.toString()
                listener?.onItemClicked(item)
            }

        }
    }

    inner class HeaderNodeProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 0

        override val layoutId: Int get() = R.layout.cross_book_filter_header_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val headerItem = item as TransFilterExpandNode
            val titleTv = helper.getView<TextView>(R.id.title_tv)
            val selectIv = helper.getView<ImageView>(R.id.select_iv)
            val indicatorIv = helper.getView<ImageView>(R.id.indicator_iv)

            // The checkbox icon is drawn from transFilter.checked each time the row is bound.
            if (headerItem.transFilter.checked) {
                selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
            } else {
                selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
            }

            titleTv.text = headerItem.accountBook.getAccountBookName()

            if (headerItem.isExpanded) {
                indicatorIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_up_v12)
            } else {
                indicatorIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12)
            }

            // Flips the flag in place and redraws only the icon, with no rebind. The listener is
            // notified after the new state is set.
            selectIv.setOnClickListener {

                headerItem.transFilter.checked = !headerItem.transFilter.checked

                if (headerItem.transFilter.checked) {
                    selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
                } else {
                    selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
                }
                listener?.onHeaderClicked(headerItem)
            }

            // isExpanded and adapterPosition are read when the click happens, not at bind time.
            // The toggle therefore acts on the row's current position even after other rows have
            // moved.
            helper.itemView.setOnClickListener {
                if (headerItem.isExpanded) {
                    getAdapter()?.collapse(helper.adapterPosition)
                } else {
                    getAdapter()?.expand(helper.adapterPosition)
                }
            }
        }

    }

    inner class TransNodeProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 1

        override val layoutId: Int get() = R.layout.cross_book_filter_trans_item_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val transItem = item as FilterItem
            val titleIv = helper.getView<ImageView>(R.id.title_iv)
            val titleTv = helper.getView<TextView>(R.id.title_tv)
            val descTv = helper.getView<TextView>(R.id.desc_tv)

            titleIv.setImageResource(transItem.icon)
            titleTv.text = transItem.title
            bindDescription(descTv, transItem)
            helper.itemView.setOnClickListener {
                // The position is read at click time and passed along, so the listener gets where
                // the row is now.
                listener?.onItemChanged(item, helper.adapterPosition)
            }

        }

        fun bindDescription(titleTv: TextView, item: FilterItem) {
            // With no description the view's text is cleared.
            titleTv.text = ""
            // With no transFilterDescription, the view keeps the empty text set just above.
            val desc = item.transFilter.transFilterDescription ?: return
            var content: CharSequence? = ""
            // Chooses the description field by comparing item.title with fixed title strings. A
            // title that matches none of them falls to the else branch. Content then stays "" and
            // the view stays blank.
            when (item.title) {
                "\u5206\u7c7b" -> content = desc.categoryFilterDesc2
                "\u5546\u5bb6" -> content = desc.corporationFilterDesc2
                "\u6210\u5458" -> content= desc.memberFilterDesc2
                "\u65f6\u95f4" -> content= desc.timeFilterDesc2
                "\u8d26\u6237" -> content= desc.accountFilterDesc2
                "\u9879\u76ee" -> content= desc.projectFilterDesc2
                "\u6d41\u6c34\u7c7b\u578b" -> content= desc.transTypeFilterDesc2
                else -> content=""
            }
            // Null or empty content leaves the view's text cleared.
            if (!content.isNullOrEmpty()) {
                titleTv.text = content
            }
        }
    }
    companion object{
        /**
         * Built once for the whole class, so every bind hands out this same array rather than a
         * new one.
         */
        private val defaultFilters = arrayOf(AmountInputFilter())

        fun getFilters(): Array<AmountInputFilter> {
            return defaultFilters
        }
    }
}
