/*
 * Screen for batch-editing recognized bills: it shows the bills the view model loads, optionally
 * limited to the ids passed in the intent. From there the user can toggle single bills, toggle
 * select-all, search with a short delay, delete the selection after confirming, or hand the
 * selected invoices on for reimbursement. All state lives in BillsMultiEditVM, and its LiveData
 * drive the UI: selectedCount refreshes the select-all label, the counter and the bottom bar;
 * allBills fills the adapter; deleteDone and exportDone close the screen. onCreate must find the
 * views and build the adapter before observers and listeners are attached, and only then start
 * loading.
 */
package com.beltezo.biz.billrecognize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billrecognize.activity.ReimbursementAddActivity
import com.beltezo.biz.billrecognize.adapter.BillsMultiEditAdapter
import com.beltezo.biz.billrecognize.viewmodel.BillsMultiEditVM
import com.beltezo.trans.R
import com.beltezo.widget.v12.decoration.CardDecoration
import com.ixterio.ui.btn.SuiMainButton
import unnamed.DrawableUtils
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.PhoneValidator
import unnamed.StatusBarUtils
import unnamed.TextContentDialog
import unnamed.ToastUtils

/**
 * 发票批量编辑：报销、删除、邮箱导出
 */
class BillMultiEditActivity : BaseToolBarActivity() {
    /**
     * Created lazily on first access, so the first use in onCreate after setContentView creates
     * it.
     */
    private val viewModel: BillsMultiEditVM by ViewModelUtil.lazyViewModel(this, BillsMultiEditVM::class)

    private lateinit var bottomExportDialog: BottomSheetDialog

    private lateinit var searchEdit: EditText

    private lateinit var adapter: BillsMultiEditAdapter

    private lateinit var recyclerView: RecyclerView

    private lateinit var noSearchResultTv: TextView

    /**
     * Stays null when the screen is opened through startActivity without ids; this null/non-null
     * choice later decides whether reimbursement opens a new screen or returns a result to the
     * caller.
     */
    private var selectedIds: ArrayList<Long>? = null

    private lateinit var reimburseLy: View
    private lateinit var stateBarReimburseIv: ImageView
    private lateinit var stateBarReimburseTv: TextView

    private lateinit var deleteLy: View
    private lateinit var stateBarDeleteIv: ImageView
    private lateinit var stateBarDeleteTv: TextView

    /**
     * Starts true and is flipped only by the export dialog's checkbox; its value is passed to
     * exportBills when sending.
     */
    private var isSelectAll: Boolean = true

    private lateinit var closeIv: ImageView
    private lateinit var selectAllTv: TextView // 全选按钮
    private lateinit var selectCountResultTv: TextView

