/*
 * Shows the book's suppliers and lets the user add, edit and delete them. onDataLoaded connects
 * everything to SupplierListVM: it observes supplierList and deleteEvent, turns each supplier into
 * a swipe item tagged with that supplier, and then starts the first load. A delete goes through a
 * confirm dialog whose callback calls delSupplier. Adding and editing are offered only when the
 * role config's canPurchase is true.
 */
package com.beltezo.retailbook.supplier

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.beautybook.services.SimpleTextSwipeAdapter
import com.beltezo.bizbook.R
import com.beltezo.bizbook.base.BaseListDataActivity
import com.beltezo.data.bean.BizSupplier
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import unnamed.BizInputDialogs
import unnamed.EventTracker2
import unnamed.ToastParams
import unnamed.ToastUtil
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

class SupplierListActivity : BaseListDataActivity(){

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SupplierListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val isRetailRole : Boolean

     /**
      * The role config must be a RetailRoleConfig; any other type makes the cast throw while the
      * activity is being constructed.
      */
     init {
        val role = BizBookHelper.getRoleConfig() as RetailRoleConfig
        isRetailRole = role.canPurchase
    }

    private val viewModel by ViewModelUtil.activityViewModel(this, SupplierListVM::class)

    override fun onCustomMenuClick(view: ToastParams?) {
        // Opens the edit screen without a supplier, so the edit view model has nothing loaded and
        // saves with id -1.
        SupplierEditActivity.start(this)
        EventTracker2.logClickEvent("零售_供应商_添加")
    }

    override fun onDataLoaded() {
        EventTracker2.logView("零售_供应商_浏览")
        setBackTitle2("供应商管理")
        // Only purchasing roles get the add icon, so other roles have no menu entry for adding.
        if(isRetailRole) setMenuIconRes(BaseR.drawable.icon_add_v12)
        val adapter = SimpleTextSwipeAdapter(R.layout.two_level_text_with_swipe_item)
        if (isRetailRole) {
            adapter.attachRecyclerView(binding.dataRv)
        } else {
            binding.dataRv.adapter = adapter
        }
        viewModel.supplierList.observe(this) {
            // A null list is ignored, which leaves the current items on screen.
            it?:return@observe
            updateListVisibility(it.isEmpty())
            val items = it.map { supplier->
                SimpleTextSwipeAdapter.TextSwipeItem().apply {
                    // The supplier is kept as the item's tag so that the click listener can get it
                    // back from the adapter position.
                    tag = supplier
                    bindAction = {holder ->
                        holder.setText(R.id.titleTv, supplier.name)
                        val subTitleTv = holder.getView<TextView>(R.id.subTitleTv)
                        if (supplier.phone.isNullOrEmpty()) {
                            subTitleTv.visibility = View.GONE
                        }else {
                            subTitleTv.text = supplier.phone
                            subTitleTv.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // The whole list is replaced on each emission, so every reload rebuilds all items.
            adapter.setNewInstance(items.toMutableList())
        }
        // The reload after a delete comes through the change event in SupplierListVM, so this
        // observer only shows the toast.
        viewModel.deleteEvent.observe(this) {
            ToastUtil.show("删除成功")
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Items without a BizSupplier tag are skipped.
            val supplier = item?.tag as? BizSupplier ?: return@setOnItemChildClickListener
            when(view.id) {
                TransR.id.swipe_operation_delete -> {
                    // The delete request is sent only from the dialog callback, but the click
                    // event is logged as soon as the dialog is shown.
                    BizInputDialogs.showDeleteConfirmDialog(this, getString(R.string.delete_supplier_confirm_tips)) {
                        viewModel.delSupplier(supplier.id)
                    }
                    EventTracker2.logClickEvent("零售_供应商_删除")
                }
                else -> {
                    // Any child click other than delete means edit, and it is allowed only for
                    // purchasing roles.
                    if(!isRetailRole) return@setOnItemChildClickListener
                    SupplierEditActivity.start(this, supplier)
                    EventTracker2.logClickEvent("零售_供应商_编辑")
                }
            }
        }
        // Starts the first load; later reloads come from the change event.
        viewModel.loadSuppliers()
    }
}
