/*
 * Shows a one-day summary of amounts and transaction counts for the date the fragment was created.
 * The view model is queried once, on the first time the fragment becomes visible, and the observed
 * result fills the text views.
 */
package com.beltezo.bizbook.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltezo.api.BizReportApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.databinding.ReportDailyFragmentBinding
import java.util.Date
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.toPlainString

class DailyReportFragment : BaseFragment() {
    private val viewModel by ViewModelUtil.lazyViewModel(this, DailyReportVM::class)
    /**
     * Fixed when the fragment is built, so a fragment kept past midnight still queries and labels
     * the earlier day.
     */
    private val today: Date = Date()
    /**
     * True means the query is still pending; it flips to false on the first visible call so later
     * visits reuse the observed data.
     */
    private var isLoaded = true
    private lateinit var binding: ReportDailyFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportDailyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        observeReport()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible)
            return
        EventTracker6.logView("收钱账本_报表_日报")
        if (isLoaded) {
            isLoaded = false
            viewModel.queryDailyReport(today)
        }
    }

    private fun observeReport() {
        viewModel.dailyReportData.observe(viewLifecycleOwner ) {
            bindReport(it)
        }
    }

    private fun bindReport(report: BizReportApi.DailyReport?) {
        // A null report leaves the previous values in place.
        if (report == null)
            return
        // The date label is written only when data arrives, so it stays empty until the first
        // report loads.
        binding.dayTv.text = DateUtil.formatDate(today, "yyyy年MM月dd日")
        binding.dayAmountTv.text = report.totalAmount.toPlainString()
        binding.receiveTv.text = report.receiveCount.toString()
        binding.wechatTv.text = report.wechatCount.toString()
        binding.alipayTv.text = report.alipayCount.toString()
        binding.otherTv.text = report.otherCount.toString()
        binding.refundTv.text = report.refundCount.toString()
        binding.bookkeepingTv.text = report.bookkeepingCount.toString()
    }
}
