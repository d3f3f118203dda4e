/*
 * Shows one month's daily totals as a bar chart and, below it, the orders of one chosen day, both
 * fed by MonthlyReportVM's LiveData. Becoming visible requests the month report for selectedDate.
 * Tapping a bar moves selectedDate to that day and requests its orders. Scrolling the order list
 * to its end requests the next page for that same day. selectedDate is one mutable Date shared by
 * all these paths.
 */
package com.beltezo.bizbook.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltezo.api.BizReportApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.databinding.ReportMonthlyFragmentBinding
import com.beltezo.bizbook.trans.BizOrderAdapter
import com.beltezo.data.bean.Order
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.widget.ChartView
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.TradeSummary
import java.util.Date

class MonthlyReportFragment : BaseFragment(), ChartView.OnItemClickListener2 {

    private val viewModel: MonthlyReportVM by ViewModelUtil.fragmentViewModel(this, MonthlyReportVM::class)

    private var selectedDate = Date()

    private lateinit var binding: ReportMonthlyFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportMonthlyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding from onCreateView must exist first, because all three setup steps read views
     * from it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initRecyclerView()
        setupListeners()
        observeViewModel()
    }

    private fun initRecyclerView() {
        binding.transRv.adapter = BizOrderAdapter()
        binding.transRv.visibility = View.VISIBLE
    }

    private fun setupListeners() {
        binding.histogram.setOnItemClickListener(this)
        // The view model appends a page when selectedDate is the same day as the loaded orders, so
        // reaching the end loads older orders of that day rather than restarting.
        binding.transRv.addOnReachEndListener {
            viewModel.queryOrders(selectedDate)
        }
    }

    private fun observeViewModel() {
        viewModel.monthReportData.observe(viewLifecycleOwner) {
            bindMonthReport(it)
        }
        viewModel.orderListData.observe(viewLifecycleOwner) {
            bindOrders(it)
        }
    }

    private fun bindMonthReport(report: BizReportApi.MonthReport?) {
        if (report == null) {
            return
        }
        binding.monthTv.text = DateUtil.formatDate2(selectedDate, "yyyy年MM月")
        binding.monthAmountTv.text = MoneyFormatter.format(report.totalAmount)
        // Each bar keeps the TradeSummary as its item, and onItemSelected casts it back. The label
        // is the day number, so an entry dated the 7th shows "7".
        binding.histogram.dataList = report.dayList.map {
            val label = DateUtil.getDayOfMonth(it.tradeDate).toString()
            ChartView.Data(it, label, it.tradeAmount)
        }
        // The index is the day of month minus one because the view model fills the list from day 1
        // with one entry per day. On the 15th, index 14 is the bar for day 15.
        if (DateUtil.getCurrentMonthStart() == DateUtil.getPreviousMonthStart(selectedDate.time)) {
            binding.histogram.setSelected(DateUtil.getCurrentDayOfMonth() - 1)
        }
        // The view model passes an empty dayList through unpadded, so the empty view shows only
        // when the server returned no days.
        if (report.dayList.isNotEmpty()) {
            binding.emptyLl.visibility = View.GONE
        } else {
            binding.emptyLl.visibility = View.VISIBLE
        }
    }

    private fun bindOrders(list: List<Order>?) {
        if (list == null) {
            return
        }
        (binding.transRv.adapter as BizOrderAdapter).setOrders(list)
    }

    /**
     * The month report is requested each time the fragment becomes visible, not only on first
     * creation.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            return
        }
        EventTracker6.logView("收钱账本_报表_月报")
        viewModel.queryMonthReport(selectedDate)
    }

    /**
     * selectedDate is changed in place, so later reach-end page loads use the tapped day. The
     * adapter receives a new one-item summary that copies only the date and amount. queryOrders
     * then either reads that day from cache or starts loading it.
     */
    override fun onItemSelected(rawItem: Any) {
        val tradeSummary = rawItem as TradeSummary
        selectedDate.time = tradeSummary.tradeDate
        (binding.transRv.adapter as BizOrderAdapter).setExchangeRates(
            listOf(
                TradeSummary().apply {
                    tradeDate = tradeSummary.tradeDate
                    tradeAmount = tradeSummary.tradeAmount
                }
            )
        )
        viewModel.queryOrders(selectedDate)
    }

}
