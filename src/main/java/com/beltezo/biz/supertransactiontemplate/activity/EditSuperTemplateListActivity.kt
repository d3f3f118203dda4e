/*
 * Shows the user's templates (看板) in a list where rows can be selected, dragged up and down to
 * reorder, deleted in bulk or opened for editing. All list state lives in EditViewModel, and the
 * adapter is built over viewModel.items. Each user action therefore changes the view model first,
 * then refreshes the bottom bar and notifies the adapter. onCreate inflates the binding, sets up
 * the views and listeners, then starts the load. The view model keeps each Rx subscription, and
 * onDestroy disposes them through onCleared.
 */
package com.beltezo.biz.supertransactiontemplate.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.filter.UserTemplateEditActivityV12
import com.beltezo.trans.R
import com.beltezo.trans.databinding.TransActivityEditSuperTemplateBinding
import unnamed.EventTracker6
import unnamed.Logger2
import unnamed.StatusBarUtils

/**
 * 编辑看板列表界面
 */
class EditSuperTemplateListActivity : BaseToolBarActivity() {

    private lateinit var binding: TransActivityEditSuperTemplateBinding
    /**
     * Constructed directly, so its lifetime matches this activity instance; onDestroy has to call
     * onCleared itself to dispose the subscriptions.
     */
    private val viewModel: EditViewModel = EditViewModel()
    /**
     * Property initialisers run in order, so viewModel already exists when its items list is
     * handed to the adapter here.
     */
    private val adapter: TemplateAdapter = TemplateAdapter(R.layout.trans_item_edit_super_template, viewModel.items)

    override fun onPreCreate() {
        super.onPreCreate()
        getStateHelper().setToolbarVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransActivityEditSuperTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        setListener()
        loadData()
    }

    private fun initView() {
        binding.actionbarLayout.layout.apply {
            // Grows the custom action bar by the status bar height and pushes its content down by
            // the same amount, e.g. a 48px bar with a 24px status bar becomes 72px with 24px more
            // top padding.
            val statusHeight: Int = StatusBarUtils.getStatusBarHeight(this@EditSuperTemplateListActivity)
            layoutParams.height = layoutParams.height + statusHeight
            setPadding(paddingLeft, paddingTop + statusHeight, paddingRight, paddingBottom)
        }
        binding.actionbarLayout.cancelTv.text = getString(com.zenlanix.lib.base.R.string.action_back)
        binding.actionbarLayout.selectResultCountTv.text = "已选择0个看板"
        binding.actionbarLayout.selectAllTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
        // Applies the zero-selection state: the delete button is disabled and the select-all label
        // is shown.
        updateBottomBar()

        binding.rvContent.layoutManager = LinearLayoutManager(mContext)
        binding.rvContent.adapter = adapter
    }

    private fun setListener() {
        // 上下拖动
        val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Drags start only from the sort handle, through helper.startDrag in the sort
            // listener.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            // The view model moves the item in both parallel lists before the adapter is told, as
            // notifyItemMoved moves the row.
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                viewModel.moveItem(
                    from.layoutPosition, to.layoutPosition
                )
                adapter.notifyItemMoved(from.layoutPosition, to.layoutPosition)
                return true
            }

            // Swipe flags are 0 in getMovementFlags, so this is never called.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN // 表示上下拖动
                return makeMovementFlags(dragFlags, 0)
            }

            // clearView runs once when a drag ends, so the new order is saved once per drag rather
            // than on every onMove step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewModel.saveTemplateList()
            }
        })
        helper.attachToRecyclerView(binding.rvContent)
        adapter.setSortListener { holder ->
            EventTracker6.logClickEvent("看板管理_编辑_排序")
            helper.startDrag(holder)
        }

        adapter.setEditListener { position ->
            EventTracker6.logClickEvent("看板管理_编辑_设置")
            // The row position indexes templates directly, which holds only because moveItem and
            // the delete logic keep items and templates in the same order.
            val templateId = viewModel.getTemplateId(position)
            UserTemplateEditActivityV12.launcher.startEditorFullScreen(this@EditSuperTemplateListActivity, templateId)
        }

        adapter.setItemListener { position ->
            viewModel.toggleSelection(position)
            updateBottomBar()
            // Only the tapped row changes its selection mark, so one item is refreshed while the
            // bar recounts every item.
            adapter.notifyItemChanged(position)
        }

        binding.tvDel.setOnClickListener {
            EventTracker6.logClickEvent("看板管理_编辑_删除")

            // Deleting shifts the positions of the remaining rows, so the whole list is refreshed
            // once it completes on the main thread.
            viewModel.createDeleteObservable()
                .subscribe({
                    updateBottomBar()
                    adapter.notifyDataSetChanged()
                }, {
                    Logger2.logCaught("", "trans", EditSuperTemplateListActivity::class.java.simpleName, it)
                }).let { viewModel.addDisposable(it) }
        }

        binding.actionbarLayout.cancelTv.setOnClickListener {
            finish()
            // Closes with the same top-close animation whether the user taps cancel or presses
            // back.
            overridePendingTransition(0, R.anim.activity_close_top)
        }

        binding.actionbarLayout.selectAllTv.setOnClickListener {
            viewModel.toggleSelectAll()
            updateBottomBar()
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBottomBar() {
        val selectedCount = viewModel.getSelectCount()

        //全选文本
        if (selectedCount == 0 || selectedCount != viewModel.items.size) {
            binding.actionbarLayout.selectAllTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
        } else {
            binding.actionbarLayout.selectAllTv.text = getString(R.string.CorporationTransFilterActivity_res_id_5)
        }

        //已选个数
        binding.actionbarLayout.selectResultCountTv.text = "已选择${selectedCount}个看板"

        //底部删除
        val drawable = binding.tvDel.resources.getDrawable(
            if (selectedCount > 0) R.drawable.nav_delete_enable else R.drawable.nav_delete_disable
        )
        // The button is enabled only when at least one row is selected, and the icon switches to
        // match.
        binding.tvDel.isEnabled = selectedCount > 0
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvDel.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * The only event key this screen declares, and onReceive2 ignores it.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "editTransactionListTemplate"
        )
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {}

    private fun loadData() {
        // Loads on the io scheduler and notifies the adapter on the main thread, after the view
        // model has refilled items.
        viewModel.createLoadObservable()
            .subscribe({
                adapter.notifyDataSetChanged()
            }, {
                Logger2.logCaught("", "trans", EditSuperTemplateListActivity::class.java.simpleName, it)
            }).let { viewModel.addDisposable(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends back presses through the cancel button so both exits use the same close animation.
        binding.actionbarLayout.cancelTv.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onCleared()
    }

}
