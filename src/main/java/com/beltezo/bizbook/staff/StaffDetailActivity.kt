/*
 * Shows one staff member's detail page: avatar, name, phone and role chip, sales amount and order
 * count, a daily sales chart, and a list of orders grouped by day. onCreate reads the Staff extra
 * and finishes if it is missing. It then decides whether the header arrow and the lock menu show,
 * wires the list, observers, event listeners and view tracking, and only then passes the staff to
 * StaffDetailVM.showStaff. Each LiveData of the view model drives one bind method. The arrow's
 * visibility also decides whether tapping the header opens an edit screen.
 */
package com.beltezo.bizbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.view.isVisible

import com.zenlanix.lib.base.R as ZenlanixR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.staff.BeautyStaffEditActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.StaffDetailActivityBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.view.addOnReachEndListener
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.order.OrderAdapter
import com.beltezo.widget.ChartView

import coil.load

import unnamed.DateUtil
import unnamed.EventTracker6
import com.beltezo.data.bean.Order
import unnamed.ToastParams
import unnamed.TradeDaySummary
import unnamed.formatPhoneNumber
import unnamed.observeEvents
import unnamed.onClick
import unnamed.toPlainString

/**
 * 员工详情页面
 */
class StaffDetailActivity : BaseToolBarActivity() {

    /**
     * The view model is scoped to this activity and created on first access through the viewModel
     * getter.
     */
    private val lazyViewModel = ViewModelUtil.activityViewModel(this, StaffDetailVM::class)
    private val viewModel: StaffDetailVM
        get() = lazyViewModel.value
    private lateinit var binding: StaffDetailActivityBinding

    /**
     * The adapter is set to show per-day groups instead of per-month groups.
     */
    private val orderAdapter = OrderAdapter().apply {
        byMonth = false
        byDay = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StaffDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val staff = intent.getParcelableExtra<Staff>("extra.staff")
        if (staff == null) {
            finish()
            return
        }
        setBackTitle2(if (BizBookHelper.isBeautyBook()) {
            getString(R.string.title_beauty_staff_detail)
        } else {
            getString(R.string.title_staff_detail)
        })


        // A non-positive id hides the arrow, and the header click handler then does nothing.
        if (staff.id <= 0) {
            binding.headerLayout.arrowIv.isVisible = false
        } else if (BizBookHelper.isRetailBook()) {
            // In the retail book, the logged-in role's canManageStaff flag alone decides whether
            // the arrow shows.
            binding.headerLayout.arrowIv.isVisible = (BizBookHelper.refreshRoleConfig() as RetailRoleConfig).canManageStaff
        } else {
            // 美业或收银且为非店员登录，统一展示权限入口。
            val showMenu = !BizBookHelper.isStaff()
            binding.headerLayout.arrowIv.isVisible = showMenu
            if (showMenu) {
                // The lock icon is added only when the arrow shows; tapping it goes to
                // onCustomMenuClick.
                setMenuIconRes(R.drawable.icon_actionbar_lock)
            }
        }

        setupRecyclerView()
        observeViewModel()
        subscribeEvents()
        setListeners()
        trackView()

        // This runs after the observers are attached, so the first values the view model publishes
        // are bound.
        viewModel.showStaff(staff)
    }

    private fun bindStaff(staff: Staff?) {
        // A null staff from the view model closes the page, just like a missing extra in onCreate.
        if (staff == null) {
            finish()
            return
        }
        // 默认头像
        binding.headerLayout.iconIv.load(staff.icon) {
            placeholder(ZenlanixR.drawable.icon_account_avatar_v12)
            error(ZenlanixR.drawable.icon_account_avatar_v12)
        }
        binding.headerLayout.nameTv.text = staff.nickname
        binding.headerLayout.phoneTv.apply {
            isVisible = staff.phone.isNotEmpty()
            text = staff.phone.formatPhoneNumber()
        }
    }

    private fun bindRole(role: StaffRole) {
        // 找到 index 对应的背景颜色
        val index = viewModel.roles.indexOfFirst {
            it.roleId == role.roleId
        }.coerceAtLeast(0)

        val colors = StaffRole.getRoleColors()
        // The index wraps around the palette. Example: index 7 with 5 colors picks colors[2]. The
        // background below uses the same wrap, so a role keeps a matching text and background
        // pair.
        val textColor = colors[(index % colors.size).let { if (it < 0) it + colors.size else it }].toInt()
        val backgrounds = StaffRole.getRoleBackgrounds()
        val backgroundResId = backgrounds[(index % backgrounds.size).let { if (it < 0) it + backgrounds.size else it }].toInt()


        binding.headerLayout.roleTv.apply {
            isVisible = true
            text = role.name
            setTextColor(textColor)
            setBackgroundResource(backgroundResId)
            isVisible = true
        }
    }

