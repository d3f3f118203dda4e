/*
 * Lets the user enter one total amount for a budget and saves it through the budget service that
 * matches the budget type. onCreate wires a raw input field whose text is formatted into a
 * separate display field, plus quick-amount buttons, an apply button and an optional guide link.
 * It then loads a root budget and its child items from intent extras. Apply parses the formatted
 * display, and saveData runs the type-specific save on the io scheduler. The new total is rejected
 * when it is below the sum of the child items, and the screen closes only when the save returns an
 * empty error string.
 */
package com.beltezo.biz.budgetcard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.book.exception.BudgetException
import com.beltezo.databinding.FragmentBudgetCardSimpleTotalSettingBinding
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import unnamed.AmountInputFilter
import unnamed.BookManager
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.RecurringTransaction
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.ToastUtils

class BudgetCardSimpleTotalSettingActivity : BaseToolBarActivity() {
    private lateinit var binding: FragmentBudgetCardSimpleTotalSettingBinding

    /**
     * These injected fields are overwritten in loadBudgetFromIntent from the same extra keys.
     * budgetType is overwritten only when its extra is zero or more, and it selects both the
     * loading branch and the save method.
     */
    @Autowired(name = "budget_type")
    @JvmField
    var budgetType = -1 // 预算的类型

    @Autowired(name = "budget_transaction_type")
    @JvmField
    var transactionType = -1

    @Autowired(name = "budget_time")
    @JvmField
    var budgetTime = -1

    @Autowired(name = "budget_begin_time")
    @JvmField
    var beginTime = -1L // 预算的开始时间

    @Autowired(name = "budget_end_time")
    @JvmField
    var endTime = -1L // 预算的结束时间

    /**
     * The child items loaded with the current budget. Their summed amounts are the lower bound
     * that every save method enforces.
     */
    private val budgetList: MutableList<RecurringTransaction> = ArrayList() // 所有的预算项
    /**
     * Every loading branch sets this and mRootBudgetVo to the same object, so saveRootBudget and
     * the other save methods modify one shared instance.
     */
    private var currentBudget: RecurringTransaction? = null // 当前的预算
    /**
     * The save methods take a parameter with the same name, which shadows this field inside them.
     */
    private var budgetAmount = 0.0 // 预算的金额
    private lateinit var mRootBudgetVo: RecurringTransaction // 总预算


