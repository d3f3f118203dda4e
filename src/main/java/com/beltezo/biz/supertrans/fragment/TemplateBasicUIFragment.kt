/*
 * Builds the template-editing form and gives subclasses handles to its views. onViewCreated runs
 * bindViews, then bindTitleTexts, then initBudgetInputType, and this order is required because the
 * later two steps use lateinit fields that only bindViews assigns. Each form row is a layout found
 * by id, and its title, description or input views are looked up inside that row. The target-value
 * input gets a length limit, an integer or decimal input type chosen by key, and a watcher that
 * corrects decimal text as it is typed.
 */
package com.beltezo.biz.supertrans.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.beltezo.base.ui.BaseFragment
import com.beltezo.trans.R
import unnamed.AmountInputFilter
import unnamed.BaseApplication

/**
 *  描述　模板编辑的基本ui展示，主要用作控件查找与标题初始化
 */
open class TemplateBasicUIFragment : BaseFragment(){
    /**
     * Subclasses can reach the protected row containers. moneyLayout, memoLayout and
     * targetValueLayout stay private because they are only used as search roots in bindViews.
     */
    protected lateinit var nameLayout: View

    protected lateinit var timeLayout: View

    protected lateinit var transTypeLayout: View

    private lateinit var moneyLayout: View

    protected lateinit var categoryLayout: View

    protected lateinit var accountLayout: View

    protected lateinit var corporationLayout: View

    protected lateinit var projectLayout: View

    protected lateinit var memberLayout: View

    private lateinit var memoLayout: View

    private lateinit var targetValueLayout: View

    protected lateinit var targetTypeLayout: View

    protected lateinit var llTarget: View

    protected lateinit var buttonLayout: View

    /**
     * Title views are private because only bindTitleTexts writes to them. The paired desc and
     * input views are protected, so subclasses can read or fill the row values.
     */
    private lateinit var nameTitleTv: TextView

    protected lateinit var nameInputEt: EditText

    private lateinit var timeTitleTv: TextView

    protected lateinit var timeDescTv: TextView

    private lateinit var transTypeTitleTv: TextView

    protected lateinit var transTypeDescTv: TextView

    protected lateinit var minMoneyAmountEt: EditText

    protected lateinit var maxMoneyAmountEt: EditText

    private lateinit var categoryTitleTv: TextView

    protected lateinit var categoryDescTv: TextView

    private lateinit var accountTitleTv: TextView

    protected lateinit var accountDescTv: TextView

    private lateinit var corporationTitleTv: TextView

    protected lateinit var corporationDescTv: TextView

    private lateinit var projectTitleTv: TextView

    protected lateinit var projectDescTv: TextView

    private lateinit var memberTitleTv: TextView

    protected lateinit var memberDescTv: TextView

    private lateinit var targetValueTitleTv: TextView

    protected lateinit var targetValueDescEt: EditText

    private lateinit var targetTypeTitleTv: TextView

    protected lateinit var targetTypeDescTv: TextView

    private lateinit var memoTitleTv: TextView

    protected lateinit var memoInputEt: EditText

    protected lateinit var resetBtn: Button

    protected lateinit var saveBtn: Button

