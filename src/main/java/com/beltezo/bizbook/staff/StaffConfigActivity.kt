/*
 * Shows one staff member's permission switches and saves each change immediately. onCreate builds
 * a vertical LinearLayout, observes the view model's config and asks it to load the config for the
 * staff passed through start. Each config emission clears the container and rebuilds section
 * headers and switches according to whether it is a beauty or a checkout config. Toggling a switch
 * calls saveRolePermissions with only that switch's flag. On exit, member books log the staff
 * nickname together with the titles of the switches left off.
 */
package com.beltezo.bizbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zenlanix.lib.base.R.layout
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.CheckoutRoleConfig
import com.beltezo.data.bean.RoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.v12.GenericSwitchCell
import com.beltezo.widget.v12.SecondaryCell
import org.json.JSONObject
import unnamed.EventTracker6

/** 店员单项配置页面 */
class StaffConfigActivity : BaseToolBarActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, StaffConfigVM::class)
    /**
     * Holds every header, divider and switch, and recordExit reads the switches back from it, so
     * each switch needs a primary title.
     */
    private lateinit var container: LinearLayout

    companion object {
        private const val EXTRA_STAFF = "extra.staff"
        fun start(context: Context, staff: Staff) {
            val intent = Intent(context, StaffConfigActivity::class.java)
            // The staff extra is required, since both onCreate and recordExit read it with !! and
            // crash without it.
            intent.putExtra(EXTRA_STAFF, staff)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        setContentView(container)
        setBackTitle2(getString(R.string.title_staff_config))
        observeConfig()
        val staff = intent.getParcelableExtra<Staff>(EXTRA_STAFF)!!
        viewModel.loadRoleConfig(staff.id)
        recordView()
    }

    override fun onDestroy() {
        recordExit()
        super.onDestroy()
    }

    private fun recordView() {
        if (BizBookHelper.isMemberBook()) {
            EventTracker6.logView("收钱账本_权限管理_浏览")
        }
    }

    private fun recordExit() {
        // Collects only switches that are off, and the type check skips headers and dividers.
        val list = ArrayList<GenericSwitchCell>()
        var i = 0
        val size = container.childCount
        while (i < size) {
            val item = container.getChildAt(i)
            if (item is GenericSwitchCell && !item.isChecked()) {
                list.add(item)
            }
            i++
        }
        // For example, switches 会员 and 卡券 left off give "会员_卡券".
        val weikaiqi = list.joinToString("_") { it.primaryTitle!! }
        val staff = intent.getParcelableExtra<Staff>(EXTRA_STAFF)!!
        // JSONObject.quote wraps each value in quotes and escapes it, giving
        // {"name":"…","weikaiqi":"会员_卡券"} even when a nickname contains quotes.
        val extra = "{\"name\":${JSONObject.quote(staff.nickname)},\"weikaiqi\":${JSONObject.quote(weikaiqi)}}"
        // The extra is always built, but it is only sent for member books.
        if (BizBookHelper.isMemberBook()) {
            EventTracker6.logClickWithExtra("收钱账本_权限管理_退出", extra)
        }
    }

    private fun observeConfig() {
        viewModel.config.observe(this) { config ->
            renderConfig(config)
        }
    }

    private fun renderConfig(config: RoleConfig?) {
        // Clearing first makes a new emission replace the cells instead of adding a second set.
        container.removeAllViews()
        // A null value or any other config type leaves the page empty.
        when (config) {
            is BeautyRoleConfig -> {
                addCellForBeauty(config)
            }
            is CheckoutRoleConfig -> {
                addCellForCheckout(config)
            }
        }
    }

    /**
     * Builds three sections with six switches in total, and each switch passes only its own named
     * argument to saveRolePermissions.
     */
    private fun addCellForBeauty(config: BeautyRoleConfig) {
        addSectionHeader(container, "操作权限")
        // 记账
        addSwitch(
            container,
            "记账",
            config.canBookkeeping
        ) { isChecked ->
            viewModel.saveRolePermissions(canBookkeeping = isChecked)
        }
        addSectionHeader(container, "设置权限")
        // 会员
        addSwitch(
            container,
            "会员",
            config.canManageVip
        ) { isChecked ->
            viewModel.saveRolePermissions(canModifyMember = isChecked)
        }
        // 卡券
        addSwitch(
            container,
            "卡券",
            config.canManageCoupon
        ) { isChecked ->
            viewModel.saveRolePermissions(canModifyCoupon = isChecked)
        }
        // 服务项目
        addSwitch(
            container,
            "服务项目",
            config.isModifyServiceFlag
        ) { isChecked ->
            viewModel.saveRolePermissions(canModifyService = isChecked)
        }
        addSectionHeader(container, "查看权限")
        // 收款账户
        addSwitch(
            container,
            "收款账户",
            config.isAccountListFlag
        ) { isChecked ->
            viewModel.saveRolePermissions(showAccountList = isChecked)
        }
        // 店员业绩报表
        addSwitch(
            container,
            "店员业绩报表",
            config.canManageShop
        ) { isChecked ->
            viewModel.saveRolePermissions(canManageShop = isChecked)
        }
    }

    /**
     * Builds only the bookkeeping switch plus the two view switches, with no settings section.
     */
    private fun addCellForCheckout(config: CheckoutRoleConfig) {
        addSectionHeader(container, "操作权限")
        // 记账
        addSwitch(
            container,
            "记账",
            config.canBookkeeping
        ) { isChecked ->
            viewModel.saveRolePermissions(canBookkeeping = isChecked)
        }
        addSectionHeader(container, "查看权限")
        // 收款账户
        addSwitch(
            container,
            "收款账户",
            config.isAccountListFlag
        ) { isChecked ->
            viewModel.saveRolePermissions(showAccountList = isChecked)
        }
        // 店员业绩报表
        addSwitch(
            container,
            "店员业绩报表",
            config.canManageShop
        ) { isChecked ->
            viewModel.saveRolePermissions(canManageShop = isChecked)
        }
    }

    private fun addSectionHeader(parent: LinearLayout, title: String) {
        val header = SecondaryCell(parent.context).apply {
            setTitle(title)
        }
        parent.addView(header)
    }

    private fun addSwitch(
        parent: LinearLayout,
        title: String,
        checked: Boolean,
        action: (isChecked: Boolean) -> Unit
    ) {
        // A divider goes only between two switches in a row, so the first switch after a header,
        // or in an empty container, gets none because getChildAt returns a header or null there.
        if (parent.getChildAt(parent.childCount - 1) is GenericSwitchCell) {
            //如果最后一个 childView 是 switch 那么要添加间隔
            View.inflate(parent.context, layout.divider_margein_left_18, parent)
        }
        val cell = GenericSwitchCell(parent.context).also {
            it.setPrimaryTitle(text = title)
            it.setChecked(checked, false)
            it.refreshViews()
            // The listener is attached after the initial state is set.
            it.setOnCheckedChangeListener { isChecked ->
                action(isChecked)
            }
        }
        parent.addView(cell)
    }
}