    private fun bindRevenue(pair: Pair<Number, CharSequence>) {
        // The amount is shown as a double through toPlainString.
        binding.headerLayout.leftValueTv.text = pair.first.toDouble().toPlainString()
        binding.headerLayout.leftLabelTv.text = pair.second
    }

    private fun bindOrderCount(pair: Pair<Number, CharSequence>) {
        // The count is truncated to Int before display.
        binding.headerLayout.rightValueTv.text = pair.first.toInt().toString()
        binding.headerLayout.rightLabelTv.text = pair.second
    }

    private fun bindChart(dataList: List<TradeDaySummary>) {
        val chartDataList = dataList.map {
            // Today's entry is labelled "今天"; other days are formatted with pattern "d".
            ChartView.Data(it, if (DateUtil.isToday(it.tradeDate)) "今天" else DateUtil.formatDate(it.tradeDate, "d"), it.tradeAmount)
        }
        binding.headerLayout.chartView.dataList = chartDataList
    }

    private fun bindOrders(orders: List<Order>) {
        orderAdapter.orders = orders
        // The empty-state layout is visible only while the order list is empty.
        binding.errorLy.isVisible = orders.isEmpty()
    }

    private fun setupRecyclerView() {
        binding.orderRv.adapter = orderAdapter
        binding.orderRv.addItemDecoration(orderAdapter.createItemDecoration(this))
        binding.errorLy.showEmpty("无记录", "")
        binding.errorLy.autoCenter = true
    }

    private fun setListeners() {
        // 点击头部：美业跳转店员编辑，其他跳转店员信息
        binding.headerLayout.headerBg.onClick {
            // Tapping the header does nothing while the arrow is hidden, so the visibility rules
            // in onCreate also control navigation.
            if (binding.headerLayout.arrowIv.isVisible) {
                viewModel.staffData.value?.let {
                    if (BizBookHelper.isBeautyBook()) {
                        BeautyStaffEditActivity.start(this, it)
                    } else {
                        StaffInfoActivity.start(this, it)
                        EventTracker6.logClickEvent("收钱账本_店员详情_右侧打开")
                    }
                }
            }
        }
        binding.orderRv.addOnReachEndListener {
            // Reaching the end of the list asks the view model to sync its order cursor.
            viewModel.syncOrderCursor()
        }
    }

    private fun trackView() {
        if (BizBookHelper.isRetailBook()) {
            EventTracker6.logClickEvent("零售_店员详情_浏览")
        } else if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logClickEvent("美业账本_店员详情_浏览")
        } else {
            EventTracker6.logView("收钱账本_店员详情_浏览")
        }
    }

    private fun subscribeEvents() {
        // A change event reloads the staff; a delete event closes the page.
        observeEvents("biz_book_staff_change") {
            // 修改后重新获取店员信息
            viewModel.reloadStaff()
        }
        observeEvents("biz_book_staff_delete") {
            // 店员删除后，直接退出
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.staffData.observe(this) {
            bindStaff(it)
        }

        viewModel.role.observe(this) {
            bindRole(it)
        }

        viewModel.salesAmount.observe(this) {
            bindRevenue(it)
        }

        viewModel.salesCount.observe(this) {
            bindOrderCount(it)
        }

        viewModel.dayReports.observe(this) {
            bindChart(it)
        }

        viewModel.orders.observe(this) {
            bindOrders(it)
        }
    }
    override fun onCustomMenuClick(toastParams: ToastParams?) {
        super.onCustomMenuClick(toastParams)
        // Opens the permission screen for the staff currently held by the view model. Tracking is
        // logged only for the beauty book and member book.
        StaffConfigActivity.start(this, viewModel.staffData.value!!)
        if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logClickEvent("美业账本_店员详情_右上角权限")
        } else if (BizBookHelper.isMemberBook()) {
            EventTracker6.logClickEvent("收钱账本_店员详情_权限")
        }
    }

    companion object Navigator2 {
        /**
         * The staff goes under "extra.staff", the key onCreate reads. The role is added only when
         * it is non-null.
         */
        fun start(context: Context, staff: Staff, role: StaffRole?) {
            val intent = Intent(context, StaffDetailActivity::class.java)
            intent.putExtra("extra.staff", staff)
            if (role != null) {
                intent.putExtra("extra.role", role)
            }
            context.startActivity(intent)
        }
    }
}