    /**
     * The activity first wires the input and formatting, then shows the optional guide and
     * keyboard, and loads budget data last. Loading runs synchronously on the calling thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentBudgetCardSimpleTotalSettingBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        setBackTitle2("预算")

        findViewById<TextView>(R.id.quick_total_1000_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.quick_total_2000_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.quick_total_3000_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.quick_total_4000_tv).setOnClickListener(this)
        findViewById<Button>(R.id.apply_btn).setOnClickListener(this)

        // AmountInputFilter limits what can be typed. The watcher below mirrors each change into
        // totalBudgetEt, and apply reads that field rather than this one.
        binding.totalBudgetInputEt.filters = arrayOf<InputFilter>(AmountInputFilter())
        binding.totalBudgetInputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var moneyStr = ""
                if (s != null && s.isNotEmpty()) {
                    var inputStr = s
                    // 如果是小数，前面增加个0
                    if (inputStr.contains(".")) {
                        inputStr = "0$inputStr"
                    }
                    // 如果以小数点结尾，后面增加0
                    inputStr = if (inputStr.endsWith(".")) {
                        inputStr.toString() + "0"
                    } else {
                        inputStr
                    }
                    // For example, "12." first becomes "012." and then "012.0", which parses to
                    // 12.0. Likewise ".5" becomes "0.5", and a leading zero does not change the
                    // parsed value.
                    val money = inputStr.toString().toDouble()
                    moneyStr = MoneyFormatUtil.formatMoneySigned(money)
                }
                // Empty input clears the formatted display, so apply then parses an empty string.
                binding.totalBudgetEt.setText(moneyStr)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        val smartTitle = intent?.getStringExtra("smart_budget_title") ?: ""
        val smartBudgetUrl = intent?.getStringExtra("smart_budget_url") ?: ""
        // The guide row appears only when a title extra is present. A click navigates only when
        // the URL is non-empty and DeepLinkRoute accepts it as a public deep link.
        if (smartTitle.isNotEmpty()) {
            binding.smartBudgetGuideLl.visibility = View.VISIBLE
            binding.smartBudgetGuideTitleTv.text = smartTitle
            binding.smartBudgetGuideLl.setOnClickListener {
                if (smartBudgetUrl.isNotEmpty() && DeepLinkRoute.isPublicDeepLink(smartBudgetUrl)) {
                    MRouter.get().build(Uri.parse(smartBudgetUrl)).navigation()
                }
            }
        } else {
            binding.smartBudgetGuideLl.visibility = View.GONE
        }

        showKeyboard(this, binding.totalBudgetInputEt)
        loadBudgetFromIntent()
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {}
    override fun getSupportedKeys(): Array<String> {
        return emptyArray()
    }

    /**
     * Quick-amount taps copy the button label into the input, and apply saves the formatted total.
     * Exceptions on the quick path are swallowed without feedback.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        val isQuickTotal =
            (id == R.id.quick_total_1000_tv) || (id == R.id.quick_total_2000_tv) || (id == R.id.quick_total_3000_tv) || (id == R.id.quick_total_4000_tv)
        if (isQuickTotal) {
            if (v is TextView) {
                try {
                    // Setting the text fires the TextWatcher, which refreshes the formatted total
                    // the same way as typing does.
                    binding.totalBudgetInputEt.setText(v.text)
                    // With no decor view yet, this returns before hiding the keyboard, but the
                    // amount has already been set.
                    val view = window.peekDecorView() ?: return
                    val inputmanger = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
                } catch (e: Exception) {
                }
            }
        } else if (id == R.id.apply_btn) {
            // Reads the formatted total, not the raw input, so separators added by
            // formatMoneySigned must be stripped by parseCommaNumber. A null parse result or any
            // exception leaves the budget unsaved and shows the generic failure toast.
            val str = binding.totalBudgetEt.text.toString()
            try {
                val totalValue = MoneyFormatUtil.parseCommaNumber(str)
                if (totalValue != null) saveData(totalValue.toDouble()) else ToastUtils.show("设置失败")
            } catch (e: Exception) {
                ToastUtils.show("设置失败")
            }
        }
    }

    /**
     * Null arguments are ignored. SHOW_FORCED asks the input method to show even without an
     * explicit user request.
     */
    private fun showKeyboard(context: Context?, inputEditText: EditText?) {
        if (context == null || inputEditText == null) return
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * The method reads the extras directly from the intent. A missing begin or end time becomes 0
     * here, not the -1 field default.
     */
    private fun loadBudgetFromIntent() {
        val budgetTypeExtra = intent?.getIntExtra("budget_type", -1) ?: -1
        val transactionTypeExtra = intent?.getIntExtra("budget_transaction_type", -1) ?: -1
        val originBeginTime = intent?.getLongExtra("budget_begin_time", 0L) ?: 0L
        val originEndTime = intent?.getLongExtra("budget_end_time", 0L) ?: 0L
        budgetTime = intent?.getIntExtra("budget_time", -1) ?: -1
        // transactionType is reset before the early return, so it stays -1 when no valid budget
        // type is supplied.
        transactionType = -1
        beginTime = originBeginTime
        endTime = originEndTime
        // Without a budget type of zero or more, nothing is loaded and mRootBudgetVo stays
        // uninitialized.
        if (budgetTypeExtra < 0) {
            return
        }
        budgetType = budgetTypeExtra
        transactionType = transactionTypeExtra

        // Each branch follows the same order: a preparatory service call with (budgetTime,
        // endTime), then the root budget, then its children. Types not listed here load nothing.
        when (budgetType) {
            2 -> {
                ServiceRegistry.getInstance().getAccountBudgetService()
                    .rebuildSubItems(budgetTime, endTime)


                val budget = ServiceRegistry.getInstance().getAccountBudgetService()
                    .getBudgetItemVo(budgetTime, beginTime, endTime, transactionType)
                val budgetChildList = ServiceRegistry.getInstance().getAccountBudgetService()
                    .listBudgetItems(budgetTime, beginTime, endTime, transactionType)

                mRootBudgetVo = budget
                budgetList.clear()
                budgetList.addAll(budgetChildList)
                budgetAmount = budget.amount
                currentBudget = budget
            }

            1 -> {
                ServiceRegistry.getInstance().getCategoryBudgetService()
                    .removeByType(budgetTime, endTime)

                val budget = ServiceRegistry.getInstance().getCategoryBudgetService()
                    .findByType(budgetTime, beginTime, endTime, transactionType)
                val budgetChildList =
                    ServiceRegistry.getInstance().getCategoryBudgetService().queryChildren(budget)


                mRootBudgetVo = budget
                budgetList.clear()
                budgetList.addAll(budgetChildList)
                budgetAmount = budget.amount
                currentBudget = budget
            }

            4 -> {
                // Types 4 and 8 share the member budget service. They differ only in the leading
                // argument, 1 here and 2 in the next branch, which is passed to deleteBudgets,
                // queryBudget and queryBudgets.
                ServiceRegistry.getInstance().getMemberBudgetService().deleteBudgets(
                    1, budgetTime, endTime
                )

                val budget = ServiceRegistry.getInstance().getMemberBudgetService().queryBudget(
                    1, budgetTime, beginTime, endTime, transactionType
                )
                val budgetChildList =
                    ServiceRegistry.getInstance().getMemberBudgetService().queryBudgets(
                        1, budgetTime, beginTime, endTime, transactionType
                    )


                mRootBudgetVo = budget
                budgetList.clear()
                budgetList.addAll(budgetChildList)
                budgetAmount = budget.amount
                currentBudget = budget
            }

            8 -> {

                ServiceRegistry.getInstance().getMemberBudgetService().deleteBudgets(
                    2, budgetTime, endTime
                )

                val budget = ServiceRegistry.getInstance().getMemberBudgetService().queryBudget(
                    2, budgetTime, beginTime, endTime, transactionType
                )
                val budgetChildList =
                    ServiceRegistry.getInstance().getMemberBudgetService().queryBudgets(
                        2, budgetTime, beginTime, endTime, transactionType
                    )

                mRootBudgetVo = budget
                budgetList.clear()
                budgetList.addAll(budgetChildList)
                budgetAmount = budget.amount
                currentBudget = budget
            }

            // Type 16 uses the corporation budget service with the same sequence of calls.
            16 -> {
                ServiceRegistry.getInstance().getCorporationBudgetService().updateRecordStatus(
                    budgetTime, endTime
                )

                val budget =
                    ServiceRegistry.getInstance().getCorporationBudgetService().findRecord(
                        budgetTime, beginTime, endTime, transactionType
                    )
                val budgetChildList =
                    ServiceRegistry.getInstance().getCorporationBudgetService().listRecords(
                        budgetTime, beginTime, endTime, transactionType
                    )

                mRootBudgetVo = budget
                budgetList.clear()
                budgetList.addAll(budgetChildList)
                budgetAmount = budget.amount
                currentBudget = budget
            }
        }
    }

    /**
     * 保存数据
     */
    private fun saveData(budgetAmount: Double) {
        // Dispatches on budgetType, and the numeric mapping here is not the one used in
        // loadBudgetFromIntent. Type 1 and any unlisted type go to saveRootBudget, while type 2
        // goes to saveCategoryBudget. Exceptions that a save method does not catch reach the error
        // consumer.
        Observable.create<String> { emitter ->
            val errorMsg = when (budgetType) {
                1 -> {
                    saveRootBudget(budgetAmount)
                }

                2 -> {
                    saveCategoryBudget(budgetAmount)
                }

                4 -> {
                    saveLeafBudget(budgetAmount)
                }

                8 -> {
                    saveSubBudget(budgetAmount)
                }

                16 -> {
                    saveSpecialBudget(budgetAmount)
                }

                else -> {
                    saveRootBudget(budgetAmount)
                }
            }
            // Only a single value is emitted. An empty string means success, and any other text is
            // appended to the failure toast.
            emitter.onNext(errorMsg)
        }.subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler()).subscribe(
                { errorMsg ->
                    if (errorMsg.isEmpty()) {
                        ToastUtils.show("设置成功")
                        finish()
                    } else {
                        ToastUtils.show("设置失败，$errorMsg")
                    }
                },
                {
                    ToastUtils.show("设置失败")
                })
    }