    /**
     * Must run after bindViews, because touching a lateinit field before it is assigned throws
     * UninitializedPropertyAccessException. It sets fixed titles and hints from the string
     * resources of several modules through the application context, and it also sets the starting
     * text of the target-type row.
     */
    protected fun bindTitleTexts() {
        nameTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_604)
        timeTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_243)
        transTypeTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_425)
        categoryTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_308)
        accountTitleTv.text = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_5)
        corporationTitleTv.text = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_16)
        projectTitleTv.text = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_13)
        memberTitleTv.text = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_15)
        memoTitleTv.text = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_17)
        memoInputEt.hint = BaseApplication.application.getString(R.string.trans_common_res_id_426)

        targetValueTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_745)
        targetValueDescEt.hint = BaseApplication.application.getString(R.string.trans_common_res_id_747)
        targetTypeTitleTv.text = BaseApplication.application.getString(R.string.trans_common_res_id_746)
        targetTypeDescTv.text = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1)

        // Assigning filters replaces any filters set in the layout, so both amount fields accept
        // only what AmountInputFilter allows.
        minMoneyAmountEt.filters = arrayOf(AmountInputFilter())
        maxMoneyAmountEt.filters = arrayOf(AmountInputFilter())
    }

    /**
     * Every lateinit view field is assigned here from the inflated root, so this must be the first
     * step after inflation.
     */
    protected fun bindViews(itemView: View) {
        nameLayout = itemView.findViewById(R.id.nameLayout)
        timeLayout = itemView.findViewById(R.id.timeLayout)
        transTypeLayout = itemView.findViewById(R.id.transTypeLayout)
        moneyLayout = itemView.findViewById(R.id.moneyLayout)
        categoryLayout = itemView.findViewById(R.id.categoryLayout)
        accountLayout = itemView.findViewById(R.id.accountLayout)
        corporationLayout = itemView.findViewById(R.id.corporationLayout)
        projectLayout = itemView.findViewById(R.id.projectLayout)
        memberLayout = itemView.findViewById(R.id.memberLayout)
        memoLayout = itemView.findViewById(R.id.memoLayout)
        targetValueLayout = itemView.findViewById(R.id.targetValueLayout)
        targetTypeLayout = itemView.findViewById(R.id.targetTypeLayout)
        buttonLayout = itemView.findViewById(R.id.buttonLayout)
        llTarget = itemView.findViewById(R.id.llTarget)

        // Rows share child ids such as title_tv, desc_tv and input_et. Each lookup is therefore
        // scoped to its own row container rather than the root, so it finds that row's instance.
        nameTitleTv = nameLayout.findViewById(R.id.title_tv)
        nameInputEt = nameLayout.findViewById(R.id.input_et)

        timeTitleTv = timeLayout.findViewById(R.id.title_tv)
        timeDescTv = timeLayout.findViewById(R.id.desc_tv)

        transTypeTitleTv = transTypeLayout.findViewById(R.id.title_tv)
        transTypeDescTv = transTypeLayout.findViewById(R.id.desc_tv)

        // The money row differs from the others: it holds two amount inputs instead of a
        // title/desc pair.
        minMoneyAmountEt = moneyLayout.findViewById(R.id.min_money_amount_et)
        maxMoneyAmountEt = moneyLayout.findViewById(R.id.max_money_amount_et)

        categoryTitleTv = categoryLayout.findViewById(R.id.title_tv)
        categoryDescTv = categoryLayout.findViewById(R.id.desc_tv)

        accountTitleTv = accountLayout.findViewById(R.id.title_tv)
        accountDescTv = accountLayout.findViewById(R.id.desc_tv)

        corporationTitleTv = corporationLayout.findViewById(R.id.title_tv)
        corporationDescTv = corporationLayout.findViewById(R.id.desc_tv)

        projectTitleTv = projectLayout.findViewById(R.id.title_tv)
        projectDescTv = projectLayout.findViewById(R.id.desc_tv)

        memberTitleTv = memberLayout.findViewById(R.id.title_tv)
        memberDescTv = memberLayout.findViewById(R.id.desc_tv)

        targetValueTitleTv = targetValueLayout.findViewById(R.id.title_tv)
        targetValueDescEt = targetValueLayout.findViewById(R.id.input_et)

        targetTypeTitleTv = targetTypeLayout.findViewById(R.id.title_tv)
        targetTypeDescTv = targetTypeLayout.findViewById(R.id.desc_tv)

        memoTitleTv = memoLayout.findViewById(R.id.title_tv)
        memoInputEt = memoLayout.findViewById(R.id.input_et)

        // The two buttons are found from the root, outside any row.
        resetBtn = itemView.findViewById(R.id.restore_btn)
        saveBtn = itemView.findViewById(R.id.save_btn)
    }


    /**
     * Sets up the target-value EditText for the kind of target named by key. The default empty key
     * takes the decimal branch.
     */
    protected fun changeBudgetInputType(key: String = "") {
        // Assigning this array replaces earlier filters, leaving only a 10-character cap on this
        // field.
        targetValueDescEt.filters = arrayOf(InputFilter.LengthFilter(10))
        targetValueDescEt.apply {
            // The three count keys allow whole numbers only. Any other key, including the empty
            // default, also allows a decimal point.
            when (key) {
                "add_transaction_times", "income_times", "expense_times" -> {
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
                else -> {
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
            }
        }
        // The watcher corrects text inside onTextChanged. Each setText call there fires the
        // watcher again with the corrected text, which then passes the checks unchanged.
        targetValueDescEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Shadows the parameter so that the later checks see the text as already
                // corrected.
                var s = s
                // 小数点后超过2位时截取为2位
                // 输入内容只有小数点时自动补0，如:.只能输入为0.
                if (s.toString().contains(".")) {
                    // Counts the characters after the first dot. For "12.345" that is 6 - 1 - 2 =
                    // 3, which is more than 2, so the text is cut to indexOf + 3 = 5 characters,
                    // "12.34", and the cursor moves to the end.
                    if (s.length - 1 - s.toString()
                            .indexOf(".") > 2
                    ) {
                        s = s.toString().subSequence(
                            0,
                            s.toString().indexOf(".") + 3
                        )
                        targetValueDescEt.setText(s)
                        targetValueDescEt.setSelection(s.length)
                    }
                }
                // substring(0) keeps the whole trimmed string, so this matches only a lone dot.
                // That text becomes "0." with the cursor placed after the dot.
                if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
                    s = "0$s"
                    targetValueDescEt.setText(s)
                    targetValueDescEt.setSelection(2)
                }

                // 以0开头且后面不是小数点时，只保留0
                if (s.toString().startsWith("0")) {
                    // For text that starts with 0 and has more characters, such as "05", the
                    // second character "5" is not a dot, so the field is reset to "0" and the rest
                    // is dropped. "0.5" is kept, and a single "0" is left alone.
                    if (s.toString().trim { it <= ' ' }.length > 1) {
                        val s2: String = s.toString().substring(1, 2)
                        if (s2 != ".") {
                            targetValueDescEt.setText(s.subSequence(0, 1))
                            targetValueDescEt.setSelection(1)
                            return
                        }
                    }
                }
            }
        })
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_super_trans_template_basic_ui, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindTitleTexts()
        initBudgetInputType()
    }


    /**
     * This hook runs last in onViewCreated. The base version uses the decimal default, and
     * subclasses can override it to pass a specific key.
     */
    open fun initBudgetInputType(){
        changeBudgetInputType()
    }
}
