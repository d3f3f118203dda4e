package com.beltezo.biz.addtrans.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltezo.biz.addtrans.adapter.MagicAllCategoryVo
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.CorporationVo
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.trans.R
import com.beltezo.widget.CostButton
import com.beltezo.widget.magicboard.MagicBoardDigitView
import unnamed.MoneyFormatUtil
import unnamed.ServiceRegistry
import com.zenlanix.lib.base.R as BaseR

/**
 * Base of the magic keyboard pages (payout/income and template): reads the launch extras, holds
 * the fields of the transaction being built, joins the digit keypad to the cost button, and loads
 * the two category lists (first level categories, and one group of second level categories per
 * first level one, the recent group -100000 first).
 */
abstract class BaseAddTransMagicFragment : BaseAddTransTabFragment() {

    /** extra_type: 1 payout, 2 income. */
    var transType = 1
    /** "id": the transaction being edited. */
    var transId = 0L
    /** "oldId": the transaction copied into a new one. */
    var oldId = 0L
    var templateId = 0L

    var transaction = TransactionVo()
    var account: AccountVo? = null
    var category: CategoryVo? = null
    var project: ProjectVo? = null
    var memberProject: ProjectVo? = null
    var corporation: CorporationVo? = null
    var cost = 0.0
    var tradeTime = System.currentTimeMillis()
    val photoPaths = ArrayList<String>()

    val firstLevelCategories = ArrayList<CategoryVo>()
    val categoryGroups = ArrayList<MagicAllCategoryVo>()
    var usuallyCategories = ArrayList<CategoryVo>()
    /** True when the shown category was taken from the recent group because none was given. */
    var isDefaultCategorySelected = false
    var isKeepBlankHeight = false
    /** Shown, resumed and the selected page (BaseFragment's visible state). */
    val isUserVisible: Boolean
        get() = visibleState

    var costButton: CostButton? = null
    var digitKeypad: MagicBoardDigitView? = null
    var costDetailText: TextView? = null
    var memoEdit: EditText? = null
    var memoLayout: View? = null
    var blankView: View? = null
    var lineView: View? = null
    var templateNameEdit: EditText? = null

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun initContentView()

    abstract fun saveTransaction(): Boolean

    /** The amount the cost button shows; 0 when it shows no number. */
    val costAmount: Double
        get() {
            val text = costButton?.text?.toString()
            if (TextUtils.isEmpty(text) || "-" == text || "." == text) {
                return 0.0
            }
            return try {
                MoneyFormatUtil.parseToBigDecimal(text).toDouble()
            } catch (e: Exception) {
                0.0
            }
        }

    var memo: String?
        get() = memoEdit?.text?.toString() ?: ""
        set(value) {
            memoEdit?.setText(value ?: "")
        }

    override fun setTransIntent(intent: Intent) {
        super.setTransIntent(intent)
        transType = intent.getIntExtra("extra_type", 1)
        transId = intent.getLongExtra("id", 0L)
        oldId = intent.getLongExtra("oldId", 0L)
        templateId = intent.getLongExtra("templateId", 0L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createContentView(inflater, container)
        costButton = view.findViewById(R.id.btn_cost)
        digitKeypad = view.findViewById(R.id.digitKeypad)
        costDetailText = view.findViewById(R.id.tv_cost_detail)
        memoEdit = view.findViewById(R.id.memo_et)
        memoLayout = view.findViewById(R.id.memo_rl)
        blankView = view.findViewById(R.id.view_blank)
        lineView = view.findViewById(R.id.view_line)
        templateNameEdit = view.findViewById(R.id.et_template_name)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadDefaults()
        initContentView()
        costButton?.text = MoneyFormatUtil.formatTrimmed(cost)
        digitKeypad?.initWithNumber(MoneyFormatUtil.formatTrimmed(cost), true, true)
        digitKeypad?.setDigitPanelListener(object : MagicBoardDigitView.DigitPanelCallback {
            override fun onResult(result: String?) {
                costButton?.text = result
                updateLineStyle(true)
            }

            override fun onExpressionChanged(result: CharSequence?) {
                costDetailText?.text = result
            }

            override fun onOperatingChanged(isOperating: Boolean) {
                if (!isOperating) {
                    costDetailText?.text = ""
                }
            }

            override fun onConfirm(number: String?) {
                saveTransaction()
            }
        })
    }

    /** The book's default account, project, member and corporation for this type. */
    private fun loadDefaults() {
        val defaults = ServiceRegistry.getDefault().preferenceService.defaultSettingsBundle ?: return
        if (transType == 2) {
            account = defaults.toAccount
            project = defaults.fromProject
            memberProject = defaults.targetProject
            corporation = defaults.toCorporation
        } else {
            account = defaults.account
            project = defaults.project
            memberProject = defaults.toProject
            corporation = defaults.corporation
        }
    }

    /**
     * Fills firstLevelCategories and categoryGroups (index i of one matches group i of the other):
     * the recent categories of this type first (group id -100000), then each visible first level
     * category that has second level ones.
     */
    fun loadCategoryList() {
        val registry = ServiceRegistry.getDefault()
        val categoryType = if (transType == 1) 0 else 1
        val tree = if (categoryType == 0) {
            registry.categoryService.listCategories(false)
        } else {
            registry.categoryService.listTopCategories(false)
        }
        usuallyCategories = ArrayList(registry.localRecentService.getCategories(categoryType) ?: emptyList())
        firstLevelCategories.clear()
        categoryGroups.clear()
        if (usuallyCategories.isNotEmpty()) {
            val recent = CategoryVo()
            recent.id = -100000L
            recent.name = "最近使用"
            firstLevelCategories.add(recent)
            categoryGroups.add(MagicAllCategoryVo(recent, usuallyCategories))
        }
        for (first in tree ?: emptyList()) {
            val children = first.subCategoryList
            if (children.isNotEmpty()) {
                firstLevelCategories.add(first)
                categoryGroups.add(MagicAllCategoryVo(first, children))
            }
        }
        if (category == null && usuallyCategories.isNotEmpty()) {
            category = registry.categoryService.findOrDefault(usuallyCategories[0].id)
            isDefaultCategorySelected = true
        }
    }

    /** Highlights the line under the cost while the amount is being typed. */
    fun updateLineStyle(focused: Boolean) {
        lineView?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), if (focused) BaseR.color.color_a else BaseR.color.color_c)
        )
    }
}
