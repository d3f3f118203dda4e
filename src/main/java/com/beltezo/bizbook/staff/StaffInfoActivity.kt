/*
 * Shows one staff member's avatar, nickname, phone and role, and lets users with the right
 * permissions edit or delete that member. The Staff from the launch intent is handed to
 * StaffInfoVM, and the view model's staff and selectedRole LiveData drive bindStaff and bindRole.
 * Arrows, click handlers and delete visibility depend on whether the lazily fetched role config is
 * a RetailRoleConfig. A role picked in ChooseRoleActivity returns through onActivityResult and is
 * saved through the view model. An event keyed "biz_book_staff_change" triggers a reload, and a
 * null staff value closes the screen.
 */
package com.beltezo.bizbook.staff

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import coil.load
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.StaffInfoActivityBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.RoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.view.confirmDelete
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.staff.ChooseRoleActivity
import com.beltezo.retailbook.staff.EditStaffNicknameActivity
import com.beltezo.retailbook.staff.EditStaffPhoneActivity
import unnamed.EventTracker
import unnamed.ToastUtils
import unnamed.bindClick
import unnamed.formatPhoneNumber
import unnamed.observeEvents

class StaffInfoActivity : BaseToolBarActivity() {

    companion object {
        /**
         * The Staff is stored under "extra.staff", the same key onCreate reads back with
         * getParcelableExtra.
         */
        fun start(context: Context, staff: Staff) {
            context.startActivity(Intent(context, StaffInfoActivity::class.java).apply {
                putExtra("extra.staff", staff)
            })
        }
    }

    /**
     * The config is fetched once, on first access in updateViews, and setupListeners reuses the
     * same object.
     */
    private val roleConfig: RoleConfig by lazy { BizBookHelper.refreshRoleConfig() }

    lateinit var binding: StaffInfoActivityBinding

