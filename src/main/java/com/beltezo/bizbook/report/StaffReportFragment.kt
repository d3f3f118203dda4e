/*
 * Lists staff reports for a date range and opens a staff detail screen when a row is tapped.
 * setDateRange saves the range in arguments and queries only while the fragment is visible and the
 * role can manage the shop. onActivityCreated wires the list, the click handler and the observer,
 * then loads any saved range and refreshes on staff change or delete events. Each time the
 * fragment becomes visible it logs a view event named for the book type, and each tap logs a click
 * event the same way.
 */
package com.beltezo.bizbook.report

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bizbook.databinding.StaffReportFragmentBinding
import com.beltezo.bizbook.staff.StaffDetailActivity
import com.beltezo.data.bean.Staff
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker6
import unnamed.StaffReport
import unnamed.dipToPx
import unnamed.observeEvents

class StaffReportFragment : BaseFragment() {

    private lateinit var binding: StaffReportFragmentBinding
    private val viewModel by fragmentViewModel(StaffReportVM::class)
    private val adapter = StaffReportAdapter()

    /**
     * Fetched on first use, which is the first time the report is loaded.
     */
    private val config by lazy {
        BizBookHelper.refreshRoleConfig()
    }

    private fun updateList(list: List<StaffReport>?) {
        // A null list is ignored, so the adapter keeps its current rows.
        list ?: return
        adapter.setItems(list)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            return
        }
        when {
            // Retail is checked before beauty. Any other book type logs the cash book event name.
            BizBookHelper.isRetailBook() -> {
                EventTracker6.logView("零售_店员_浏览")
            }
            BizBookHelper.isBeautyBook() -> {
                EventTracker6.logView("美业账本_店员_浏览")
            }
            else -> {
                EventTracker6.logView("收钱账本_店员_浏览")
            }
        }
    }

    private fun initRecycler(){
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first adapter position gets a 20dp top gap. Other positions, and views
                // with no adapter position, keep the default offsets.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.top = dipToPx(view.context, 20f)
                }
            }
        })
    }

    /**
     * 设置报表日期范围
     */
    fun setDateRange(start: Long, end: Long) {
        arguments = (arguments ?: Bundle()).apply {
            putLong("extra.beginDate", start)
            putLong("extra.endDate", end)
        }
        // Unlike the retail fragment, this checks visibility instead of view existence. A hidden
        // fragment only saves the range.
        if (!isVisible) {
            return
        }
        // The config is fetched on the first read, here or in onActivityCreated.
        if (config.canManageShop) {
            // 有管理店铺权限，加载数据
            viewModel.queryReport(start, end)
        }
    }

    private fun bindClickListener(){
        adapter.onItemClick = { report ->
            val staff = Staff().apply {
                id = report.staffId
                nickname = report.nickname
            }
            StaffDetailActivity.start(requireContext(), staff, null)
            when {
                BizBookHelper.isRetailBook() -> {
                    EventTracker6.logClickEvent("零售_店员_流水")
                }
                BizBookHelper.isBeautyBook() -> {
                    EventTracker6.logClickEvent("美业账本_店员_流水")
                }
                else -> {
                    EventTracker6.logClickEvent("收钱账本_店员_流水")
                }
            }
        }
    }

    private fun observeList() {
        viewModel.reportLiveData.observe(viewLifecycleOwner) {
            updateList(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StaffReportFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecycler()
        bindClickListener()
        observeList()
        val start = arguments?.getLong("extra.beginDate")?:0L
        val end = arguments?.getLong("extra.endDate")?:0L
        // Equal start and end, including the 0 read from missing keys, skip the load. The query is
        // called directly, so it is not gated by visibility.
        if (start != end && config.canManageShop) {
            viewModel.queryReport(start, end)
        }
        // A change or deletion of staff re-queries through the view model.
        observeEvents("biz_book_staff_change", "biz_book_staff_delete") {
            viewModel.refresh()
        }
    }
}