    /**
     * The toolbar is hidden and the status bar made translucent, which is why initViews pads the
     * header by the status bar height.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.apply {
            setToolbarVisible(false)
            setDividerVisible(false)
            setTranslucentStatusBar(true)
        }
    }

    /**
     * initData runs first because setListeners touches the lateinit adapter created in
     * initRecyclerView; calling it earlier would throw UninitializedPropertyAccessException.
     * loadBills may receive null when no ids were passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_multi_edit)
        adjustContentPadding()
        initData()
        observeViewModel()
        setListeners()
        viewModel.loadBills(selectedIds)
    }

    fun initData() {
        initViews()
        // Only an ArrayList extra is accepted; the unchecked cast does not verify that the
        // elements are Long.
        val ids = intent.getSerializableExtra(ID_LIST)
        if (ids != null && ids is java.util.ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            selectedIds = ids as ArrayList<Long>
        }
        recyclerView = findViewById(R.id.recycler_view)
        noSearchResultTv = findViewById(R.id.no_search_result)
        searchEdit = findViewById(R.id.search_et)
        // The watcher is attached before clearFocus, so any later text change, including
        // programmatic ones, schedules a search.
        searchEdit.addTextChangedListener(searchTextWatcher)
        searchEdit.clearFocus()
        reimburseLy = findViewById(R.id.reimburse_ly)
        stateBarReimburseIv = findViewById(R.id.state_bar_export)
        stateBarReimburseTv = findViewById(R.id.state_bar_reimburse_tv)
        deleteLy = findViewById(R.id.delete_ly)
        stateBarDeleteIv = findViewById(R.id.state_bar_delete)
        stateBarDeleteTv = findViewById(R.id.state_bar_delete_tv)
        initExportDialog()
        initRecyclerView()
    }

    fun initViews() {
        //沉浸状态栏padding
        StatusBarUtils.addStatusBarPadding(findViewById<View>(R.id.header_container))
        closeIv = findViewById(R.id.close_iv)
        selectAllTv = findViewById(R.id.select_all_tv)
        selectCountResultTv = findViewById(R.id.select_result_count_tv)

        selectAllTv.setOnClickListener(::onSelectAllClick)
        closeIv.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(v: View) = finish()

    private fun onSelectAllClick(v: View) {
        // Acts as a toggle: when everything is already selected it clears the selection, otherwise
        // it selects all.
        if (viewModel.isAllSelected()) viewModel.deselectAll() else viewModel.selectAll()
    }

    fun observeViewModel() {
        // Two observers on the same LiveData; both run on every change of the selected count.
        viewModel.selectedCount.observe(this, ::updateSelectAllText)
        viewModel.selectedCount.observe(this, ::onSelectCountChanged)
        viewModel.allBills.observe(this, ::onBillsChanged)
        viewModel.deleteDone.observe(this, ::onDeleteSuccess)
        viewModel.exportDone.observe(this, ::onCompleteObserved)
    }

    private fun updateSelectAllText(count: Int?) {
        // viewModel.position holds the size of the last bill list (set in onBillsChanged).
        // Example: with 5 bills, a count of 5 shows trans_common_res_id_424, while 3 or null shows
        // trans_common_res_id_460.
        if (count == null || count != viewModel.position) {
            selectAllTv.text = getString(com.beltezo.book.R.string.trans_common_res_id_460)
        } else {
            selectAllTv.text = getString(R.string.trans_common_res_id_424)
        }
    }

    fun setListeners() {
        // 单选发票
        adapter.onPositionClickListener = {
            viewModel.toggleSelection(it)
            hideKeyboard()
        }

        // 报销
        reimburseLy.setOnClickListener(::onReimburseClick)

        // 删除
        deleteLy.setOnClickListener(::showDeleteConfirm)

        // 搜索框聚焦时左对齐，失焦且内容为空时居中
        searchEdit.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    searchEdit.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                } else {
                    // Losing focus while text is present keeps the left alignment; only an empty
                    // field goes back to centered.
                    if (!TextUtils.isEmpty(searchEdit.text)) {
                        return@OnFocusChangeListener
                    }
                    searchEdit.gravity = Gravity.CENTER
                }
            }
    }

    private fun onReimburseClick(v: View) {
        // Does nothing without a selection, so the button stays inert while it is drawn in the
        // dimmed state.
        if (!viewModel.hasSelection()) return
        val selectedInvoiceInfo = ArrayList<BizBillRecognizeApi.InvoiceInfo>()
        viewModel.selectedBills.value?.forEach {
            // Selected bills without billInfo are skipped, so the list can be empty even when
            // hasSelection is true; that case only logs.
            val billInfo = it.billInfo ?: return@forEach
            selectedInvoiceInfo.add(billInfo)
        }
        if (selectedInvoiceInfo.size > 0) {
            // null selectedIds means the screen was not opened for a result, so it opens
            // ReimbursementAddActivity directly; otherwise the invoices are returned under
            // "selected_bill" with RESULT_OK for the caller to use.
            if (selectedIds == null) {
                ReimbursementAddActivity.startActivity(
                    mContext,
                    selectedInvoiceInfo
                )
                finish()
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra(
                    "selected_bill",
                    selectedInvoiceInfo
                )
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            LogHelper.logTag(
                "trans",
                TAG,
                "跳转报销界面失败，选择发票数量为: " + selectedInvoiceInfo.size
            )
        }

    }

    private fun showDeleteConfirm(v: View) {
        if (!viewModel.hasSelection()) return
        // The confirmation text embeds the current selected count; only the positive button
        // triggers deletion, and the negative button has no listener.
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setContent("删除后将无法恢复，您确定删除这" + viewModel.countSelected() + "条发票？")
            .setPositiveButton(
                com.zenlanix.lib.base.R.string.action_delete
            ) { _, _ -> deleteBills() }
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            .createDialog()
            .show()
    }

    private fun deleteBills() {
        viewModel.deleteBills()
    }

    private fun onDeleteSuccess(isSuccess: Boolean?) {
        // Runs for any emitted value, including false or null, posting "bill_delete" and closing
        // the screen.
        EventBus.post("bill_delete")
        finish()
    }

    private fun onBillsChanged(billList: List<BillsMultiEditAdapter.BillData>) {
        // Records the list size first so the select-all label comparison uses the size of the list
        // now shown.
        viewModel.position = billList.size
        adapter.setBills(billList)
    }

    /**
     * 导出完成
     */
    private fun onCompleteObserved(it: Boolean) {
        // Closes the screen on any emitted value, whether true or false.
        finish()
    }

