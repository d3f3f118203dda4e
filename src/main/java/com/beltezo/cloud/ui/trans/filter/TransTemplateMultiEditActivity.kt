/*
 * Runs a full-screen multi-select editor for a list of templates. Users can select rows or toggle
 * all of them, delete the selection after confirming, drag rows by their handle to reorder them,
 * and open a row for editing. User actions call into the shared view model, and its LiveData
 * streams for the list, the loading message and errors flow back into the three
 * on*Changed/onErrorMessage handlers, which redraw the header, the delete button and the progress
 * dialog. onCreate must run initViews before bindClickListeners and observeViewModel, because
 * those use the lateinit text views that initViews assigns. Delete and update events from
 * elsewhere trigger a reload.
 */
package com.beltezo.cloud.ui.trans.filter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.databinding.ActivityTransTemplateMultiEditBinding
import unnamed.EventTracker
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransTemplateMultiEditBean
import unnamed.getStatusBarHeight

@StabilityInferred(parameters = 0)
class TransTemplateMultiEditActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityTransTemplateMultiEditBinding

    private val viewModel by activityViewModel(TransTemplateVM::class)
    private val adapter = TransTemplateMultiEditAdapter(R.layout.item_trans_template_multi_edit)

    private lateinit var backTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var selectTextView: TextView
    private var progressDialog: ProgressDialog2? = null

    companion object Launcher {
        /**
         * Passes no extras, because the screen loads its own list through the view model in
         * onCreate.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, TransTemplateMultiEditActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Nothing is deleted here; only the dialog's positive button reaches onDeleteConfirm, and the
     * negative button just closes the dialog.
     */
    private fun onDeleteClick(view: View) {
        EventTracker.logClickEvent("看板管理_编辑_删除")
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle("温馨提示")
            .setContent("是否确认删除？")
            .setCancelable(false)
            .setPositiveButton("确认", ::onDeleteConfirm)
            .setNegativeButton("取消", null)
            .show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDeleteConfirm(dialog: DialogInterface?, which: Int) {
        viewModel.deleteSelected()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onSelectClick(view: View) {
        viewModel.toggleSelectAll()
    }

    /**
     * Each new list from the view model rebuilds the rows and redraws the header from the view
     * model's selected count. The second label appears only when every row is selected. Example: 3
     * rows with 3 selected gives the second label, 3 rows with 2 selected gives the first, and 0
     * rows gives the first because the count is 0.
     */
    private fun onListChanged(list: List<TransTemplateMultiEditBean>) {
        adapter.setList(list)
        val selectedCount = viewModel.getSelectedCounts()
        if (selectedCount == 0 || selectedCount != list.size) {
            selectTextView.text = getString(R.string.trans_common_res_id_460)
        } else {
            selectTextView.text = getString(com.beltezo.trans.R.string.CorporationTransFilterActivity_res_id_5)
        }
        titleTextView.text = "已选择${selectedCount}个看板"

        val deleteDrawable = if (selectedCount > 0) {
            ContextCompat.getDrawable(mContext, com.beltezo.trans.R.drawable.nav_delete_enable)
        } else {
            ContextCompat.getDrawable(mContext, com.beltezo.trans.R.drawable.nav_delete_disable)
        }
        // The delete button is disabled with zero selected, so onDeleteClick can't be reached with
        // an empty selection.
        binding.tvDel.isEnabled = selectedCount > 0

        // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant, or
        // the icon would draw with zero size.
        deleteDrawable?.setBounds(
            0, 0,
            deleteDrawable.minimumWidth,
            deleteDrawable.minimumHeight
        )
        binding.tvDel.setCompoundDrawables(null, deleteDrawable, null, null)
    }

    /**
     * Any existing dialog is dismissed first, so at most one is shown. A null or empty message
     * only hides it.
     */
    private fun onLoadingChanged(message: String?) {
        progressDialog?.dismiss()
        if (message.isNullOrEmpty()) {
            return
        }
        progressDialog = ProgressDialog2.FACTORY.createCancelable(mContext, message, true)
    }

    /**
     * Errors also end any loading state, so a failed request doesn't leave the progress dialog
     * showing.
     */
    private fun onErrorMessage(message: String?) {
        progressDialog?.dismiss()
        ToastUtils.show(message)
    }

    private fun bindClickListeners() {
        binding.tvDel.setOnClickListener(::onDeleteClick)
        backTextView.setOnClickListener(::onBackClick)
        selectTextView.setOnClickListener(::onSelectClick)
    }

    private fun initViews() {
        // onPreCreate turns off fitsSystemWindows, so the custom bar grows by the status bar
        // height and moves its content down by the same amount. Example: a 48px bar with a 24px
        // status bar becomes 72px with 24px more top padding.
        findViewById<View?>(R.id.actionbar_layout)?.apply {
            val statusBarHeight = getStatusBarHeight(this@TransTemplateMultiEditActivity)
            layoutParams.height += statusBarHeight
            setPadding(
                paddingLeft,
                paddingTop + statusBarHeight,
                paddingRight,
                paddingBottom
            )
        }

        backTextView = findViewById<TextView>(R.id.select_all_tv)
        titleTextView = findViewById<TextView>(R.id.select_result_count_tv)
        selectTextView = findViewById<TextView>(R.id.cancel_tv)

        backTextView.text = getString(R.string.action_back)
        titleTextView.text = "已选择0个看板"
        selectTextView.text = getString(R.string.trans_common_res_id_460)

        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Dragging starts only from the sort handle through adapter.onSortListener, so a long
            // press on a row doesn't move it.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only vertical drag flags are set and swipe flags are 0, so onSwiped is never
                // triggered.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // ItemTouchHelper calls this each time the dragged row crosses a neighbour. The list
            // is therefore swapped one step at a time, and the view model's list and the adapter
            // stay in the same order.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                viewModel.swapItems(viewHolder.layoutPosition, target.layoutPosition)
                adapter.notifyItemMoved(viewHolder.layoutPosition, target.layoutPosition)
                return true
            }

            // Runs when the drag interaction ends, so the order is saved once per drag rather than
            // on every step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewModel.saveSortOrder()
            }
        })
        itemTouchHelper.attachToRecyclerView(binding.rvContent)

        adapter.onSortListener = {
            EventTracker.logClickEvent("看板管理_编辑_排序")
            itemTouchHelper.startDrag(it)
        }
        // Only rows whose rawData is a CloudTransFilter open the editor; other rows ignore the
        // tap.
        adapter.onEditClickListener = {
            EventTracker.logClickEvent("看板管理_编辑_设置")
            val filter = it.rawData
            if (filter is CloudTransFilter) {
                TransTemplateAddActivity.start(mContext, filter = filter, needSave = true)
            }
        }
        adapter.onItemClickListener = {
            viewModel.toggleItem(it)
        }
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@TransTemplateMultiEditActivity.adapter
        }
    }

    // Events after which the template list is reloaded
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "trans_filter_delete",
            "trans_filter_update"
        )
    }

    /**
     * The event name and arguments are ignored; either supported key reloads the whole list.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        viewModel.loadFilterTemplates()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, com.beltezo.trans.R.anim.activity_close_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransTemplateMultiEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        bindClickListeners()
        observeViewModel()

        viewModel.loadFilterTemplates()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarEnabled(false)
        stateHelper.setFitsSystemWindows(false)
    }

    private fun observeViewModel() {
        viewModel.multiEditItems.observe(this, ::onListChanged)
        viewModel.messageLiveData.observe(this, ::onLoadingChanged)
        viewModel.errorLiveData.observe(this, ::onErrorMessage)
    }
}
