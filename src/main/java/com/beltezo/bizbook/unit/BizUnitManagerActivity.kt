/*
 * Shows the current book's product units in a list and lets users with edit rights add, rename or
 * delete them through input and confirmation dialogs. onDataLoaded wires the adapter and the
 * BizUnitVM observers before it calls loadProductUnits, so the first result reaches the list. Item
 * clicks choose between deleting and editing, and every save or delete goes through the view
 * model. A success message comes back on resultEvent, and in add mode it also closes the screen.
 */
package com.beltezo.bizbook.unit

import android.content.Context
import android.content.Intent
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.beautybook.services.SimpleTextSwipeAdapter
import com.beltezo.bizbook.base.BaseListDataActivity
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import com.beltezo.trans.R
import unnamed.BizInputDialogs
import unnamed.EventTracker2
import unnamed.ProductUnit
import unnamed.ToastParams
import unnamed.ToastUtil
import com.zenlanix.lib.base.R as BaseR

class BizUnitManagerActivity : BaseListDataActivity() {

    private val viewModel by activityViewModel(BizUnitVM::class)

    /**
     * Evaluated once when the activity is constructed: true for any role config that is not a
     * RetailRoleConfig, and otherwise equal to canPurchase, so a RetailRoleConfig with canPurchase
     * false gives false.
     */
    private val canEdit = run {
        val config = BizBookHelper.getRoleConfig()
        config !is RetailRoleConfig || config.canPurchase
    }

    override fun onDataLoaded() {
        EventTracker2.logView("零售_单位管理_浏览")
        setBackTitle2("单位管理")

        if (canEdit) setMenuIconRes(BaseR.drawable.icon_add_v12)

        val adapter = SimpleTextSwipeAdapter()
        // Users who cannot edit get a plain adapter assignment without attachRecyclerView.
        if (canEdit) adapter.attachRecyclerView(binding.dataRv) else binding.dataRv.adapter = adapter

        viewModel.units.observe(this) { units ->
            units ?: return@observe

            // The visibility update is passed whether the list is empty before the adapter
            // receives the new items.
            updateListVisibility(units.isEmpty())

            adapter.setNewInstance(units.map { unit ->
                SimpleTextSwipeAdapter.TextSwipeItem().apply {
                    title = unit.name
                    // The ProductUnit is kept in the tag so the click handler can recover it by
                    // position.
                    tag = unit
                }
            }.toMutableList())
        }

        viewModel.resultEvent.observe(this) {
            ToastUtil.show(it.second)
            // resultEvent is set only on success, because failures go to errorLiveData, so add
            // mode closes after a successful save or delete and stays open on error.
            if (intent.getBooleanExtra(EXTRA_ADD_MODE, false)) {
                finish()
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            val unit = item?.tag as? ProductUnit ?: return@setOnItemChildClickListener

            // Any child click other than the delete view opens the edit dialog.
            if (view.id == R.id.swipe_operation_delete) {
                BizInputDialogs.showDeleteConfirmDialog(this, "确定要删除此单位吗？") {
                    // The delete request runs only after the user confirms, but the click is
                    // logged on tap either way.
                    viewModel.delProductUnit(unit.id)
                }
                EventTracker2.logClickEvent("零售_单位管理_删除")
            } else {
                showEditDialog(unit)
                EventTracker2.logClickEvent("零售_单位管理_编辑")
            }
        }
        viewModel.loadProductUnits()
    }

    override fun onCustomMenuClick(toastParams: ToastParams?) {
        EventTracker2.logClickEvent("零售_单位管理_添加")
        showEditDialog(ProductUnit())
    }

    private fun showEditDialog(data: ProductUnit) {
        // Guards every caller, including onCustomMenuClick, which can run even though the add icon
        // is shown only to editors.
        if (!canEdit) return
        // An id of 0 or less is treated as a unit that has not been saved yet.
        val title = if (data.id > 0) "编辑单位" else "新建单位"
        EventTracker2.logView("零售_单位管理_编辑弹窗")

        BizInputDialogs.showInputDialog(this, title, "请输入单位名称", data.name, data, { inputText, dataObj ->
            EventTracker2.logClickEvent("零售_单位管理_弹窗确定")
            if (inputText.isBlank()) {
                ToastUtil.show("单位名称不能为空")
                return@showInputDialog
            }
            val unit = dataObj as? ProductUnit ?: return@showInputDialog
            // Trim leading and trailing whitespace
            unit.name = inputText.replace("(^\\s+)|(\\s+$)".toRegex(), "")
            viewModel.addOrUpdateProductUnit(unit)
        }, maxLength = 5)
    }

    companion object {
        private const val EXTRA_ADD_MODE = "extra.addMode"

        /**
         * Pass addMode true to make the screen close after the first successful save or delete.
         */
        fun start(context: Context, addMode: Boolean = false) {
            val intent = Intent(context, BizUnitManagerActivity::class.java)
            intent.putExtra(EXTRA_ADD_MODE, addMode)
            context.startActivity(intent)
        }
    }
}
