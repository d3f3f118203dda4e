/*
 * Shows a retail report as a set of value cards, filled from the view model's report LiveData. A
 * date range passed to setDateRange is saved in arguments, and it triggers a load once the view
 * exists and the role may see reports. onActivityCreated starts observing and then replays a saved
 * range. When the role cannot purchase, the three card getters hide or re-title spare cards, so
 * counts appear where amounts would be.
 */
package com.beltezo.bizbook.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltezo.api.BizReportApi.RetailReport
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.ReportRetailManageFragmentBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import unnamed.toPlainString
import unnamed.trimTrailingZeros

/**
 * 零售账本管理报表页
 */
class RetailManageReportFragment : BaseFragment() {

    lateinit var binding:ReportRetailManageFragmentBinding
    private val viewModel by fragmentViewModel(RetailManageReportVM::class)
    /**
     * Read once, when the fragment is constructed. The cast throws ClassCastException if the
     * helper returns a config of another type.
     */
    private val roleConfig = BizBookHelper.refreshRoleConfig() as RetailRoleConfig

    /**
     * Resolved from the current binding on each use in updateReport. Without purchase permission
     * the order card is hidden and the profit card shows the order count instead.
     */
    private val orderCountCv get() =
        if (roleConfig.canPurchase) {
            binding.orderCountCv
        } else {
            // 隐藏原来的订单数卡片，改用利润卡片展示下单数
            binding.orderCountCv.visibility = View.GONE
            binding.profitAmountCv.apply {
                setTitle(getString(R.string.retail_report_order_count))
                setIcon(R.drawable.ic_retail_report_order_count)
            }
        }

    /**
     * Without purchase permission, this returns the purchase-amount card re-titled as a
     * purchase-count card.
     */
    private val buyCountCv get() =
        if (roleConfig.canPurchase) {
            binding.buyCountCv
        } else {
            binding.buyAmountCv.apply {
                setTitle(getString(R.string.retail_report_buy_count))
                setIcon(R.drawable.ic_retail_report_buy_count)
            }
        }

    /**
     * Without purchase permission, the category card is hidden and the purchase-count card is
     * re-titled to show the category count.
     */
    private val buyTypeCountCv get() =
        if (roleConfig.canPurchase) {
            binding.buyTypeCountCv
        } else {
            binding.buyTypeCountCv.visibility = View.GONE
            binding.buyCountCv.apply {
                setTitle(getString(R.string.retail_report_buy_type_count))
                setIcon(R.drawable.ic_retail_report_buy_type_count)
            }
        }

    private fun updateReport(report: RetailReport?) {
        // A null report is ignored, so the cards keep the values they last showed.
        report?:return
        binding.saleAmountCv.valueText = report.saleAmount.toPlainString()
        binding.profitAmountCv.valueText = report.profitAmount.toPlainString()
        // Order matters here. Without purchase permission, this overwrites the profit value set
        // just above with the order count, and the two lines after it do the same to the
        // purchase-amount and purchase-count cards.
        orderCountCv.valueText = report.openOrderCount.toString()
        binding.buyAmountCv.valueText = report.purchaseAmount.toPlainString()
        buyCountCv.valueText = report.purchaseGoodsCount.trimTrailingZeros()
        buyTypeCountCv.valueText = report.purchaseCategoryCount.toString()
    }

    fun setDateRange(start: Long, end: Long){
        // The range is always stored in arguments, so a call made before the view is created is
        // replayed by onActivityCreated.
        arguments = (arguments ?: Bundle()).apply {
            putLong("extra.beginDate", start)
            putLong("extra.endDate", end)
        }
        // There is no view before onCreateView or after the view is destroyed. In that case the
        // range is only saved.
        if (view == null) {
            return
        }
        if (roleConfig.canVisitReport) {
            // 权限拥有者，加载数据
            viewModel.loadReport(start, end)
        }
    }

    private fun observeReport(){
        viewModel.reportLiveData.observe(viewLifecycleOwner) {
            updateReport(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReportRetailManageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing starts before the replay, so the loaded report reaches the cards.
        observeReport()
        // Missing keys read as 0, so start and end are equal and no load runs. Equal non-zero
        // values are skipped the same way.
        val start = arguments?.getLong("extra.beginDate")?:0L
        val end = arguments?.getLong("extra.endDate")?:0L
        if (start != end) {
            setDateRange(start, end)
        }
    }
}