    /**
     * 监听已选数变化-更新状态栏
     */
    private fun onSelectCountChanged(it: Int) {
        // Any count above zero switches the bottom bar to its active look and updates the counter
        // text.
        updateStateBar(it > 0)
        updateSelectCountText(it)
    }

    /**
     * 根据是否有选中改变状态栏颜色
     */
    private fun updateStateBar(hasSelection: Boolean) {
        // Active state uses the plain icons and white text; inactive state tints the icons with
        // #61FFFFFF (alpha 0x61 = 97/255 ≈ 38%) and uses white_38 text, so icon and label dim
        // alike.
        if (hasSelection) {
            stateBarReimburseIv.setImageResource(R.drawable.icon_reimbursement)
            stateBarReimburseTv.setTextColor(
                resources.getColor(com.zenlanix.lib.base.R.color.white)
            )
            stateBarDeleteIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_trash_v12)
            stateBarDeleteTv.setTextColor(
                resources.getColor(com.zenlanix.lib.base.R.color.white)
            )
        } else {
            stateBarReimburseIv.setImageDrawable(getTintedDrawable(R.drawable.icon_reimbursement))
            stateBarReimburseTv.setTextColor(
                resources.getColor(com.zenlanix.lib.base.R.color.white_38)
            )
            stateBarDeleteIv.setImageDrawable(getTintedDrawable(com.zenlanix.lib.base.R.drawable.icon_trash_v12))
            stateBarDeleteTv.setTextColor(
                resources.getColor(com.zenlanix.lib.base.R.color.white_38)
            )
        }
    }

    private fun getTintedDrawable(@DrawableRes id: Int): Drawable {
        return DrawableUtils.getTintedDrawable(
            mContext,
            id,
            Color.parseColor("#61FFFFFF")
        )
    }

    /**
     * 初始化邮箱弹窗
     */
    fun initExportDialog() {
        // Not cancelable, so back press and outside taps do not dismiss it; only the close icon
        // does.
        bottomExportDialog = BottomSheetDialog(this, R.style.EditBottomSheetDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.dialog_bill_export_bottom_sheet, null)
        bottomExportDialog.setContentView(dialogView)
        bottomExportDialog.setCancelable(false)
        val mCheckBox = dialogView.findViewById<ImageView>(R.id.send_iv)
        val mBtnSend = dialogView.findViewById<SuiMainButton>(R.id.send_btn)
        val mEmailEdt = dialogView.findViewById<EditText>(R.id.email_dt)
        val mCloseIv = dialogView.findViewById<ImageView>(R.id.close_iv)
        // Each tap flips isSelectAll and swaps the checkbox icon to match the new value.
        mCheckBox.setOnClickListener { v: View ->
            isSelectAll = !isSelectAll
            if (isSelectAll) {
                mCheckBox.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
            } else {
                mCheckBox.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12)
            }
        }
        // The email is checked in order: blank shows one toast, a failed
        // PhoneValidator.isValidEmail check shows another, and only a valid address starts the
        // export.
        mBtnSend.setOnClickListener { v: View ->
            val email = mEmailEdt.text.toString()
            if (email.isNullOrBlank()) {
                ToastUtils.show("邮箱不能为空")
            } else if (!PhoneValidator.isValidEmail(email)) {
                ToastUtils.show("请输入正确的邮箱")
            } else {
                viewModel.exportBills(email, isSelectAll)
            }
        }
        mCloseIv.setOnClickListener { v: View -> bottomExportDialog.dismiss() }
    }

    fun initRecyclerView() {
        adapter = BillsMultiEditAdapter()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        val cardDividerDecoration = CardDecoration()
        // Predicates are evaluated at draw time, so the bottom card edge follows the current
        // itemCount after list updates.
        cardDividerDecoration.setTopPredicate { pos: Int? -> pos == 0 }
        cardDividerDecoration.setBottomPredicate { pos: Int? ->
            pos == adapter.itemCount - 1
        }
        recyclerView.addItemDecoration(cardDividerDecoration)
        // 去掉动画
        val itemAnimator = recyclerView.itemAnimator!!
        itemAnimator.removeDuration = 0
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.itemAnimator = itemAnimator
    }

    fun updateSelectCountText(selectCount: Int) {
        // The count is passed as a string into the format resource; zero or negative counts use
        // the fixed "未选择发票" text.
        if (selectCount > 0) {
            selectCountResultTv.text = getString(
                R.string.super_trans_batch_edit_has_select,
                selectCount.toString()
            )
        } else {
            selectCountResultTv.text = "未选择发票"
        }
    }

    private fun hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view currently
        // has focus.
        val inputMgr = this.getSystemService(INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMgr.hideSoftInputFromWindow(
            window.decorView.windowToken, 0
        )
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard on pause so it does not stay open over the next screen.
        hideKeyboard()
    }

    companion object {
        /**
         * Shared key between startActivityForResult and initData.
         */
        const val ID_LIST = "ids"
        private const val TAG = "BillMultiEditActivity"

        /**
         * Passes no ids, so selectedIds stays null and reimbursement opens
         * ReimbursementAddActivity.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, BillMultiEditActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Passes ids, so the loaded bills are limited to them and reimbursement returns its result
         * to this caller.
         */
        fun startActivityForResult(
            context: Activity,
            requestCode: Int,
            ids: ArrayList<Long>,
        ) {
            val intent = Intent(context, BillMultiEditActivity::class.java)
            intent.putExtra(ID_LIST, ids)
            context.startActivityForResult(intent, requestCode)
        }
    }

    //region 搜索
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // What 1 is the debounced search message; the keyword is read when the message fires, not
        // when the text changed.
        if (msg.what == 1) {
            val keyword = searchEdit.text.toString()
            viewModel.search(keyword)
        }
    }

    /**
     * Initialized as a property during construction, so it already exists when initData attaches
     * it in onCreate.
     */
    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // 输入停止 500ms 后再触发搜索
            handler.removeMessages(1)
            // Debounce: each change cancels the pending search and schedules a new one. Example:
            // typing at 0 ms and 300 ms gives a single search at 800 ms with the final text.
            handler.sendEmptyMessageDelayed(1, 500)
        }

        override fun afterTextChanged(s: Editable) {}
    }
    //endregion
}
