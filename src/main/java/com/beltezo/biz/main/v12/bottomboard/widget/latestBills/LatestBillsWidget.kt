/*
 * A home-board card that lists recent invoices under a count-and-total header, built on
 * BaseCardWidget's title, more button, empty layout and RecyclerView. Every constructor creates
 * the adapter first, so setHideMoney and onData work only after construction. onData either fills
 * the list with sample invoices in preview mode or, for a logged-in user with a cloud account
 * book, fetches invoices, keeps at most ten, inserts a header and then switches to the empty or
 * content state. updateLayoutHeight sets the card height by comparing fullHeight, the height
 * LatestBillsHelper computes from the item's settings, with currentHeight, the height of the
 * loaded list.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latestBills

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.ext.ioToMainSingle
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlin.jvm.internal.Ref
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.DateUtil
import unnamed.EventTracker
import unnamed.HeaderItem
import unnamed.HeaderItemContract
import unnamed.InvoiceCardItem
import unnamed.LatestBillsHelper
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.RecentInvoiceItem
import unnamed.dipToPx

class LatestBillsWidget : BaseCardWidget {

    constructor(context: Context) : super(context) {
        initRecyclerView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        initRecyclerView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initRecyclerView()
    }

    /**
     * Holds the last item passed to onData; the divider provider reads it to choose the inset in
     * preview mode.
     */
    private var data: RecentInvoiceItem? = null
    /**
     * Created in initRecyclerView by every constructor, so it is set before any public method can
     * run.
     */
    private lateinit var adapter: LatestBillsItemAdapter
    private fun initRecyclerView() {
        adapter = LatestBillsItemAdapter()
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context)
        widgetItemRecyclerView.adapter = adapter
        // The divider drawable is chosen for each position at draw time, so it follows setData
        // changes without rebuilding the decoration.
        widgetItemRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider { position: Int, parent: RecyclerView? -> getDividerDrawable(position, parent) }
                .build()
        )
    }

    private fun getDividerDrawable(position: Int, parent: RecyclerView?): Drawable? {
        // The raw values 2 and 1 are the adapter's bill and header view types. Worked case with
        // [header, bill, bill]: position 0 gets the empty divider, and positions 1 and 2 get the
        // inset divider, 16 in preview mode or 18 otherwise. A bill directly before another header
        // would get the full-width line.
        return if (position > 0 && adapter.getItemViewType(position) == 2) {
            if ((position + 1) < adapter.itemCount
                && adapter.getItemViewType(position + 1) == 1
            ) {
                ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_v12)
            } else if (data?.isShowDetail() == true) {
                ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_16_v12)
            } else {
                ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_18_v12)
            }
        } else {
            ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_none_v12)
        }
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_latest_bills_widget_empty_layout

    override val initTitle: CharSequence
        get() = "最近发票"

    override fun onMoreClick() {
        MRouter.get().build("/trans/bill_set").navigation(context)
        EventTracker.logClickWithExtra("下看板点击", "最近发票")
    }

    fun setHideMoney(hideMoney: Boolean) {
        adapter.setHideMoney(hideMoney)
    }

    /**
     * Seeds collect with a fresh list for each subscription, so repeated onData calls never share
     * a list.
     */
    private fun createEmptyList(): MutableList<HeaderItemContract> {
        return mutableListOf<HeaderItemContract>()
    }

    // Keeps at most 10 invoices and sums their amounts
    private fun accumulateInvoice(
        total: Ref.FloatRef,
        list: MutableList<HeaderItemContract>,
        info: BizBillRecognizeApi.InvoiceInfo
    ) {
        // Items past the tenth are dropped from both the list and the total. For example, 12
        // invoices give 10 rows and the sum of only the first 10 amounts.
        if (list.size < 10) {
            total.element += info.amount.toFloat()
            list.add(InvoiceCardItem(info))
        }
    }

    fun onData(item: RecentInvoiceItem?) {
        // Null input is ignored, which leaves the previous data and rows in place.
        if (item == null) {
            return
        }
        this.data = item

        // The base card gets the same preview flag that the adapter gets below.
        setPreviewMode(item.isShowDetail())
        if (item.isShowDetail()) {
            // 预览模式
            footerDividerView.visibility = VISIBLE
            val layoutParams = footerDividerView.layoutParams as ViewGroup.MarginLayoutParams
            // In preview the footer divider is inset 16dp, matching the 16 inset the row dividers
            // use when isShowDetail is true.
            layoutParams.marginStart = dipToPx(context, 16f)

            adapter.setPreviewMode(true)
            adapter.setData(LatestBillsHelper.createSampleInvoices())
        } else {
            // 正常模式
            adapter.setPreviewMode(false)
            // 隐藏标题
            titleContainer.visibility = GONE
            moreView.visibility = View.GONE
            // The heights are reset on every normal-mode call so that an earlier load cannot leave
            // a stale fixed height. If neither the amount nor the title is shown, fullHeight stays
            // 0 and updateLayoutHeight always falls back to wrap content.
            fullHeight = 0
            currentHeight = 0
            // A Ref lets the collect callback add to the total and the later map step read the
            // sum.
            val totalAmount = Ref.FloatRef()
            if (item.isShowAmount() || item.isShowTitle()) {
                fullHeight = LatestBillsHelper.calculateBillsHeight(item)
            }

            // Invoices are fetched only for a logged-in user whose current book is a cloud book;
            // otherwise the card goes straight to the empty state.
            if (AccountManager.isLoggedIn() && AccountBookManager.getInstance().getCurrentAccountBook().isCloudBook()) {
                val fetchInvoices = LatestBillsHelper.fetchInvoices()
                // Flattens the invoice infos of each response into a single stream of InvoiceInfo
                // for collect.
                val allHistorySingle = fetchInvoices.flatMap { response ->
                    response.data?.let {
                        Observable.fromIterable(it.infos)
                    }
                }

                val request = allHistorySingle
                    .collect(
                        { createEmptyList() },
                        { list, info ->
                            accumulateInvoice(totalAmount, list, info)
                        }
                    )
                    .map { list ->
                        if (list.size > 0) {
                            // The first collected invoice, in fetch order, sets firstBillYear, and
                            // an empty result resets it to 0.
                            val firstElement = list[0]
                            if (firstElement is InvoiceCardItem) {
                                val billsTimestamp: Long = firstElement.invoiceInfo.timestamp
                                val year: Int = DateUtil.getYear(billsTimestamp)
                                AccountBookKv.getDefault().firstBillYear = year
                            }
                            // The header label uses list.size before the header is inserted, so 3
                            // invoices give a count of 3 and a list of four items.
                            list.add(
                                0, HeaderItem(
                                    "共" + list.size + "张",
                                    MoneyFormatUtil.formatMoneySigned(totalAmount.element.toDouble())
                                )
                            )
                        } else {
                            AccountBookKv.getDefault().firstBillYear = 0
                        }
                        if (item.isShowAmount() || item.isShowTitle()) {
                            // currentHeight is set here, before the subscriber calls
                            // updateLayoutHeight, and it includes the header row.
                            currentHeight = LatestBillsHelper.calculateListHeight(list)
                        }
                        list
                    }
                    .ioToMainSingle()
                request
                    .subscribe({ list ->
                        if (list.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                        // Passes true after a load so updateLayoutHeight may reveal the more
                        // button. On an empty result the adapter keeps its earlier rows behind the
                        // empty layout.
                        updateLayoutHeight(true)
                        if (list.isNotEmpty()) {
                            adapter.setData(list)
                        }
                    }, { throwable: Throwable? ->
                        showEmpty()
                        // Passing false keeps the more button hidden after a failed load.
                        updateLayoutHeight(false)
                        LogHelper.logCaught("差旅账本", "MyMoney", "LatestBillsWidget", throwable)
                    })
            } else {
                showEmpty()
                updateLayoutHeight(false)
            }
        }
    }

    /**
     * The height LatestBillsHelper computes for the card settings; 0 means no fixed height.
     */
    private var fullHeight: Int = 0
    /**
     * The list height from the last successful load, or 0 before any load.
     */
    private var currentHeight: Int = 0

    /**
     * The fixed height is kept only while the list is shorter than fullHeight by more than 64dp.
     * Example at 3x density, where headerHeight is 192px: fullHeight 600 and currentHeight 300
     * leave 300, which is more than 192, so the height is fixed at 600. With currentHeight 450
     * only 150 is left, so the card wraps its content and, when top is true, shows the more
     * button.
     */
    fun updateLayoutHeight(top: Boolean) {
        val headerHeight = dipToPx(context, 64f)
        if (fullHeight != 0 && fullHeight - currentHeight > headerHeight) {
            layoutParams.height = fullHeight
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (top) {
                moreView.visibility = VISIBLE
            }
        }
        requestLayout()
    }

    companion object
}
