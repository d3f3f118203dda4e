/*
 * Builds a tabbed report screen whose tabs depend on the book type and the role config, with a
 * date-range bar shown only on the tabs that take a range. initWidget fills the parallel fragments
 * and titles lists, hides or lays out the tab strip by tab count, wires a pager adapter, and
 * either shows a no-permission state or runs the first tab's setup. setListener registers the tab
 * listener, the date panel and the range listener, and onRangeChanged and onTabSelected forward
 * the current range to the selected fragment by index. onTabSelected picks its branch by tab text,
 * so the title strings must match exactly.
 */
package com.beltezo.bizbook.report

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import com.beltezo.base.ui.BaseFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.BizReportActivityBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.DateRangeView
import com.beltezo.widget.dialog.DateRangePanel
import com.beltezo.widget.toolbar.SuiToolbar
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.DateUtil
import unnamed.EventTracker6

/**
 * Tabs depend on book type and role config. Per-tab visibility and date-range setup happen in
 * onTabSelected; onTabUnselected and onTabReselected do nothing.
 */
class BizReportActivity : BaseToolBarActivity(), SuiTabLayout.OnTabSelectedListener {
    /**
     * Created on first use in setListener, where it is bound to the date-range view.
     */
    private val panel by lazy { DateRangePanel(this) }
    /**
     * Holds one fragment per tab, in the same order as the titles; the index is also the tab
     * position used by the casts in onTabSelected and onRangeChanged.
     */
    private val fragments = mutableListOf<BaseFragment>()
    /**
     * Evaluated once, on first access in initWidget, and reused by both permission checks.
     */
    private val config by lazy { BizBookHelper.refreshRoleConfig() }
    private lateinit var binding: BizReportActivityBinding

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BizReportActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCenterTitle2("报表")
        initWidget()
        setListener()
        // Starts every visit on the current month, from its first day to its last.
        binding.dateRangeView.updateRange(DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd())
        if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logView("美业账本_报表")
        } else {
            EventTracker6.logView("收钱账本_报表_月报")
        }
    }


    private fun initWidget() {
        var titles: ArrayList<String>
        if(BizBookHelper.isRetailBook()){
            // A retail book gets the analysis tab only when the config is a RetailRoleConfig with
            // canVisitReport; otherwise it starts with no tabs.
            titles = if(config is RetailRoleConfig && (config as RetailRoleConfig).canVisitReport) {
                fragments.add(RetailManageReportFragment())
                arrayListOf("经营分析")
            } else ArrayList()
        }else {
            fragments.add(DailyReportFragment())
            fragments.add(MonthlyReportFragment())
            titles = arrayListOf("日报", "月报")
        }

        // Applies to every book type, so a retail user with only this permission ends up with the
        // staff tab alone.
        if (config.canManageShop) {
            fragments.add(StaffReportFragment())
            titles.add("店员业绩")
        }
        binding.tabLayout.addTabTitles(titles)
        // With zero or one title the strip is hidden; exactly two expand to fill the width; three
        // or more use the other gravity without expanding.
        if (titles.size <= 1) {
            binding.tabLayout.visibility = View.GONE
        } else if (titles.size <= 2) {
            binding.tabLayout.setShouldExpand(true)
            binding.tabLayout.setTabGravity(2)
        } else {
            binding.tabLayout.setShouldExpand(false)
            binding.tabLayout.setTabGravity(1)
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The counts match because each fragments.add above is paired with a title in the same
        // order.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): BaseFragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // Replaces the list entry with the fragment the manager actually returns, which can be
            // a restored instance rather than the one created in initWidget, so later setDateRange
            // calls reach the attached fragment.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as BaseFragment
                fragments[position] = fragment
                return fragment
            }
        }
        // No tabs means no report permission, so all report widgets are hidden and only the error
        // layout shows.
        if (fragments.isEmpty()) {
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.dateRangeView.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
            binding.errorLayout.setNoPermission("您无权限查看报表，请联系老板或管理员")
        } else {
            // Runs the tab-0 branch of onTabSelected so the first page gets its date-range
            // visibility and range without a user tap.
            onTabSelected(binding.tabLayout.getTabAt(0)!!)
        }
    }

    private fun setListener() {
        binding.tabLayout.addOnTabSelectedListener(this)
        // Both callbacks only log events: the first when the panel opens, the second with the
        // chosen info on confirm.
        panel.setDateRangeView(binding.dateRangeView, {
            when {
                BizBookHelper.isRetailBook() -> EventTracker6.logClickEvent("零售_店员_时间筛选")
                BizBookHelper.isBeautyBook() -> EventTracker6.logClickEvent("美业账本_店员_时间筛选")
                else -> EventTracker6.logClickEvent("收钱账本_店员_时间筛选")
            }
        }, { info ->
            when {
                BizBookHelper.isRetailBook() -> EventTracker6.logClickWithExtra("零售_店员_时间筛选_确定", info)
                BizBookHelper.isBeautyBook() -> EventTracker6.logClickWithExtra("美业账本_店员_时间筛选_确定", info)
                else -> EventTracker6.logClickWithExtra("收钱账本_店员_时间筛选_确定", info)
            }
        })
        binding.dateRangeView.addListener(object : DateRangeView.DateRangeListener {
            override fun onPrevious() {
                super.onPrevious()
                when {
                    BizBookHelper.isRetailBook() -> EventTracker6.logClickEvent("零售_店员_时间左筛")
                    BizBookHelper.isBeautyBook() -> EventTracker6.logClickEvent("美业账本_店员_时间左筛")
                    else -> EventTracker6.logClickEvent("收钱账本_店员_时间左筛")
                }
            }

            override fun onNext() {
                super.onNext()
                when {
                    BizBookHelper.isRetailBook() -> EventTracker6.logClickEvent("零售_店员_时间右筛")
                    BizBookHelper.isBeautyBook() -> EventTracker6.logClickEvent("美业账本_店员_时间右筛")
                    else -> EventTracker6.logClickEvent("收钱账本_店员_时间右筛")
                }
            }

            override fun onRangeChanged(beginDate: Long, endDate: Long) {
                // getOrNull guards against a position outside the list; daily and monthly
                // fragments take no range and are ignored.
                val f = fragments.getOrNull(binding.tabLayout.selectedTabPosition)
                if(f is RetailManageReportFragment){
                    f.setDateRange(beginDate, endDate)
                }
                else if (f is StaffReportFragment) {
                    f.setDateRange(beginDate, endDate)
                }
            }
        })
    }

    override fun onTabReselected(tab: SuiTabLayout.Tab) {
    }

    override fun onTabSelected(tab: SuiTabLayout.Tab) {
        val pairs = listOf(
            binding.shadow,
            binding.dateRangeView
        )
        // Compares against the titles set in initWidget, so a renamed title silently skips its
        // branch.
        when (tab.text) {
            "日报" -> {
                // Daily and monthly pages use no date range, so the shadow and range bar are
                // hidden.
                pairs.forEach { it.visibility = View.GONE }
                if (BizBookHelper.isBeautyBook()) {
                    EventTracker6.logClickEvent("美业账本_报表_日报")
                } else {
                    EventTracker6.logClickEvent("收钱账本_报表_日报")
                }
            }
            "月报" -> {
                pairs.forEach { it.visibility = View.GONE }
                if (BizBookHelper.isBeautyBook()) {
                    EventTracker6.logClickEvent("美业账本_报表_月报")
                } else {
                    EventTracker6.logClickEvent("收钱账本_报表_月报")
                }
            }
            "经营分析"->{
                // Shows the range bar and pushes the current range to the analysis fragment, found
                // by tab position.
                pairs.forEach { it.visibility = View.VISIBLE }
                (fragments[binding.tabLayout.selectedTabPosition] as RetailManageReportFragment)
                    .setDateRange(binding.dateRangeView.getBeginDate(),
                        binding.dateRangeView.getEndDate())
            }
            "店员业绩" -> {
                // Shows the range bar and pushes the current range to the staff fragment before
                // logging the click for the book type.
                pairs.forEach { it.visibility = View.VISIBLE }
                (fragments[binding.tabLayout.selectedTabPosition] as StaffReportFragment)
                    .setDateRange(binding.dateRangeView.getBeginDate(), binding.dateRangeView.getEndDate())

                if (BizBookHelper.isRetailBook()) {
                    EventTracker6.logClickEvent("零售_报表_点击店员")
                } else if (BizBookHelper.isBeautyBook()) {
                    EventTracker6.logClickEvent("美业账本_报表_点击店员")
                } else {
                    EventTracker6.logClickEvent("收钱账本_报表_点击店员")
                }
            }
        }
    }

    override fun onTabUnselected(tab: SuiTabLayout.Tab) {
    }

    companion object
}
