/*
 * Screen for creating or editing an invoice reimbursement. The companion starters pass either a
 * list of invoices (mode 1) or an existing reimbursement id (mode 2). onCreate reads these, builds
 * the grouped invoice list, the date picker and the listeners, then asks the view model to load.
 * The view model's LiveData fills the adapter items, name, date, remark, count and total, and the
 * create button reads the form back from the views and dateMillis. Invoices added through
 * BillMultiEditActivity are merged with the ones already in reimbursing status and reloaded. A
 * successful save or update posts an event, opens the preview with the invoice ids and closes this
 * screen.
 */
package com.beltezo.biz.billrecognize.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.biz.billrecognize.BillMultiEditActivity
import com.beltezo.biz.billrecognize.adapter.ReimbursementAdapter
import com.beltezo.biz.billrecognize.viewmodel.ReimbursementAddVM
import com.beltezo.trans.databinding.ActivityReimbursementAddBinding
import com.beltezo.widget.wheelview.WheelDatePickerV12

import java.util.Calendar
import java.util.Date

import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.MoneyFormatUtil
import unnamed.ReimburseHelper
import unnamed.ToastHelper
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection

/**
 * 发票报销单编辑
 *
 */
class ReimbursementAddActivity : BaseObserverTitleBarTransActivityV12() {

    private lateinit var binding: ActivityReimbursementAddBinding
    /**
     * Created lazily through ViewModelUtil, so it is first built when observeViewModel or loadData
     * touches it.
     */
    private val viewModel: ReimbursementAddVM by ViewModelUtil.viewModelLazy(this, ReimbursementAddVM::class)
    private lateinit var reimAdapter: ReimbursementAdapter

    /**
     * Null until parseIntent runs, and only filled in mode 1; loadData prefers it over
     * reimbursementId when it is non-empty.
     */
    private var invoiceList: ArrayList<BizBillRecognizeApi.InvoiceInfo>? = null
    /**
     * -1 means no existing reimbursement; only parseIntent in mode 2 sets a real id, which the
     * update call later sends back.
     */
    private var reimbursementId: Long = -1

    /**
     * 时间选择器
     */
    private var datePicker: WheelDatePickerV12? = null

    /**
     * 输入时间
     */
    private var dateMillis: Long = -1

    /**
     * 输入法
     */
    private lateinit var inputMethodManager: InputMethodManager

    /**
     * 当前界面的模式
     *
     * 1 创建发票报销单
     * 2 编辑发票报销单
     */
    private var mode: Int = 1