    val viewModel: StaffInfoVM by ViewModelUtil.activityViewModel(this, StaffInfoVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StaffInfoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.title_staff_info))
        // If the extra is missing, the activity finishes before any view setup. `return finish()`
        // compiles because finish returns Unit.
        val staffInIntent = intent.getParcelableExtra<Staff>("extra.staff")
            ?: return finish()
        // Views, listeners and observers are all set up before selectStaff hands the staff to the
        // view model.
        updateViews()
        setupListeners()
        observeData()
        viewModel.selectStaff(staffInIntent)
        trackPageView()
        // Whenever the event with this key arrives, the staff is reloaded so the displayed fields
        // are refreshed.
        observeEvents("biz_book_staff_change") {
            viewModel.reloadStaff()
        }
    }

    private fun updateViews() {
        val roleConfig = roleConfig
        // For the retail config, the nickname and phone arrows and the delete button follow
        // canManageStaff, and the role row is shown with its arrow following canManageRole. In
        // every other case, the role row keeps its layout visibility, and delete is hidden only
        // when BizBookHelper.isStaff() is true.
        if (roleConfig is RetailRoleConfig) {
            binding.nicknameCell.setArrowVisible(roleConfig.canManageStaff)
            binding.nicknameCell.refreshViews()
            binding.phoneCell.setArrowVisible(roleConfig.canManageStaff)
            binding.phoneCell.refreshViews()
            binding.phoneBottomDivider.visibility = View.VISIBLE
            binding.roleCell.visibility = View.VISIBLE
            binding.roleCell.setArrowVisible(roleConfig.canManageRole)
            binding.roleCell.refreshViews()
            binding.deleteTv.visibility = if (roleConfig.canManageStaff) View.VISIBLE else View.GONE
        } else {
            binding.deleteTv.visibility = if (BizBookHelper.isStaff()) View.GONE else View.VISIBLE
        }
    }

    private fun trackPageView() {
        // Exactly one view event is logged: retail is checked before beauty, and any other book
        // type falls to the default event.
        when {
            //零售_店员信息_浏览
            BizBookHelper.isRetailBook() -> EventTracker.logView("零售_店员信息_浏览")
            //美业账本_店员信息_浏览
            BizBookHelper.isBeautyBook() -> EventTracker.logView("美业账本_店员信息_浏览")
            //收钱账本_店员信息_浏览
            else -> EventTracker.logView("收钱账本_店员信息_浏览")
        }
    }

    private fun observeData() {
        viewModel.staff.observe(this) {
            bindStaff(it)
        }
        viewModel.selectedRole.observe(this) {
            bindRole(it)
        }
    }

    private fun bindStaff(staff: Staff?) {
        // A null staff is treated as the result of a deletion, so a toast is shown and the screen
        // closes instead of binding fields.
        if (staff == null) {
            ToastUtils.show("删除成功")
            finish()
            return
        }
        // The default avatar drawable appears while the icon loads and replaces it if loading
        // fails.
        binding.iconIv.load(staff.icon) {
            placeholder(drawable.icon_account_avatar_v12)
            error(drawable.icon_account_avatar_v12)
        }
        binding.nicknameCell.setSubText1(text = staff.nickname)
        binding.nicknameCell.refreshViews()
        // An empty phone number shows the unbound label instead of going through
        // formatPhoneNumber.
        val phone = if (staff.phone.isEmpty()) "未绑定" else staff.phone.formatPhoneNumber()
        binding.phoneCell.setSubText1(text = phone)
        binding.phoneCell.refreshViews()
    }

    private fun bindRole(role: StaffRole?) {
        // A null role is ignored, so the role cell keeps whatever text it already had.
        if (role == null) return
        binding.roleCell.setSubText1(text = role.name)
        binding.roleCell.refreshViews()
    }

    private fun setupListeners() {
        if (roleConfig is RetailRoleConfig) {
            // The cast is repeated because roleConfig is a delegated property, and Kotlin cannot
            // smart-cast it after the `is` check.
            val roleConfig = roleConfig as RetailRoleConfig
            if (roleConfig.canManageStaff) {
                binding.nicknameCell.bindClick {
                    EditStaffNicknameActivity.start(this, viewModel.staff.value!!)

                    EventTracker.logClickEvent("零售_店员信息_昵称")
                }
                binding.phoneCell.bindClick {
                    EditStaffPhoneActivity.start(this, viewModel.staff.value!!)

                    EventTracker.logClickEvent("零售_店员信息_手机号")
                }
            }
            if (roleConfig.canManageRole) {
                binding.roleCell.bindClick {
                    val selectedRole = viewModel.selectedRole.value
                    // Clicks do nothing until a role has loaded. Request code 0 must match the
                    // check in onActivityResult.
                    if (selectedRole != null) {
                        ChooseRoleActivity.start(this, selectedRole, 0)

                        EventTracker.logClickEvent("零售_店员信息_角色")
                    }
                }
            }
        }

        // 删除店员
        val deleteTitle: String
        val deleteTrackView: String
        val deleteConfirmTrace: String
        val cancelDeleteTrace: String
        // The four tracking keys are chosen together, using the same book-type order as
        // trackPageView.
        when {
            //零售_店员信息_删除店员
            BizBookHelper.isRetailBook() -> {
                deleteTitle = "零售_店员信息_删除店员"
                deleteTrackView = "零售_店员信息_浏览删除弹窗"
                deleteConfirmTrace = "零售_店员信息_确认删除"
                cancelDeleteTrace = "零售_店员信息_取消删除"
            }
            //美业账本_店员信息_删除店员
            BizBookHelper.isBeautyBook() -> {
                deleteTitle = "美业账本_店员信息_删除店员"
                deleteTrackView = "美业账本_店员信息_浏览删除弹窗"
                deleteConfirmTrace = "美业账本_店员信息_确认删除"
                cancelDeleteTrace = "美业账本_店员信息_取消删除"
            }
            //收钱账本_店员信息_删除店员
            else -> {
                deleteTitle = "收钱账本_店员信息_删除店员"
                deleteTrackView = "收钱账本_店员信息_浏览删除弹窗"
                deleteConfirmTrace = "收钱账本_店员信息_确认删除"
                cancelDeleteTrace = "收钱账本_店员信息_取消删除"
            }
        }
        // The delete handler is attached for every config; whether users can reach it is
        // controlled only by deleteTv visibility in updateViews. bindStaff treats a later null
        // staff as the deletion outcome.
        binding.deleteTv.confirmDelete(
            "该店员",
            recordClick = deleteTitle,
            recordView = deleteTrackView,
            recordPositive = deleteConfirmTrace,
            recordNegative = cancelDeleteTrace
        ) {
            viewModel.delete()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request code 0 that carry data are handled; everything else is
        // ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (
            requestCode == 0
            && data != null
        ) {
            val selectedRole = data.getParcelableExtra<StaffRole>("extra.role")
            if (selectedRole != null) {
                // The current Staff object is changed in place and then passed to saveStaff. For
                // example, a staff with roleId 3 and a picked role with roleId 5 is saved with
                // roleId 5.
                val staff = viewModel.staff.value!!
                staff.roleId = selectedRole.roleId
                viewModel.saveStaff(staff)
            }
        }
    }

}
