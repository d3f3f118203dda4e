/*
 * Inflates the basic template-editing screen, caches its child views, fills every row's icon and
 * title, and wires the name field's focus behaviour. onViewCreated runs bindViews, then
 * bindDefaultLabels, then setupListeners. The order matters because the later two read lateinit
 * fields that only bindViews assigns, and reading one earlier throws
 * UninitializedPropertyAccessException. The time, transaction type, category, account,
 * corporation, project, member and user rows reuse the same child ids (title_iv, title_tv,
 * desc_tv), so each child is looked up inside its own row container. Subclasses fill in the public
 * fields and may override setupListeners after calling super.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.beltezo.base.ui.BaseFragment
import com.beltezo.trans.R

import unnamed.AmountInputFilter
import unnamed.BaseApplication

open class TemplateBasicUIFragmentV12 : BaseFragment() {
    /**
     * Hidden in setupListeners, so it starts out GONE unless a subclass shows it again.
     */
    lateinit var headerShadow: View
    private lateinit var nameTitleTv: TextView
    lateinit var nameInputEt: EditText
    private lateinit var nameEditIv: ImageView

    lateinit var timeLayout: View
    private lateinit var timeIv: ImageView
    private lateinit var timeTitleTv: TextView
    lateinit var timeDescTv: TextView

    lateinit var transTypeLayout: View
    private lateinit var transTypeIv: ImageView
    private lateinit var transTypeTitleTv: TextView
    lateinit var transTypeDescTv: TextView

    lateinit var moneyLayout: View
    lateinit var minMoneyAmountEt: EditText
    lateinit var maxMoneyAmountEt: EditText

    lateinit var categoryLayout: View
    private lateinit var categoryIv: ImageView
    private lateinit var categoryTitleTv: TextView
    lateinit var categoryDescTv: TextView

    lateinit var accountLayout: View
    private lateinit var accountIv: ImageView
    private lateinit var accountTitleTv: TextView
    lateinit var accountDescTv: TextView

    lateinit var corporationLayout: View
    private lateinit var corpIv: ImageView
    private lateinit var corporationTitleTv: TextView
    lateinit var corporationDescTv: TextView
    /**
     * Looked up only inside corporationLayout; no code here changes its visibility, so it keeps
     * whatever state the layout declares.
     */
    lateinit var corporationRedPointView: View

    lateinit var projectLayout: View
    private lateinit var projectIv: ImageView
    private lateinit var projectTitleTv: TextView
    lateinit var projectDescTv: TextView

    lateinit var memberLayout: View
    private lateinit var memberIv: ImageView
    lateinit var memberTitleTv: TextView
    lateinit var memberDescTv: TextView

    lateinit var userLayout: View
    private lateinit var userIv: ImageView
    lateinit var userTitleTv: TextView
    lateinit var userDescTv: TextView

    private lateinit var memoTitleTv: TextView
    lateinit var memoInputEt: EditText

    lateinit var resetBtn: Button
    lateinit var saveBtn: Button
    lateinit var nameLayout: View
    lateinit var remarkLayout: View

    lateinit var buttonLayout: View

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself; passing true would attach it twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_super_trans_template_basic_ui_v12, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        bindDefaultLabels()
        setupListeners()
    }

    /**
     * Container rows must be assigned before their children, because each child lookup calls
     * findViewById on a row field. Searching the root view for a shared id such as title_tv would
     * return the first matching row, not the intended one.
     */
    fun bindViews(view: View) {
        headerShadow = view.findViewById(R.id.header_shadow)
        
        nameLayout = view.findViewById(R.id.name_fl)
        timeLayout = view.findViewById(R.id.timeLayout)
        transTypeLayout = view.findViewById(R.id.transTypeLayout)
        moneyLayout = view.findViewById(R.id.moneyLayout)
        categoryLayout = view.findViewById(R.id.categoryLayout)
        accountLayout = view.findViewById(R.id.accountLayout)
        corporationLayout = view.findViewById(R.id.corporationLayout)
        projectLayout = view.findViewById(R.id.projectLayout)
        memberLayout = view.findViewById(R.id.memberLayout)
        buttonLayout = view.findViewById(R.id.buttonLayout)
        remarkLayout = view.findViewById(R.id.remarkLayout)
        userLayout = view.findViewById(R.id.userLayout)

        // The name row uses its own unique ids, so it is searched from the root view.
        nameTitleTv = view.findViewById(R.id.name_label)
        nameInputEt = view.findViewById(R.id.name_et)
        nameEditIv = view.findViewById(R.id.name_iv)

        // Scoped to timeLayout because title_iv, title_tv and desc_tv repeat in every row.
        timeIv = timeLayout.findViewById(R.id.title_iv)
        timeTitleTv = timeLayout.findViewById(R.id.title_tv)
        timeDescTv = timeLayout.findViewById(R.id.desc_tv)

        transTypeIv = transTypeLayout.findViewById(R.id.title_iv)
        transTypeTitleTv = transTypeLayout.findViewById(R.id.title_tv)
        transTypeDescTv = transTypeLayout.findViewById(R.id.desc_tv)

        // The min and max amount inputs have unique ids but are still searched inside moneyLayout.
        minMoneyAmountEt = moneyLayout.findViewById(R.id.min_money_amount_et)
        maxMoneyAmountEt = moneyLayout.findViewById(R.id.max_money_amount_et)

        categoryIv = categoryLayout.findViewById(R.id.title_iv)
        categoryTitleTv = categoryLayout.findViewById(R.id.title_tv)
        categoryDescTv = categoryLayout.findViewById(R.id.desc_tv)

        accountIv = accountLayout.findViewById(R.id.title_iv)
        accountTitleTv = accountLayout.findViewById(R.id.title_tv)
        accountDescTv = accountLayout.findViewById(R.id.desc_tv)

        corpIv = corporationLayout.findViewById(R.id.title_iv)
        corporationTitleTv = corporationLayout.findViewById(R.id.title_tv)
        corporationDescTv = corporationLayout.findViewById(R.id.desc_tv)
        corporationRedPointView = corporationLayout.findViewById(R.id.red_point_view)

        projectIv = projectLayout.findViewById(R.id.title_iv)
        projectTitleTv = projectLayout.findViewById(R.id.title_tv)
        projectDescTv = projectLayout.findViewById(R.id.desc_tv)

        memberIv = memberLayout.findViewById(R.id.title_iv)
        memberTitleTv = memberLayout.findViewById(R.id.title_tv)
        memberDescTv = memberLayout.findViewById(R.id.desc_tv)

        userIv = userLayout.findViewById(R.id.title_iv)
        userTitleTv = userLayout.findViewById(R.id.title_tv)
        userDescTv = userLayout.findViewById(R.id.desc_tv)

        memoTitleTv = view.findViewById(R.id.memoTitleTv)
        memoInputEt = view.findViewById(R.id.memo_input_et)

        resetBtn = view.findViewById(R.id.restore_btn)
        saveBtn = view.findViewById(R.id.save_btn)
    }

    /**
     * Strings come from BaseApplication.application rather than the fragment's context, so this
     * works without reading the host activity. Some titles come from the book module's R class and
     * others from the trans module's.
     */
    fun bindDefaultLabels() {
        val context = BaseApplication.application

        nameTitleTv.text = context.getString(R.string.trans_common_res_id_604)

        timeIv.setImageResource(R.drawable.new_icon_time)
        timeTitleTv.text = context.getString(R.string.trans_common_res_id_243)

        transTypeIv.setImageResource(R.drawable.new_icon_category)
        transTypeTitleTv.text = context.getString(R.string.trans_common_res_id_425)

        categoryIv.setImageResource(R.drawable.new_icon_category)
        categoryTitleTv.text = context.getString(R.string.trans_common_res_id_308)

        accountIv.setImageResource(R.drawable.new_icon_account)
        // This title and those below it resolve from com.beltezo.book.R, a different resource
        // class from the R import used above.
        accountTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_id_5)

        corpIv.setImageResource(R.drawable.new_icon_corp)
        corporationTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_id_16)

        projectIv.setImageResource(R.drawable.new_icon_project)
        projectTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_id_13)

        memberIv.setImageResource(R.drawable.new_icon_member)
        memberTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_id_15)

        userIv.setImageResource(R.drawable.new_icon_creator)
        userTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_creator)

        memoTitleTv.text = context.getString(com.beltezo.book.R.string.trans_common_res_id_17)
        memoInputEt.hint = context.getString(R.string.trans_common_res_id_426)

        // Each field gets its own AmountInputFilter instance. Assigning filters replaces the whole
        // array, so any filter declared in XML, such as a maxLength, is dropped.
        minMoneyAmountEt.filters = arrayOf<InputFilter>(AmountInputFilter())
        maxMoneyAmountEt.filters = arrayOf<InputFilter>(AmountInputFilter())
    }

    /**
     * Open so subclasses can add listeners; overrides should call super so the shadow is hidden
     * and the name focus listener is still attached.
     */
    open fun setupListeners() {
        // 默认隐藏内容区域顶部的阴影图
        headerShadow.setVisibility(View.GONE)

        // name edittext focus change listener
        nameInputEt.setOnFocusChangeListener { v, hasFocus ->
            if (v.id == R.id.name_et) {
                // The edit icon is hidden while the name field has focus and shown again when
                // focus leaves. For example, tapping the field hides the icon, and tapping the
                // memo field brings it back.
                if (hasFocus) {
                    nameEditIv.setVisibility(View.GONE)
                } else {
                    nameEditIv.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