    /**
     * 时间选择器的布局参数
     */
    private val datePickerParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )

    /**
     *  slide_up_in 动画
     */
    private lateinit var slideUpInAnimation: Animation

    /**
     * The two starters differ only in which extra they put; the "mode" extra tells parseIntent
     * which one to read.
     */
    companion object {
        /**
         * 创建报销单
         */
        fun startActivity(context: Context, invoiceList: List<BizBillRecognizeApi.InvoiceInfo>) {
            val intent = Intent(context, ReimbursementAddActivity::class.java)
            // putParcelableArrayListExtra needs an ArrayList, so the incoming List is copied into
            // one.
            intent.putParcelableArrayListExtra("invoice_list", ArrayList(invoiceList))
            intent.putExtra("mode", 1)
            context.startActivity(intent)
        }

        /**
         * 更新报销单
         */
        fun startActivity(context: Context, reimbursementId: Long) {
            val intent = Intent(context, ReimbursementAddActivity::class.java)
            intent.putExtra("reimbursement_id", reimbursementId)
            intent.putExtra("mode", 2)
            context.startActivity(intent)
        }

    }

    /**
     * The call order matters: parseIntent sets mode and dateMillis before initRecyclerView reads
     * mode and initDatePicker reads the date, and the observers are registered before loadData
     * triggers the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReimbursementAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        parseIntent()
        initRecyclerView()
        initDatePicker()
        initListeners()
        observeViewModel()
        loadData()
    }

    private fun initRecyclerView() {
        reimAdapter = ReimbursementAdapter(mContext)
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = reimAdapter
            // Spacing and dividers are chosen from the adapter's item types: a bottom gap closes
            // each group, and dividers appear only between two invoice rows in the same group.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val itemCount = parent.adapter?.itemCount ?: 0
                    val itemPosition = parent.getChildAdapterPosition(view)
                    val nextPosition = itemPosition + 1
                    // This branch covers items that have a following item; the else branch handles
                    // the last item and unattached views.
                    if (nextPosition < itemCount && itemPosition >= 0) {
                        parent.adapter?.let {
                            if (it is ReimbursementAdapter) {
                                if (it.getData()[itemPosition] is ReimbursementAdapter.ReimbursementItem) {
                                    // Example: for data [Group, Item, Item, Group, Item], position
                                    // 2 gets the 4dp gap because position 3 is a group header, and
                                    // position 4 gets it through the last-item branch.
                                    if (it.getData()[nextPosition] is ReimbursementAdapter.GroupItem) {
                                        // 分组最后一个的margin
                                        outRect.bottom = dimensionToPx(mContext, 4f)
                                    }
                                }
                            }
                        }
                    } else {
                        if (itemPosition == itemCount - 1) {
                            // 分组最后一个的margin
                            outRect.bottom = dimensionToPx(mContext, 4f)
                        }
                    }
                }

                override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDrawOver(canvas, parent, state)
                    val drawable =
                        ContextCompat.getDrawable(this@apply.context, R.drawable.recycler_line_divider_margin_left_18_v12)
                    // Only the attached children are visited, and the loop stops one short so the
                    // last visible child never gets a divider.
                    val childCount = parent.layoutManager?.childCount ?: 0
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    parent.adapter?.let { adapter ->
                        if (adapter is ReimbursementAdapter) {
                            for (index in 0 until childCount - 1) {
                                parent.getChildAt(index)?.let { view ->
                                    // 子View下标与数据位置在滚动后不一致，按适配器位置取数据
                                    val position = parent.getChildAdapterPosition(view)
                                    // The next data item must also be an invoice row; a row
                                    // followed by a group header or by nothing gets no divider.
                                    if (position >= 0 && position + 1 < adapter.getData().size &&
                                        adapter.getData()[position] is ReimbursementAdapter.ReimbursementItem &&
                                        adapter.getData()[position + 1] is ReimbursementAdapter.ReimbursementItem
                                    ) {
                                        // The divider sits inside the bottom edge of the child,
                                        // covering its last intrinsicHeight pixels and spanning
                                        // the padded width.
                                        drawable?.setBounds(
                                            left,
                                            view.bottom - (drawable?.intrinsicHeight ?: 0),
                                            right,
                                            view.bottom
                                        )
                                        drawable?.draw(canvas)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        // Only edit mode shows the pencil icon at the end of the name field; the focus listener in
        // initListeners hides and restores it.
        if (mode == 2) {
            // 编辑
            setBackTitle2("编辑报销单")
            binding.reimbursementNameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_write_content_v12, 0)
        } else {
            setBackTitle2("添加报销单")
        }
    }

    /**
     * In mode 1 the invoices from the intent are grouped by the view model; in mode 2 the stored
     * reimbursement is fetched by id. If neither is present, nothing is loaded.
     */
    private fun loadData() {
        if (invoiceList.isNotEmptyCollection()) {
            invoiceList?.let {
                viewModel.loadReimbursement(it)
            }
        } else if (reimbursementId != -1L) {
            viewModel.loadReimbursment(reimbursementId)
        }
    }

    private fun observeViewModel() {
        viewModel.reimbursementItems.observe(this) {
            reimAdapter.setItems(it)
        }
        viewModel.name.observe(this) {
            binding.reimbursementNameEdit.setText(it)
        }
        // A date pushed from the view model replaces the local dateMillis and moves the picker
        // wheels, so the value submitted later matches it.
        viewModel.time.observe(this) {
            // 时间变化
            dateMillis = it
            datePicker?.setTimeMillis(it)
        }
        viewModel.remark.observe(this) {
            // 更新备注
            binding.remarkEdit.setText(it)
        }

        viewModel.num.observe(this) {
            // 更新数量
            binding.numTv.text = "共${it}张"
        }

        viewModel.amount.observe(this) {
            // 更新总计
            binding.amountTv.text = "总计：\u00a5${MoneyFormatUtil.formatMoney(it.toDouble())}"
        }

        // On success the preview is opened with the ids of the invoices the view model currently
        // holds, and this screen finishes; on failure the user stays here with a toast.
        viewModel.saveSuccess.observe(this) {
            if (it) {
                EventNotifier.post("reimbursement_create")
                val idList = viewModel.invoices.map { left ->
                    left.id
                }
                ReimbursementPreviewActivity.startActivity(mContext, ArrayList(idList))
                finish()
            } else {
                ToastHelper.show("创建报销单失败")
            }
        }

        // Mirrors the save handling but posts the update event and uses the update failure
        // message.
        viewModel.updateSuccess.observe(this) {
            if (it) {
                EventNotifier.post("reimbursement_update")
                val idList = viewModel.invoices.map { left ->
                    left.id
                }
                ReimbursementPreviewActivity.startActivity(mContext, ArrayList(idList))
                finish()
            } else {
                ToastHelper.show("保存报销单失败")
            }
        }
    }

    private fun initListeners() {
        if (mode == 2) {
            // These name-field listeners are only attached in edit mode, which is the only mode
            // that shows the pencil icon.
            binding.reimbursementNameEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // 获取焦点的时候隐藏右边的编辑icon
                    binding.reimbursementNameEdit.setCompoundDrawables(null, null, null, null)
                } else {
                    val text = binding.reimbursementNameEdit.text
                    // The icon comes back only when a name is present, so an empty field on losing
                    // focus stays without it.
                    if (text.isNotEmpty()) {
                        // 失去焦点的时候显示右边的编辑icon
                        binding.reimbursementNameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_write_content_v12, 0)
                    }
                }
            }

            binding.reimbursementNameEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // count is the number of characters just inserted, so a pure deletion sets the
                    // hint and any insertion clears it.
                    if (count == 0) {
                        binding.reimbursementNameEdit.hint = "请输入报销单名称"
                    } else {
                        binding.reimbursementNameEdit.hint = ""
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
        binding.timeTv.setOnClickListener {
            // 展开或者关闭 时间选择器
            toggleDatePicker()
            hideKeyboard()
        }

        binding.dateWheelOkBtn.setOnClickListener {
            // 关闭 时间选择器
            hideBottomPanel()
        }

        binding.moreTv.setOnClickListener {
            // 添加更多
            val selectedIds = arrayListOf<Long>()
            // Invoices already in reimbursing status are left out of the preselection;
            // onActivityResult adds them back after the picker returns.
            val list = viewModel.invoices.filterNot { left ->
                ReimburseHelper.isReimbursing(left.reimburseStatus)
            }
            selectedIds.addAll(list.map { left -> left.id })
            // Request code 1 is the one onActivityResult checks for.
            BillMultiEditActivity.startActivityForResult(mContext, 1, selectedIds)
        }

        binding.createTv.setOnClickListener {
            // 创建或者保存
            val reimName = binding.reimbursementNameEdit.text
            // The name is checked first, then the invoices, and each failure shows a toast and
            // stops before any view model call.
            if (reimName.isNullOrBlank()) {
                ToastHelper.show("报销单名称不能为空")
                return@setOnClickListener
            }
            val invoiceList = viewModel.invoices
            if (invoiceList.isNullOrEmpty()) {
                ToastHelper.show("发票为空无法生成报销单")
                return@setOnClickListener
            }
            if (mode == 1) {
                viewModel.invoices?.let {
                    // The date sent is dateMillis: the current time from parseIntent, or midnight
                    // of the picked day, or the value pushed by the view model.
                    viewModel.createReimbursement(
                        reimName.toString(),
                        dateMillis,
                        binding.remarkEdit.text.toString(),
                        it
                    )
                }
            } else if (mode == 2) {
                viewModel.invoices?.let {
                    viewModel.updateReimbursement(
                        reimbursementId,
                        reimName.toString(),
                        dateMillis,
                        binding.remarkEdit.text.toString(),
                        it
                    )
                }
            }
        }
    }

    private fun parseIntent() {
        // The mode defaults to 1 when the extra is missing, so an intent without it is read as a
        // create request.
        mode = intent.getIntExtra("mode", 1)
        if (mode == 1) {
            // A missing list becomes an empty one, which the check below treats as having nothing
            // to show.
            invoiceList = intent.getParcelableArrayListExtra<BizBillRecognizeApi.InvoiceInfo>("invoice_list") ?: arrayListOf()
        } else {
            reimbursementId = intent.getLongExtra("reimbursement_id", -1L)
        }
        // With no invoices and no id the activity finishes, and the return skips the dateMillis
        // default below.
        if (invoiceList.isNullOrEmpty() && reimbursementId == -1L) {
            finish()
            return
        }
        // New reimbursements default to the current moment until a day is picked on the wheel.
        dateMillis = System.currentTimeMillis()
    }

    /**
     * 初始化时间选择器
     */
    private fun initDatePicker() {
        slideUpInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_in)
        // The input method manager and the animation are set up here because hideKeyboard and
        // toggleDatePicker rely on them once the listeners fire.
        inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        datePicker = WheelDatePickerV12(mContext, false)
        // The wheel starts on the day in dateMillis, which parseIntent has already set.
        val year = DateUtil.getYear(dateMillis)
        val month = DateUtil.getMonth(dateMillis)
        val day = DateUtil.getDayOfMonth(dateMillis)

        // Each wheel change stores the chosen day at local midnight in dateMillis and updates the
        // date label; the extra callback arguments are ignored.
        datePicker?.setDate(year, month, day) { _, newYear, newMonth, newDay, _, _, _, _ ->
            val calendar = Calendar.getInstance()
            calendar.set(newYear, newMonth, newDay)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            dateMillis = calendar.timeInMillis
            binding.timeTv.text = DateUtil.formatDate2(Date(dateMillis), "yyyy年M月d日")
        }
        datePicker?.setShowWeek(false)

        // The 38dp top margin places the wheel below the picker's top area inside dateWheelFl.
        datePickerParams.topMargin = dimensionToPx(mContext, 38f)
        binding.dateWheelFl.addView(datePicker, datePickerParams)

        // The picker container starts hidden, so it only appears after the date label is tapped.
        hideBottomPanel()
    }

    /**
     * 隐藏时间选择器
     */
    private fun hideBottomPanel() {
        // INVISIBLE keeps the container's layout space, and a panel that is already hidden is left
        // as it is.
        if (binding.dateWheelFl.visibility == View.VISIBLE) {
            binding.dateWheelFl.visibility = View.INVISIBLE
        }
    }

    /**
     * 切换时间选择器
     */
    private fun toggleDatePicker() {
        if (binding.dateWheelFl.visibility == View.VISIBLE) {
            binding.dateWheelFl.visibility = View.INVISIBLE
        } else {
            binding.dateWheelFl.visibility = View.VISIBLE
            // The slide-up animation plays only when opening; closing switches to invisible at
            // once.
            binding.dateWheelFl.startAnimation(slideUpInAnimation)
        }
        hideKeyboard()
    }

    private fun hideKeyboard() {
        // The keyboard is closed through the decor view's window token, and both text fields lose
        // focus, so the name field's focus listener brings back its icon.
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        binding.reimbursementNameEdit?.clearFocus()
        binding.remarkEdit?.clearFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The result holds full invoice objects under "selected_bill", not just ids.
            val selectedBillIds = data?.getParcelableArrayListExtra<BizBillRecognizeApi.InvoiceInfo>("selected_bill")
            selectedBillIds?.let { selectedId ->
                // 选中的账单
                val selectedList = arrayListOf<BizBillRecognizeApi.InvoiceInfo>()

                // 之前已经在报销单里面的数据
                val invoices = viewModel.invoices.filter { left ->
                    ReimburseHelper.isReimbursing(left.reimburseStatus)
                }
                selectedList.addAll(invoices)
                selectedList.addAll(selectedId)
                // Reloading with the merged list rebuilds the groups, count and total through the
                // observers.
                viewModel.loadReimbursement(selectedList)
            }
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // The bottom bar is removed while the keyboard is shown, and an open date picker is closed
        // so the two never overlap.
        binding.bottomContainerCl.visibility = if (visible) View.GONE else View.VISIBLE
        if (visible) {
            // 关闭时间选择器
            hideBottomPanel()
        }
    }
}
