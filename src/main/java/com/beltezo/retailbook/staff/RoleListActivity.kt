/*
 * Shows the store's retail roles and routes each row action. Editing a row and the add icon open
 * RetailStaffRoleActivity, adding staff opens AddStaffActivity, and deleting asks RoleListVM to
 * remove the role. onCreate must inflate the binding before the recycler view, the adapter
 * listeners and the observers are set up, because all of them use the binding or the adapter. The
 * list comes from RoleListVM's roleList, and delete outcomes arrive through its operationMessage
 * as either a toast or a dialog.
 */
package com.beltezo.retailbook.staff

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.RoleListActivityBinding
import com.beltezo.bizbook.staff.AddStaffActivity
import com.beltezo.data.bean.RetailRole
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker2
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtil
import unnamed.dipToPx

class RoleListActivity : BaseToolBarActivity() {
    companion object {
        fun start(context: Context) {
            val intent: Intent = Intent(context, RoleListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel: RoleListVM by ViewModelUtil.activityViewModel(this, RoleListVM::class)
    private val adapter: RetailStaffRoleAdapter = RetailStaffRoleAdapter()
    private lateinit var binding: RoleListActivityBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = RoleListActivityBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        this.setBackTitle2(getString(R.string.title_role_list))
        // The add icon appears only when the role configuration allows managing roles, matching
        // the per-row gating in the adapter.
        if ((BizBookHelper.getRoleConfig() as RetailRoleConfig).canManageRole) {
            this.setMenuIconRes(BaseR.drawable.icon_add_v12)
        }
        this.initRecyclerView()
        this.setListeners()
        this.observeViewModel()
        EventTracker2.logView("零售_管店_角色选择_浏览")
    }

    override fun onCustomMenuClick(toastParams: ToastParams?) {
        super.onCustomMenuClick(toastParams)
        // Started without a role argument, unlike the edit listener, which passes the tapped role.
        RetailStaffRoleActivity.start(this)
        EventTracker2.logClickEvent("零售_管店_角色选择_右上角添加")
    }

    private fun initRecyclerView() {
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // A detached view can report RecyclerView.NO_POSITION, and such a view gets only
                // the bottom gap.
                val position: Int = parent.getChildAdapterPosition(view)
                // Every row gets a 1dp gap below it, and the first row also gets 6dp above it. For
                // example, position 0 has top 6dp and bottom 1dp, while position 3 has only bottom
                // 1dp.
                outRect.bottom = dipToPx(this@RoleListActivity, 1.0f)
                if (position == 0) {
                    outRect.top = dipToPx(this@RoleListActivity, 6.0f)
                }
            }
        }
        binding.roleRv.addItemDecoration(itemDecoration)
        binding.roleRv.setAdapter(adapter)
    }

    private fun setListeners() {
        adapter.addStaffListener = {
            AddStaffActivity.start(this@RoleListActivity, it)
            EventTracker2.logClickEvent("零售_管店_角色选择_添加成员")
        }
        adapter.editListener = {
            RetailStaffRoleActivity.start(this@RoleListActivity, it)
            EventTracker2.logClickEvent("零售_管店_角色选择_角色设置")
        }
        // Reached through the callback the adapter hands to confirmDelete; the outcome comes back
        // through operationMessage rather than a return value.
        adapter.deleteListener = {
            viewModel.deleteRole(it.roleId)
            EventTracker2.logClickEvent("零售_管店_角色选择_删除角色")
        }
    }

    private fun observeViewModel() {
        viewModel.roleList.observe(this, Observer<List<RetailRole>?> { roleList ->
            if (roleList == null) {
                return@Observer
            }
            adapter.roles = roleList
            // An empty list swaps the recycler view for the error layout, so the two are never
            // shown together.
            binding.errorLy.setVisibility(if (roleList.isEmpty()) View.VISIBLE else View.GONE)
            binding.roleRv.setVisibility(if (roleList.isEmpty()) View.GONE else View.VISIBLE)
        })
        viewModel.operationMessage.observe(this, Observer<String?> { message ->
            if (message == null) {
                return@Observer
            }
            // RoleListVM writes an empty string after a successful delete and error text after a
            // failed one, so a non-empty message is the reason shown in the dialog.
            if (message.isEmpty()) {
                ToastUtil.show("删除成功")
            } else {
                EventTracker2.logView("零售_管店_角色选择_无法删除")
                TextContentDialog.Builder(this)
                    .setTitle("无法删除该角色")
                    .setContent(message)
                    .setPositiveButton("确定", DialogInterface.OnClickListener({ dialog: DialogInterface, which: Int ->
                        EventTracker2.logClickEvent("零售_管店_角色选择_无法删除确认")
                        dialog.dismiss()
                    }))
                    .show()
            }
        })
    }
}