    /**
     * The lower-bound check throws a BudgetException, which is caught below, so its message
     * becomes the returned error. An AclPermissionException message is returned the same way, and
     * other exceptions propagate to saveData.
     */
    private fun saveRootBudget(budgetAmount: Double): String {
        var errorMsg = ""
        try {
            // For example, with child amounts of 300 and 500 the sum is 800, so 700 is rejected
            // and 800 is accepted.
            if (budgetAmount < totalBudgetAmountSum()) {
                throw BudgetException("根预算不能小于一级预算值总和")
            }
            val budgetService = BookManager.getDefault().getBudgetService()
            // When fid is 0 and memo is empty, the budget goes through saveBudget. Otherwise a
            // call is made only if the amount actually changed.
            if (mRootBudgetVo.fid == 0L && TextUtils.isEmpty(mRootBudgetVo.memo)) {
                mRootBudgetVo.amount = budgetAmount
                budgetService.saveBudget(mRootBudgetVo)
            } else {
                // compareTo compares the two amounts exactly, so an unchanged amount skips the
                // service call and still returns success.
                if (mRootBudgetVo.amount.compareTo(budgetAmount) != 0) {
                    mRootBudgetVo.amount = budgetAmount
                    budgetService.isBudgetUsed(mRootBudgetVo)
                }
            }
        } catch (e: BudgetException) {
            errorMsg = e.message ?: ""
            LogHelper.logCaught(
                "", "trans",
                "BudgetMainViewModel", e
            )
        } catch (e: AclPermissionException) {
            errorMsg = e.message ?: ""
        }
        return errorMsg
    }

