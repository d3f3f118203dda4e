/*
 * Shows a book's staff in an indexed list and routes taps and toolbar actions by book type and by
 * the user's role rights. Data flows from StaffListVM's two LiveData streams, staff and roles. In
 * retail books the staff list is drawn only once roles are present, and each role update redraws
 * the current staff list. Tapping a staff member or a menu item opens a detail, role or add
 * screen. Staff change and delete events make the view model reload the list.
 */
package com.beltezo.bizbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.staff.BeautyStaffRoleManagerActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.StaffListActivityBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.staff.RoleListActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.EventTracker2
import unnamed.ToastParams
import unnamed.isEmptyCollection
import unnamed.observeEvents

class StaffListActivity : BaseToolBarActivity() {
    private lateinit var binding: StaffListActivityBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, StaffListVM::class)

    private val adapter = StaffListIndexAdapter()

    /**
     * The decoration is lazy so it can be built with this Activity. The provider asks the adapter
     * for the view types of each position and the one after it. Between two neighbouring items of
     * type 4, for example positions 5 and 6, it draws the left-inset line; after any other item it
     * draws the empty divider.
     */
    private val dividerDecoration by lazy {
        HorizontalDividerItemDecoration.Builder(this)
                .drawableProvider { position, parent ->
                    val itemType = parent.adapter!!.getItemViewType(position)
                    val nextItemType = parent.adapter!!.getItemViewType(position + 1)
                    // 相邻两项类型都为 4 时显示左缩进分隔线
                    if (itemType == 4 && nextItemType == 4) {
                        ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                    } else {
                        ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
                    }
                }.build()
    }

    private fun onStaffListChanged(staffList: List<Staff>?) {
        if (staffList == null) return

        //零售账本的店员等级为空时不刷新列表
        if (
                BizBookHelper.isRetailBook() &&
                viewModel.roleLiveData.value.isEmptyCollection()
        ) return

        showStaffs(staffList)
    }

    private fun onIndexListChanged(indexList: List<StaffRole>?) {
        indexList ?: return
        adapter.roles = indexList
        // When roles arrive before any staff, this draws an empty list, which shows the error
        // layout.
        showStaffs(viewModel.staffLiveData.value ?: emptyList())
    }

    private fun showStaffs(staffList: List<Staff>) {
        // The empty-state layout shows only for an empty list. The index bar shows only in beauty
        // and member books, and only when there are staff.
        binding.errorLayout.visibility = if (staffList.isEmpty()) View.VISIBLE else View.GONE
        if (BizBookHelper.isBeautyBook() || BizBookHelper.isMemberBook()) {
            binding.staffIndexRv.setIndexBarVisibility(staffList.isNotEmpty())
        } else {
            binding.staffIndexRv.setIndexBarVisibility(false)
        }
        adapter.staffList = staffList
    }

    private fun observeViewModel() {
        viewModel.staffLiveData.observe(this, ::onStaffListChanged)
        viewModel.roleLiveData.observe(this, ::onIndexListChanged)
    }

    private fun setStaffClickListener() {
        // Users who can manage the shop open the detail screen with the tapped role. Otherwise
        // only retail users whose RetailRoleConfig allows staff management open the info screen.
        // Anyone else gets no response to a tap.
        adapter.onStaffClickListener = { item, role ->
            val currentRoleConfig = BizBookHelper.refreshRoleConfig()
            if (currentRoleConfig.canManageShop) {
                // event stays blank outside beauty and member books, so no click is logged there.
                var event = ""
                if (BizBookHelper.isBeautyBook()) {
                    event = "美业账本_手艺人_点击手艺人"
                } else if (BizBookHelper.isMemberBook()) {
                    event = "收钱账本_店员_点击店员"
                }
                if (event.isNotBlank()) {
                    EventTracker2.logClickEvent(event)
                }
                StaffDetailActivity.start(this@StaffListActivity, item, role)
            } else if (BizBookHelper.isRetailBook() &&
                    currentRoleConfig is RetailRoleConfig &&
                    currentRoleConfig.canManageStaff) {
                StaffInfoActivity.start(this@StaffListActivity, item)
            }
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        if (BizBookHelper.isBeautyBook()) {
            menuItemList.add(ToastParams(
                    applicationContext,
                    MENU_BEAUTY_ROLE
                    , "")
                    .apply { setIconRes(R.drawable.icon_menu_beauty_staff_role) })
        }

        // In retail books the add item depends on staff or role rights; in other books only
        // non-staff users get it, via the check below.
        var showAddMenu = if (BizBookHelper.isRetailBook()) {
            BizBookHelper.refreshRoleConfig().run {
                (this as RetailRoleConfig).canManageStaff || this.canManageRole
            }
        } else {
            false
        }
        if (!BizBookHelper.isStaff() || showAddMenu) {
            menuItemList.add(ToastParams(
                    applicationContext,
                    MENU_ADD
                    , "")
                    .apply { setIconRes(R.drawable.member_add) })
        }
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Each selection is matched against the MENU_ADD and MENU_BEAUTY_ROLE values that
        // fillToolbarMenu passed to ToastParams.
        when (suiMenuItem.gravity) {
            MENU_ADD -> {
                // In retail books, adding starts from the role list instead of the add-staff
                // screen.
                if (BizBookHelper.isRetailBook()) {
                    RoleListActivity.start(this)
                } else {
                    AddStaffActivity.start(this)
                }

                //收钱账本点击添加的埋点
                if (BizBookHelper.isMemberBook()) {
                    EventTracker2.logClickEvent("收钱账本_店员_右上角添加")
                }
            }
            MENU_BEAUTY_ROLE -> {
                BeautyStaffRoleManagerActivity.launch(this)

                if (BizBookHelper.isBeautyBook()) {
                    EventTracker2.logClickEvent("美业账本_管店_手艺人_手艺人等级")
                }
            }
        }
        // Every selection is reported as handled, including unmatched ids.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StaffListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (BizBookHelper.isBeautyBook()) {
            setBackTitle2(getString(R.string.title_staff_list))
        } else if (BizBookHelper.isRetailBook()) {
            setBackTitleRes(R.string.title_retail_staff_list)
            //零售账本显示店员埋点
            EventTracker2.logView("零售_管店_店铺成员_浏览")
        } else if (BizBookHelper.isMemberBook()) {
            setBackTitleRes(R.string.title_retail_staff_list)
            //收钱账本显示店员埋点
            EventTracker2.logView("收钱账本_店员_浏览")
        }

        // The adapter, decoration and click handler are in place before observation starts, so the
        // first LiveData value renders into a ready list.
        setupRecyclerView()
        setStaffClickListener()
        observeViewModel()

        // Both events, which StaffInfoVM posts after a save or a delete, trigger one reload of the
        // staff list.
        observeEvents(
                "biz_book_staff_change",
                "biz_book_staff_delete")
        { viewModel.loadStaffList() }
    }

    private fun setupRecyclerView() {
        binding.staffIndexRv.setLayoutManager(LinearLayoutManager(this))
        binding.staffIndexRv.addItemDecoration(dividerDecoration)
        binding.staffIndexRv.setAdapter(adapter)
    }

    companion object {
        /**
         * These are toolbar menu ids, read back in onMenuItemSelect.
         */
        const val MENU_ADD: Int = 2
        const val MENU_BEAUTY_ROLE: Int = 3

        fun start(context: Context) {
            val intent = Intent(context, StaffListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
