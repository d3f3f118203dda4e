/*
 * Lists the shop's staff roles (technical levels) and lets a user who can manage the shop add,
 * rename or delete them. Role data comes from StaffRoleManagerVM's roles LiveData, is wrapped into
 * swipe-list items, and each item keeps its StaffRole in its tag so that clicks can recover it.
 * Add and rename go through one input dialog, and delete goes through a confirmation dialog, each
 * handing its change to the view model. When opened through launchForResult, a successful add ends
 * the screen and returns the new role id to the caller.
 */
package com.beltezo.beautybook.staff

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.services.SimpleTextSwipeAdapter
import com.beltezo.bizbook.databinding.BizInputItemBinding
import com.beltezo.bizbook.databinding.StaffRoleManagerActivityBinding
import com.beltezo.data.bean.StaffRole
import com.beltezo.helper.BizBookHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.moveCursorToEnd

/**
 * @Description 美业记账--技术等级编辑Activity
 */
class BeautyStaffRoleManagerActivity : BaseToolBarActivity() {
    private val viewModel by ViewModelUtil.activityViewModel(this, StaffRoleManagerVM::class)
    private val adapter = SimpleTextSwipeAdapter()

    private lateinit var binding: StaffRoleManagerActivityBinding

    /**
     * launch() opens the screen for browsing only; launchForResult() also sets
     * extra.finishAfterAdd, which the newRoleId observer reads to close the screen after an add.
     */
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, BeautyStaffRoleManagerActivity::class.java)
            context.startActivity(intent)
        }
        fun launchForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BeautyStaffRoleManagerActivity::class.java).apply {
                putExtra("extra.finishAfterAdd", true)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * For users without canManageShop no add icon is set, and showRoleDialog returns at once, so
     * this handler does nothing for them.
     */
    override fun onCustomMenuClick(toastParams: ToastParams) {
        showRoleDialog()
        EventTracker6.logClickEvent("美业账本_手艺人_技术_右上角添加")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StaffRoleManagerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(com.beltezo.bizbook.R.string.title_staff_role_manage)
        if (BizBookHelper.getRoleConfig().canManageShop) setMenuIconRes(R.drawable.icon_add_v12)
        setupRecyclerView()
        setItemClickListener()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .drawableProvider { _, _ ->
                ContextCompat.getDrawable(
                    BaseApplication.application,
                    com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
                )
            }
            .build()
        binding.staffRoleRv.addItemDecoration(divider)

        // Non-managers get a plain adapter; managers have the adapter attach itself through
        // attachRecyclerView instead.
        if (!BizBookHelper.getRoleConfig().canManageShop) {
            binding.staffRoleRv.adapter = adapter
        } else {
            adapter.attachRecyclerView(binding.staffRoleRv)
        }
    }

    private fun setItemClickListener() {
        adapter.setOnItemChildClickListener { _, view, position ->
            val role = adapter.getItem(position)?.tag as? StaffRole ?: return@setOnItemChildClickListener
            // Only the delete view deletes; a click on any other child view opens the rename
            // dialog for that role.
            if (view.id == com.beltezo.trans.R.id.swipe_operation_delete) {
                BizInputDialogs.showDeleteConfirmDialog(this, "确定要删除此等级吗？") {
                    viewModel.deleteRole(role.roleId)
                    // This runs inside the confirm callback, so RESULT_OK is set only after the
                    // user confirms, and no data intent is attached.
                    setResult(Activity.RESULT_OK)
                }
                EventTracker6.logClickEvent("美业账本_手艺人_技术_删除")
            } else {
                showRoleDialog(role)
                EventTracker6.logClickEvent("美业账本_手艺人_技术_编辑")
            }
        }
    }

    /**
     * Opens the dialog empty with a null role to create a new one, or filled with the role's
     * current name to rename it.
     */
    private fun showRoleDialog(role: StaffRole? = null) {
        if (!BizBookHelper.getRoleConfig().canManageShop) {
            return
        }

        val inputBinding = BizInputItemBinding.inflate(LayoutInflater.from(this), null, false)
        inputBinding.inputEt.hint = "请输入等级名称"
        inputBinding.inputEt.setText(role?.name ?: "")
        inputBinding.inputEt.moveCursorToEnd()
        val title = if (role == null) "新建等级" else "编辑等级名称"
        TextContentDialog.TextContentDialogBuilder(this)
            .setTitle(title)
            .setCustomView(inputBinding.root)
            .setNegativeButton(getString(R.string.action_cancel)) { _, _ ->
                EventTracker6.logClickEvent("美业账本_手艺人_技术_取消")
            }
            .setPositiveButton(getString(R.string.action_ok)) { _, _ ->
                val text = inputBinding.inputEt.text.toString()
                // Only a zero-length name is rejected; a name made only of spaces is not empty and
                // is saved.
                if (text.isEmpty()) {
                    ToastUtils.show("等级名称不能为空")
                } else {
                    // A new role sets no result here; the caller gets one only through the
                    // newRoleId observer.
                    if (role == null) {
                        viewModel.saveRoleNamed(text)
                    } else {
                        // This changes the StaffRole held in the adapter item's tag before the
                        // view model saves it.
                        role.name = text
                        viewModel.saveRole(role)
                        setResult(Activity.RESULT_OK)
                    }
                }
                // Logged on every OK press, including one that is rejected for an empty name.
                EventTracker6.logClickEvent("美业账本_手艺人_技术_确定")
            }
            .show()
        // The keyboard request runs 200 ms after focus is requested, once the dialog has been
        // shown.
        inputBinding.inputEt.requestFocus()
        themeHelper.postDelayed({
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(inputBinding.inputEt, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }


    private fun observeViewModel() {
        viewModel.roles.observe(this) { roles ->
            if (roles == null) return@observe
            binding.emptyView.isVisible = roles.isEmpty()
            val data = roles.map {
                SimpleTextSwipeAdapter.TextSwipeItem().apply {
                    title = it.name
                    tag = it
                }
            }
            // Replaces the whole list each time; no diffing is done here.
            adapter.setNewInstance(data.toMutableList())
        }

        viewModel.newRoleId.observe(this) { newRoleId ->
            if (newRoleId == null) return@observe
            // Screens opened with launch() lack the flag, so the getBooleanExtra default of false
            // keeps them open after an add.
            if (intent.getBooleanExtra("extra.finishAfterAdd", false)) {
                // The activity's own launch intent is reused as the result data, so the caller
                // reads the new id under extra.levelId.
                intent.putExtra("extra.levelId", newRoleId)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