    /**
     * The same pattern appears in the other save methods. A total below the children's sum returns
     * a message without throwing. A currentBudget with fid 0 is passed to addBudgetItem, and
     * otherwise updateBudgetItem is called only if the amount differs.
     */
    private fun saveCategoryBudget(budgetAmount: Double): String {
        var errorMsg = ""
        val budgetService = ServiceRegistry.getInstance().getAccountBudgetService()
        if (budgetAmount < totalBudgetAmountSum()) {
            errorMsg = "总预算金额设置过小~"
        } else {
            if (currentBudget != null && currentBudget!!.fid == 0L) {
                currentBudget!!.amount = budgetAmount
                budgetService.addBudgetItem(currentBudget)
            } else {
                // Double equality is exact here, so re-entering the same value makes no service
                // call.
                if (currentBudget?.amount != budgetAmount) {
                    currentBudget?.amount = budgetAmount
                    budgetService.updateBudgetItem(currentBudget)
                }
            }
        }
        return errorMsg
    }

    /**
     * Uses the member budget service. Insert is chosen when fid is 0, and otherwise isBudgetValid
     * is called with 1 after an amount change.
     */
    private fun saveLeafBudget(budgetAmount: Double): String {
        var errorMsg = ""
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        if (budgetAmount < totalBudgetAmountSum()) {
            errorMsg = "总预算金额设置过小~"
        } else {
            if (currentBudget != null && currentBudget!!.fid == 0L) {
                currentBudget!!.amount = budgetAmount
                budgetService.insertBudget(currentBudget)
            } else {
                if (currentBudget?.amount != budgetAmount) {
                    currentBudget?.amount = budgetAmount
                    budgetService.isBudgetValid(currentBudget, 1)
                }
            }
        }
        return errorMsg
    }

    /**
     * Identical to saveLeafBudget except that isBudgetValid receives 2, matching the argument used
     * when type 8 is loaded.
     */
    private fun saveSubBudget(budgetAmount: Double): String {
        var errorMsg = ""
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        if (budgetAmount < totalBudgetAmountSum()) {
            errorMsg = "总预算金额设置过小~"
        } else {
            if (currentBudget != null && currentBudget!!.fid == 0L) {
                currentBudget!!.amount = budgetAmount
                budgetService.insertBudget(currentBudget)
            } else {
                if (currentBudget?.amount != budgetAmount) {
                    currentBudget?.amount = budgetAmount
                    budgetService.isBudgetValid(currentBudget, 2)
                }
            }
        }
        return errorMsg
    }


    /**
     * Uses the corporation budget service. findRecordId is called for fid 0, and deleteRecord is
     * called after an amount change.
     */
    private fun saveSpecialBudget(budgetAmount: Double): String {
        var errorMsg = ""
        val budgetService = ServiceRegistry.getInstance().getCorporationBudgetService()
        if (budgetAmount < totalBudgetAmountSum()) {
            errorMsg = "总预算金额设置过小~"
        } else {
            if (currentBudget != null && currentBudget!!.fid == 0L) {
                currentBudget!!.amount = budgetAmount
                budgetService.findRecordId(currentBudget)
            } else {
                if (currentBudget?.amount != budgetAmount) {
                    currentBudget?.amount = budgetAmount
                    budgetService.deleteRecord(currentBudget)
                }
            }
        }
        return errorMsg
    }

    /**
     * 总预算金额
     */
    private fun totalBudgetAmountSum(): Double {
        // An empty child list sums to 0.0, so any total of zero or more passes the lower-bound
        // check.
        return budgetList.asSequence().map { it.amount }.sum()
    }

    companion object
}
