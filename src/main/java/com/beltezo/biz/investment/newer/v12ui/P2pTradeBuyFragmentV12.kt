/*
 * Runs the form for adding or editing one purchase record on an investment platform, for a
 * fixed-term (type 1) or floating (type 2) product. onCreate reads the arguments, and
 * onActivityCreated wires the listeners, loads or builds investRecord, binds it to the views and
 * starts RefreshTask to load the investment accounts. Tapping a field opens a bottom panel whose
 * single slot holds a cached digit keypad, account wheel or date picker, while text watchers copy
 * every edit straight into investRecord. Saving runs validateInput and then SaveTransTask, which
 * either resets the form for another entry or finishes the activity and navigates on.
 * mFocusViewId, mIsPanelVisible and mCachedViews are the shared state that keeps panel, highlight
 * and keypad steps in step.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltezo.base.task.AsyncBackgroundTask
import com.beltezo.base.ui.BaseKeyboardObserverFragment
import com.beltezo.biz.investment.newer.vo.InvestDetailVo
import com.beltezo.book.db.model.AccountVo
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.P2pTradeBuyFragmentV12Binding
import com.beltezo.widget.AddInvestItemV12
import com.beltezo.widget.AddTransItemV12
import com.beltezo.widget.CostButton
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import com.ixterio.voicesdk.ui.RecognizerActivity
import unnamed.AccountGroupCache
import unnamed.AccountSelectAdapter
import unnamed.CommonUtil
import unnamed.AddTransHelper
import unnamed.AssetRef
import unnamed.BaseApplication
import unnamed.BookRecordVo
import unnamed.BookServiceHolder
import unnamed.DatePartsUtils
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.InvestRecordHelper
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.ProgressDialog2
import unnamed.ServiceManager
import unnamed.ServiceRegistry
import unnamed.SimpleTextWatcher
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.TransItemViewHelper
import unnamed.ViewThemeHelper
import unnamed.dimensionToPx
import unnamed.isEmptyCollection
import unnamed.isNotEmptyCollection
import java.util.Arrays

/**
 * The overrides onKeyboardVisibilityChanged, getSupportedKeys and onReceive2 are hooks of
 * BaseKeyboardObserverFragment; this class only reacts to them. mContext is used both as a Context
 * and as an activity that can be finished, so it comes from the base class.
 */
class P2pTradeBuyFragmentV12 : BaseKeyboardObserverFragment() {
    companion object {
        private val TAG = P2pTradeBuyFragmentV12::class.java.simpleName
        /**
         * parseArguments reads the keys type, record_id, platform_code, use_last_updated_data,
         * go_main and from_investment_main from this bundle. Any key left out falls back to the
         * defaults given there, so an empty bundle opens a new record of type 0.
         */
        fun newInstance(args: Bundle): P2pTradeBuyFragmentV12 {
            val fragment = P2pTradeBuyFragmentV12()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * One listener serves every clickable view in the form; handleClickEvent tells the views apart
     * only by their view id.
     */
    private val mOnClickListener = View.OnClickListener {
        handleClickEvent(it)
    }


    /**
     * Assigned the first time showDigitKeypad inflates the keypad layout. validateInput and
     * hidePanel check isInitialized before confirmInput, because no numeric field may have been
     * opened yet.
     */
    private lateinit var mCostDigitKeypad: NewDigitInputPanelV12
    /**
     * Panel contents are cached by slot: 1 holds the account wheel, 2 the digit keypad layout and
     * 3 the date picker. Each is inflated once and re-added to panelWheelContainer on later opens,
     * so it keeps its listeners and state.
     */
    private val mCachedViews = SparseArray<View>(10)
    /**
     * Both are loaded in loadSlideAnimations, which onActivityCreated runs after bindViews.
     * showPanel and hidePanel read them, so neither may run before that point or the lateinit
     * access throws.
     */
    private lateinit var mSlideUpAnimation: Animation
    private lateinit var mSlideDownAnimation: Animation

    /**
     * Attached only to the product name and memo edit texts. handleTouchEvent returns false, so
     * the EditText still gets the touch for focus, cursor and keyboard.
     */
    @Suppress("DEPRECATION")
    private val mTouchListener = View.OnTouchListener { view, motionEvent ->
        handleTouchEvent(view, motionEvent)
    }
    /**
     * Shared layout params for whatever view goes into panelWheelContainer: full width, with the
     * height taken from the content.
     */
    private val mContentLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    )
    /**
     * Expand and width animations are kept here so that a new one can end() the running one first,
     * which snaps it to its end value. animateHeightCollapse keeps its animator local, so a later
     * expand does not end a running collapse.
     */
    private var mWidthAnimator: ValueAnimator? = null
    private var mHeightAnimator: ValueAnimator? = null
    /**
     * Filled by loadAccountList. After a load that finds the group, the list is never empty,
     * because a default AccountVo is added when no account is found.
     */
    private var mAccountList: MutableList<AccountVo>? = null
    private var mAccountWheelView: WheelViewV12? = null
    private lateinit var mAccountWheelAdapter: AccountSelectAdapter
    /**
     * Position of the wheel selection in mAccountList. showAccountWheel resets it to 0 when the
     * current account is not in the list.
     */
    private var mSelectedAccountIndex = 0
    private var mIsPanelVisible = false//是否显示了面板
    /**
     * highlightField falls back to this id for rows it does not match directly, and clearHighlight
     * switches on it alone. The keypad's onFinish checks it to move from amount to rate, so it
     * must be set before the panel opens.
     */
    private var mFocusViewId = 0//记录当前focus的view
    /**
     * handleTouchEvent sets one of these flags and clears the other. showPanel uses them to clear
     * focus from whichever EditText was tapped last, so it does not keep focus under the panel.
     */
    private var mIsMemoGetFocus = false
    private var mIsProdGetFocus = false
    /**
     * Copied from mFocusViewId when the add icon is tapped. On result code 1, onActivityResult
     * refreshes the account wheel only if that tap came from the account row.
     */
    private var mLastClickViewId = 0//记录上次点击的view id

    /**
     * Any value other than 1 or 2 leaves both isFixedTerm and isFloatingProduct false. bindViews
     * then skips both type-specific branches, and the save clicks log no tracking event.
     */
    private var mType = 0//产品类型
    /**
     * 0 selects initInvestRecord and a new record; any other value is loaded by
     * loadExistingRecord. SaveTransTask never writes this field, so it stays 0 after save-and-new.
     */
    private var recordId: Long = 0
    private var platformCode: String? = null //平台code
    private var useLastUpdatedData = false//是否使用上一次更新的数据（常用数据）
    /**
     * Both flags are read only in SaveTransTask.onPostExecute after a plain save.
     * fromInvestmentMain stops any further navigation, and goMain picks the investment center over
     * the detail screen.
     */
    private var goMain: Boolean = false
    private var fromInvestmentMain: Boolean = false//是否从理财中心打开

    /**
     * Looked up by platformCode on both load paths. Its name fills platformNameText, and a new
     * record stores it as the asset.
     */
    private var platform: AssetRef? = null//互联网金融平台

    /**
     * Taken from the stored record's bookId when editing, from the wheel when the user picks one,
     * or from the first listed account in RefreshTask when still null.
     */
    private var account: AccountVo? = null
    private var investRecord: BookRecordVo? = null//"记一笔"编辑的对象
    /**
     * The width last applied by syncLabelLengths. A later call re-pads the labels only when the
     * computed maximum differs from it.
     */
    private var labelLength: Int = 0//所有label规整到相同长度

    val isNewRecord: Boolean
        get() = recordId == 0L

    val isFixedTerm: Boolean
        get() = mType == 1

    val isFloatingProduct: Boolean
        get() = mType == 2

    val isEditMode: Boolean
        get() = !isNewRecord

    private lateinit var binding: P2pTradeBuyFragmentV12Binding

    private val rateWatcher: SimpleTextWatcher = (
        object: SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                var rateStr = binding.rateItem.costBtn.text.toString()
                if (TextUtils.isEmpty(rateStr) || "-" == rateStr) {
                    rateStr = "0"
                }

                investRecord!!.rate = MoneyFormatUtil.roundToScale(rateStr.toDouble() / 100, 6)
                binding.rateItem.setContent(formatRate(investRecord!!.rate))

            }
        }
    )

    /**
     * Each keypad result replaces the record amount with the text parsed at scale 2, then shows
     * the amount formatted on the item's content line.
     */
    private val amountWatcher: SimpleTextWatcher = (object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val transAmount = binding.amountItem.costBtn.text.toString()
            investRecord!!.amount = MoneyFormatUtil.parseRounded(transAmount, 2)

            //金额更新
            binding.amountItem.setContent(MoneyFormatUtil.formatAmount(investRecord!!.amount))
        }
    } )

    /**
     * The cash-back amount is stored in the record's interest field, which bindViews reads back to
     * decide whether to show this row.
     */
    private val cashBackWatcher: SimpleTextWatcher = (object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val cashBack = binding.cashBackButton.text.toString()
            investRecord!!.interest = MoneyFormatUtil.parseRounded(cashBack, 2)

            //返现更新
            binding.cashBackText.setText(formatMoney(investRecord!!.interest))
        }
    })

    /**
     * The cash-in amount is stored in the record's fee field, which bindViews also checks to
     * decide whether to show this row.
     */
    private val cashInWatcher: SimpleTextWatcher = (object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val cashIn = binding.cashInButton.text.toString()
            investRecord!!.fee = MoneyFormatUtil.parseRounded(cashIn, 2)

            //入账更新
            binding.cashInText.setText(formatMoney(investRecord!!.fee))
        }
    })

    /**
     * Works like rateWatcher but writes annualRate. For example, "1.2" is stored as 0.012 and
     * shown as "1.2000%".
     */
    private val rateHikeWatcher: SimpleTextWatcher = (object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            var rateHikeStr = binding.rateHikeButton.text.toString()
            if (TextUtils.isEmpty(rateHikeStr) || "-" == rateHikeStr) {
                rateHikeStr = "0"
            }
            investRecord!!.annualRate = MoneyFormatUtil.roundToScale(rateHikeStr.toDouble() / 100, 6)

            //加息更新
            binding.rateHikeText.setText(formatRate(investRecord!!.annualRate))
        }
    })

    /**
     * The first call inflates the wheel, hooks the change listener, fills the adapter, selects the
     * current account and caches the wheel in slot 1. Later calls reuse it as is.
     * mAccountWheelAdapter must already exist, which bindViews ensures.
     */
    private fun showAccountWheel() {
        var wheelAccValue = mCachedViews.get(1) as LinearLayout?
        if (wheelAccValue == null) {
            wheelAccValue = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null) as LinearLayout
            mAccountWheelView = wheelAccValue!!.findViewById<View>(R.id.new_wv) as WheelViewV12
            // Each wheel move updates account and its label, then runs RefreshTask(true). The true
            // flag keeps onRefreshDone from reopening the amount keypad, and because account is
            // now non-null the task keeps the choice.
            mAccountWheelView!!.addChangingListener { _, _, newValue ->
                mSelectedAccountIndex = newValue
                account = mAccountList!![mSelectedAccountIndex]
                binding.accountItem.setContent(account!!.name)

                RefreshTask(true).execute()
            }
            setupWheelView(mAccountWheelView)
            mAccountWheelAdapter.setItems(mAccountList)
            mAccountWheelView!!.setViewAdapter(mAccountWheelAdapter)
            // Relies on AccountVo equality; when the current account is missing from the list,
            // indexOf gives -1 and the wheel starts at the first entry.
            mSelectedAccountIndex = mAccountList!!.indexOf(account)
            if (mSelectedAccountIndex == -1) {
                mSelectedAccountIndex = 0
            }
            mAccountWheelView!!.setCurrentItem(mSelectedAccountIndex)

            mCachedViews.put(1, wheelAccValue)
        }

        // The container holds one content view at a time. The old keypad, wheel or picker must be
        // removed first, because a cached view cannot be added while it is still attached.
        binding.panelLayout.panelWheelContainer.removeAllViews()
        binding.panelLayout.panelWheelContainer.addView(wheelAccValue, mContentLayoutParams)
    }

    //日期选择
    private fun showDatePicker() {
        // Both branches call setDateTime with the record's current startTime and a fresh listener.
        // The picker therefore always reopens on the stored date, even after resetInvestRecord set
        // a new time.
        var wvDate: WheelDatePickerV12? = mCachedViews.get(3) as WheelDatePickerV12?
        val transTime = DatePartsUtils.dateTimeOf(investRecord!!.startTime)
        if (wvDate == null) {
            wvDate = WheelDatePickerV12(activity)
            wvDate.setDateTime(
                    transTime.year,
                    transTime.month,
                    transTime.day,
                    transTime.hourOfDay,
                    transTime.minute,
                    transTime.second,
                    transTime.millisecond,
                    DateChangeListener())

            mCachedViews.put(3, wvDate)
        } else {
            wvDate.setDateTime(
                    transTime.year,
                    transTime.month,
                    transTime.day,
                    transTime.hourOfDay,
                    transTime.minute,
                    transTime.second,
                    transTime.millisecond,
                    DateChangeListener())
        }
        binding.panelLayout.panelWheelContainer.removeAllViews()
        binding.panelLayout.panelWheelContainer.addView(wvDate, mContentLayoutParams)
    }

    /**
     * One keypad serves every numeric field. Each call restores the target field's current text
     * into it and replaces its listener, so results go only to tv. Inflating against the container
     * with attachToRoot false keeps layout params that fit the container.
     */
    private fun showDigitKeypad(tv: TextView) {
        var digitLayout: FrameLayout? = mCachedViews.get(2) as FrameLayout?
        if (digitLayout == null) {
            //主要是想使用 binding.panelLayout.panelContentLy的LayoutParam
            digitLayout = (LayoutInflater.from(activity!!).inflate(
                    R.layout.trans_digit_invest_panel,
                    binding.panelLayout.panelWheelContainer,
                    false) as FrameLayout)
            mCostDigitKeypad = digitLayout.findViewById(R.id.cost_digit_keypad)

                mCostDigitKeypad.initViews()
                // setClearDigitInput is applied only once, when the keypad is first inflated, and
                // only in edit mode.
                if (isEditMode) {
                    mCostDigitKeypad.setClearDigitInput(true)
                }

            mCachedViews.put(2, digitLayout)
        }
        // Covers the case where the cached layout exists while the property is not set; the keypad
        // is found again in the cached layout.
        if (!::mCostDigitKeypad.isInitialized) {
            mCostDigitKeypad = digitLayout.findViewById(R.id.cost_digit_keypad)
        }
        mCostDigitKeypad.restoreInput(tv.text.toString(), true, true)
        mCostDigitKeypad.setDigitPanelListener(object : NewDigitInputPanelV12.DigitPanelListener {
            override fun showMessage(numberDetail: CharSequence?) {}

            override fun onCalculatingChanged(b: Boolean) {}

            override fun onResultChanged(number: String) {
                if (tv === binding.termText) {
                    tv.setText(java.lang.String.valueOf(number.toDouble().toInt()))
                } else {
                    // Setting the text fires the watcher attached to that button, which copies the
                    // value into investRecord.
                    tv.setText(number)
                }
            }

            // Closing the keypad after the amount performs a click on the rate row, so the rate
            // keypad opens next.
            override fun onFinish(result: String) {
                hidePanel(0)
                if (mFocusViewId == R.id.amount_ati) {
                    binding.rateItem.performClick()
                }
            }

            override fun onTabChanged(
                group: RadioGroup,
                checkedId: Int,
                lastVisibleNode: Int
            ) {
            }
        })

        binding.panelLayout.panelWheelContainer.removeAllViews()
        binding.panelLayout.panelWheelContainer.addView(digitLayout, mContentLayoutParams)
    }

    /**
     * Applies the selected style to the row being edited. Only the account row shows the add icon,
     * which handleClickEvent uses to open account creation. Rate and the optional cost rows are
     * matched through mFocusViewId in the fallback branch, which needs setFocusViewId to have run
     * first.
     */
    private fun highlightField(viewId: Int) {
        when (viewId) {
            R.id.amount_ati -> {
                binding.amountItem.setSelected(true)
                binding.addTransItemIcon.visibility = View.GONE
                TransItemViewHelper.applyInvestItemStyle(mContext, binding.amountItem, binding.p2pTradeItemLayout)
            }
            R.id.term_tv -> {
                binding.termContainerLayout.setSelected(true)
                binding.addTransItemIcon.visibility = View.GONE
                TransItemViewHelper.bindInvestItemView(mContext, binding.termContainerLayout, binding.termItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.product_name_et -> {
                binding.productNameContainerLayout.setSelected(true)
                binding.productNameEditText.isCursorVisible = true
                binding.addTransItemIcon.visibility = View.GONE
                TransItemViewHelper.bindInvestItemView(mContext, binding.productNameContainerLayout, binding.productNameItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.account_ati ->{
                binding.accountItem.setSelected(true)
                TransItemViewHelper.applyInvestItemStyle(mContext, binding.accountItem, binding.p2pTradeItemLayout)
                binding.addTransItemIcon.visibility = View.VISIBLE
            }
            R.id.maturity_ati ->{
                binding.maturityItem.setSelected(true)
                TransItemViewHelper.applyInvestItemStyle(mContext, binding.maturityItem, binding.p2pTradeItemLayout)
                binding.addTransItemIcon.visibility = View.GONE
            }
            R.id.memo_et -> {
                binding.memoContainerLayout.setSelected(true)
                binding.memoEditText.isCursorVisible = true
                TransItemViewHelper.bindInvestItemView(mContext, binding.memoContainerLayout, binding.memoItemLayout, binding.p2pTradeItemLayout)
            }
            else -> {
                // 其余条目按当前焦点高亮
                when (mFocusViewId) {
                    R.id.rate_container_ati ->{
                        binding.rateItem.setSelected(true)
                        TransItemViewHelper.applyInvestItemStyle(mContext, binding.rateItem, binding.p2pTradeItemLayout)
                    }
                    R.id.cash_back_btn -> {
                        binding.cashBackContainerLayout.setSelected(true)
                        TransItemViewHelper.bindInvestItemView(mContext, binding.cashBackContainerLayout, binding.cashBackItemLayout, binding.p2pTradeItemLayout)
                    }
                    R.id.cash_in_btn -> {
                        binding.cashInContainerLayout.setSelected(true)
                        TransItemViewHelper.bindInvestItemView(mContext, binding.cashInContainerLayout, binding.cashInItemLayout, binding.p2pTradeItemLayout)
                    }
                    R.id.rate_hike_btn -> {
                        binding.rateHikeContainerLayout.setSelected(true)
                        TransItemViewHelper.bindInvestItemView(mContext, binding.rateHikeContainerLayout, binding.rateHikeItemLayout, binding.p2pTradeItemLayout)
                    }
                }
            }
        }

    }

    /**
     * Reverses highlightField for the row held in mFocusViewId. It must run before mFocusViewId
     * changes, which is why setFocusViewId hides the panel before storing the new id. The add icon
     * is hidden in every case.
     */
    private fun clearHighlight() {
        when (mFocusViewId) {
            R.id.product_name_et -> {
                binding.productNameContainerLayout.setSelected(false)
                binding.productNameEditText.isCursorVisible = false
                TransItemViewHelper.bindTransItemView(mContext, binding.productNameContainerLayout, binding.productNameItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.memo_et -> {
                binding.memoContainerLayout.setSelected(false)
                binding.memoEditText.isCursorVisible = false
                TransItemViewHelper.bindTransItemView(mContext, binding.memoContainerLayout, binding.memoItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.amount_ati ->{
                binding.amountItem.setSelected(false)
                TransItemViewHelper.applyTransItemStyle(mContext, binding.amountItem, binding.p2pTradeItemLayout)
            }
            R.id.rate_container_ati ->{
                binding.rateItem.setSelected(false)
                TransItemViewHelper.applyTransItemStyle(mContext, binding.rateItem, binding.p2pTradeItemLayout)
            }
            R.id.term_tv ->{
                binding.termContainerLayout.setSelected(false)
                TransItemViewHelper.bindTransItemView(mContext, binding.termContainerLayout, binding.termItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.cash_back_btn ->{
                binding.cashBackContainerLayout.setSelected(false)
                TransItemViewHelper.bindTransItemView(mContext, binding.cashBackContainerLayout, binding.cashBackItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.cash_in_btn ->{
                binding.cashInContainerLayout.setSelected(false)
                TransItemViewHelper.bindTransItemView(mContext, binding.cashInContainerLayout, binding.cashInItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.rate_hike_btn ->{
                binding.rateHikeContainerLayout.setSelected(false)
                TransItemViewHelper.bindTransItemView(mContext, binding.rateHikeContainerLayout, binding.rateHikeItemLayout, binding.p2pTradeItemLayout)
            }
            R.id.maturity_ati ->{
                binding.maturityItem.setSelected(false)
                TransItemViewHelper.applyTransItemStyle(mContext, binding.maturityItem, binding.p2pTradeItemLayout)
            }
            R.id.account_ati ->{
                binding.accountItem.setSelected(false)
                TransItemViewHelper.applyTransItemStyle(mContext, binding.accountItem, binding.p2pTradeItemLayout)
            }

        }
        binding.addTransItemIcon.visibility = View.GONE
    }

    /**
     * Runs its checks in order, stops at the first failure with a toast, and returns false with no
     * toast when no record is loaded. Only when all checks pass does it copy the form text into
     * investRecord. saveRecordWithCheck relies on a false result to re-enable the buttons.
     */
    private fun validateInput(): Boolean {
        if (investRecord == null) {
            return false
        }

        // 检查投资金额是否输入
        if (investRecord!!.amount == 0.0) {
            ToastUtils.show(getString(R.string.P2pTradeFragment_tip_text_input_invest_money))
            return false
        }

        // 关闭可能打开的费用键盘
        if (::mCostDigitKeypad.isInitialized) {
            mCostDigitKeypad.confirmInput()
        }

        // 检查账户是否新建
        if (account != null && account!!.id == 0L) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_271))
            return false
        }

        //检查产品名称是否输入
        val investPName = binding.productNameEditText.text.toString()
        // The product name is required only for floating products; a fixed-term record may be
        // saved without one.
        if (isFloatingProduct && TextUtils.isEmpty(investPName)) {
            ToastUtils.show(getString(R.string.P2pTradeFragment_tip_text_input_product_name))
            return false
        }

        //检查合同期限是否输入
        val periodCount: Int
        // Empty or non-integer text fails here. For floating products the term row is hidden, but
        // its text still holds the integer that bindViews wrote, so it still parses.
        try {
            periodCount = binding.termText.text.toString().toInt()
        } catch (e: NumberFormatException) {
            ToastUtils.show(getString(R.string.P2pTradeFragment_tip_text_input_term))
            return false
        }

        // 构建投资记录对象
        if (isNewRecord) {
            investRecord!!.asset = platform
            investRecord!!.type = mType
        }
        // bookId changes only while the account row is visible. When the row is hidden, the record
        // keeps its earlier account.
        if (binding.accountItem.visibility == View.VISIBLE) {
            investRecord!!.bookId = account!!.id
        }

        investRecord!!.note = investPName
        // The amount is read again from the displayed content text rather than taken from the
        // value amountWatcher stored.
        investRecord!!.amount = binding.amountItem.getContent().toString().toDouble()
        investRecord!!.periodCount = periodCount
        investRecord!!.tag = binding.memoEditText.text.toString()
        return true
    }

    /**
     * Runs on the background thread inside RefreshTask and on the main thread from
     * refreshAccountWheel. It lists the accounts under the investment group. If the group lookup
     * fails, it returns and leaves mAccountList as it was, which may still be null.
     */
    private fun loadAccountList() {
        val accountService = ServiceRegistry.getInstance().getAccountService()
        val bookVo = AccountGroupCache.getVo(23L) //23: 投资账户组
        if (bookVo == null) {
            LogHelper.i("", "trans", TAG, "loadAccountList, error: failed to load touzi account group list")
            return
        }
        mAccountList = accountService.listAccountsForParent(bookVo.id, true)
        // An empty result or a null one is replaced with a one-item list holding
        // AccountVo.createDefault(), so the wheel always has an item to show.
        if (mAccountList.isEmptyCollection()) {
            if (mAccountList == null) {
                mAccountList = ArrayList()
            }
            mAccountList!!.add(AccountVo.createDefault())
        }
    }

    /**
     * Acts only while the memo has focus. Showing fades the memo title in and slides it 8 units
     * (through dimensionToPx) over 300 ms, but only if the title was hidden. It then clears the
     * hint, since the title takes its place. Hiding never changes the title's visibility here.
     */
    private fun setMemoPanelVisible(visible: Boolean) {
        if (mFocusViewId == R.id.memo_et) {
            if (visible) {
                if (binding.memoTitleText.visibility == View.GONE) {
                    val animationDuration: Long = 300
                    val slideOffset = requireActivity().dimensionToPx(8f).toFloat()
                    val translateAnimation = TranslateAnimation(0f, 0f, slideOffset, 0f)
                    val alphaAnimation = AlphaAnimation(0f, 1f)
                    val animationSet = AnimationSet(true)
                    animationSet.addAnimation(translateAnimation)
                    animationSet.addAnimation(alphaAnimation)
                    animationSet.duration = animationDuration
                    val interpolator = DecelerateInterpolator()
                    animationSet.interpolator = interpolator
                    // fillAfter keeps the title at the animation's end position and opacity after
                    // the 300 ms run finishes.
                    animationSet.fillAfter = true
                    binding.memoTitleText.animation = animationSet
                    animationSet.start()
                }
                binding.memoTitleText.visibility = View.VISIBLE
                binding.memoEditText.hint = ""
            } else {
                if (binding.memoTitleText.visibility == View.VISIBLE) {
                    //输入的文字全是空格后,切换到其他来点按钮时，清除待清除的文字动画及恢复hint
                    val memoContent = binding.memoEditText.text.toString()
                    // The trim removes every char up to and including a space, so a memo of only
                    // spaces or control chars counts as blank: the title animation is cleared and
                    // the hint comes back.
                    if (TextUtils.isEmpty(memoContent.trim { it <= ' ' })) {
                        binding.memoTitleText.clearAnimation()
                        binding.memoEditText.hint = getString(R.string.trans_common_res_id_310)
                    }
                }
            }
        }
    }

    /**
     * Closes an optional row: the row's height collapses to 0 and it ends GONE, while its tab
     * button grows back from 0 to its natural width.
     */
    private fun switchPanelFrom(panel: LinearLayout, button: LinearLayout, tabPanel: TextView) {
        animateHeightCollapse(panel, null)
        animateWidth(button, tabPanel, true)
    }

    /**
     * Opens an optional row: the row grows from 0 to its measured height, while the tab button
     * shrinks to 0 width and ends INVISIBLE.
     */
    private fun switchPanelTo(panel: LinearLayout, button: LinearLayout, tabPanel: TextView) {
        animateHeightExpand(panel, null)
        animateWidth(button, tabPanel, false)
    }

    /**
     * Deletes recordId through the record service inside the positive-button handler, on the main
     * thread. On success it notifies record listeners and finishes the host activity. A false
     * result or an exception only shows a toast and leaves the form open.
     */
    private fun confirmDelete() {
        TextContentDialog.Builder(mContext)
                .setTitle(R.string.trans_common_res_id_2)
                .setMessage(BaseApplication.context.getString(R.string.delete_message))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ ->
                    try {
                        val investRecordService = BookServiceHolder.getInstance().getInvestP2pRecordService()
                        if (investRecordService.deleteRecord(recordId)) {
                            InvestRecordHelper.notifyRecordChanged()
                            ToastUtils.show(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_19))
                            mContext.finish()
                        } else {
                            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_189))
                        }
                    } catch (e: Exception) {
                        ToastUtils.show(e.message)
                    }

                }
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .create()
                .show()
    }

    /**
     * With no argument bundle, every field keeps its initial value: type 0, recordId 0 (new
     * record), no platform code, and all flags false.
     */
    private fun parseArguments() {
        val args = arguments
        if (args != null) {
            mType = args.getInt("type", 0)
            recordId = args.getLong("record_id", 0)
            platformCode = args.getString("platform_code", null)
            useLastUpdatedData = args.getBoolean("use_last_updated_data")
            goMain = args.getBoolean("go_main", false)
            fromInvestmentMain = args.getBoolean("from_investment_main", false)
        }
    }

    /**
     * Two decimals with the default locale; for example, 1234.5 becomes "1234.50".
     */
    private fun formatMoney(price: Double): String {
        return String.format("%.2f", price)
    }

    /**
     * Turns a stored fraction into a percentage with four decimals and a literal percent sign; for
     * example, 0.0825 becomes "8.2500%".
     */
    private fun formatRate(rate: Double): String {
        return String.format("%.4f%%", rate * 100)
    }

    //语音输入监听
    private fun startVoiceInput() {
        // Stops with a toast when no network is available, before asking for the RECORD_AUDIO
        // permission. Only a granted permission starts the recognizer with request code 1001,
        // which onActivityResult handles.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.show(getString(R.string.trans_common_res_id_311))
            return
        }
        PermissionHelper.requestPermissions(
                PermissionRequest2.Builder2()
                        .setContext(mContext)
                        .addPermission("android.permission.RECORD_AUDIO")
                        .setCallback(object : StringArrayCallback {
                            override fun onFailed(permissions: Array<String>) {
                                ToastUtils.show(BaseApplication.getResString(com.zenlanix.lib.base.R.string.permission_request_audio_desc))
                            }

                            override fun onSucceed(permissions: Array<String>) {
                                val intent = Intent(mContext, RecognizerActivity::class.java)
                                startActivityForResult(intent, 1001)
                            }
                        })
                        .build())

    }
    /**
     * Clears focus from the EditText last tapped, highlights the row, then shows the control bar
     * and the content frame with the slide-up animation. When CommonUtil.isFeatureEnabled is true,
     * the add icon stays hidden even for the account row, where highlightField had just shown it.
     */
    private fun showPanel(currViewId: Int) {
        if (mIsMemoGetFocus) {
            binding.memoEditText.clearFocus()
        }
        if (mIsProdGetFocus) {
            binding.productNameEditText.clearFocus()
        }
        highlightField(currViewId)
        if (CommonUtil.isFeatureEnabled) {
            binding.addTransItemIcon.visibility = View.GONE
        }
        binding.panelLayout.panelControlLayout.visibility = View.VISIBLE
        binding.panelLayout.containerFrame.visibility = View.VISIBLE
        binding.panelLayout.containerFrame.animation = mSlideUpAnimation
        binding.panelLayout.containerFrame.startAnimation(mSlideUpAnimation)
        mIsPanelVisible = true
    }
        /**
         * Confirms any pending keypad input first, so the typed value reaches its field and
         * watcher before the highlight is cleared. The slide-down plays only if the frame is still
         * visible, so closing an already hidden panel does not replay it.
         */
        private fun hidePanel(currViewId: Int) {
        if (::mCostDigitKeypad.isInitialized) {
            mCostDigitKeypad.confirmInput()
        }
        clearHighlight()
        binding.panelLayout.panelControlLayout.visibility = View.GONE
        if (binding.panelLayout.containerFrame.visibility != View.GONE) {
            binding.panelLayout.containerFrame.visibility = View.GONE
            binding.panelLayout.containerFrame.startAnimation(mSlideDownAnimation)
        }
            mIsPanelVisible = false
    }

    //记一笔保存
    private fun saveRecord(continueAfterSave: Boolean) {
        // The flag passed on is continueAfterSave; SaveTransTask reads it as params[0] to choose
        // between resetting the form and leaving.
        SaveTransTask().execute(continueAfterSave)
    }

    //记一笔保存
    private fun saveRecordWithCheck(continueAfterSave: Boolean) {
        // Both buttons are disabled to block a second submit during validation and saving. They
        // are re-enabled here when validation fails, or in SaveTransTask.onPostExecute after the
        // save. In edit mode the second button is left alone, because it acts as delete.
        binding.saveButton.isEnabled = false
        if (isNewRecord) {
            binding.saveAndNewButton.isEnabled = false
        }
        if(validateInput()){
            //保存
            saveRecord(continueAfterSave)
        }else{
            binding.saveButton.isEnabled = true
            if (isNewRecord) {
                binding.saveAndNewButton.isEnabled = true
            }
        }

    }

    //右上角保存
    fun saveFromTopRight() {
        // Entry point for a save button outside the fragment. For new records it logs a click by
        // product type, then follows the same validate-and-save path as the bottom button, never
        // continuing to a new entry.
        if (this.isNewRecord) {
            if (this.isFixedTerm) {
                EventTracker6.logClick("添加互联网理财（定期）_右上角保存")
            } else if (this.isFloatingProduct) {
                EventTracker6.logClick("添加互联网理财（活期）_右上角保存")
            }
        }
        saveRecordWithCheck(false)
    }

    /**
     * params[0] is the continueAfterSave flag. In the background, a new record is inserted, and a
     * nonzero id counts as success; the record is then read back to get its categoryId for the
     * detail screen. An edited record is updated in place. Exceptions are logged and their message
     * is kept for the failure toast.
     */
    private inner class SaveTransTask : AsyncBackgroundTask<Boolean, Void, Boolean>() {
        private var dialog: ProgressDialog2? = null
        private var isSaveAndNew = false
        private var errorMsg: String? = null
        /**
         * This id shadows the fragment's recordId. An insert never changes the fragment's field,
         * so isNewRecord stays true and the next save-and-new inserts again.
         */
        private var recordId: Long = 0L
        private var adapterId = 0L
        override fun doInBackground(vararg params: Boolean?): Boolean {
            var successful = false
            isSaveAndNew = params[0]!!

            try {
                if (isNewRecord) {
                    val investRecordService = BookServiceHolder.getInstance().getInvestP2pRecordService()
                    recordId = investRecordService.insertRecord(investRecord)
                    successful = recordId != 0L
                    if (successful) {
                        val savedRecord = investRecordService.getRecordById(recordId)
                        if (savedRecord != null) {
                            adapterId = savedRecord.categoryId
                        }
                    }
                } else if (isEditMode) {
                    adapterId = investRecord!!.categoryId
                    successful = BookServiceHolder.getInstance().getInvestP2pRecordService().updateRecord(investRecord)
                }
            } catch (e: Exception) {
                LogHelper.i("", "trans", TAG, e.toString())
                errorMsg = e.message
            }
            return successful
        }

        override fun onPreExecute() {
            // The dialog is created before the background work starts and dismissed in
            // onPostExecute.
            dialog = ProgressDialog2.createWithMessage(activity!!, BaseApplication.context.getString(R.string.trans_common_res_id_272))
        }

        override fun onPostExecute(result: Boolean) {
            dialog?.run {
                // Dismisses only while the dialog is showing and the activity is not finishing.
                if (isShowing && !mContext.isFinishing) {
                    dismiss()
                    dialog = null
                }
            }
            if (result) {
                InvestRecordHelper.notifyRecordChanged()
                ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_219))
                // Save-and-new keeps the screen and resets the numeric fields. A plain save posts
                // "p2pSaveSuccess", finishes the activity and then, unless it was opened from the
                // investment center, opens either the investment center or the platform's detail
                // screen.
                if (isSaveAndNew) {
                    resetInvestRecord()
                } else {
                    hideKeyboard()
                    NotificationCenter.post("p2pSaveSuccess")
                    activity!!.finish()
                    if (!fromInvestmentMain) {
                        if (goMain) {
                            val intent = Intent(activity,
                                InvestmentCenterActivityV12::class.java)
                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing investment center
                            // task entry and removes the activities above it, instead of stacking
                            // a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            val investInfoVo = InvestDetailVo()
                            investInfoVo.setInvestmentType(3)
                            investInfoVo.setCode(platformCode)
                            investInfoVo.setAccountId(account!!.id)
                            // adapterId is the categoryId read back after an insert, or the edited
                            // record's own categoryId; it stays 0 if the read back found nothing.
                            investInfoVo.setHoldingId(adapterId)
                            investInfoVo.name = platform!!.name
                            InvestDetailActivityV12.start(mContext, investInfoVo)
                        }
                    }
                }
            } else {
                // Without an exception message, a generic failure text is shown; with one, the
                // message itself is shown.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_335))
                } else {
                    ToastUtils.show(errorMsg)
                }
            }
            //释放不可用的“保存”，“删除”
            binding.saveButton.isEnabled = true
            if (isNewRecord) {
                binding.saveAndNewButton.isEnabled = true
            }
        }
    }

    //刷新记一笔
    private inner class RefreshTask internal constructor(private var refreshByWheelView: Boolean = false) : AsyncBackgroundTask<Void, Void, Unit>() {

        fun refreshInBackground(vararg params: Void?) {
            loadAccountList()
            if (account == null) {
                account = if (mAccountList.isNotEmptyCollection()) mAccountList!![0] else AccountVo.createDefault()
            }
        }

        override fun doInBackground(vararg os: Void?): Unit {
            refreshInBackground(*os)
            return Unit
        }

        fun onRefreshDone(result: Unit) {
            if (account != null) {
                binding.accountItem.setContent(account!!.name)
            }
            if (isNewRecord && !refreshByWheelView) {
                onViewSelected(binding.amountItem)
            }

        }

        override fun onPostExecute(result: Unit) = onRefreshDone(result)
    }

    /**
     * Runs on the main thread after an account broadcast or a return from account creation. It
     * reloads the list into the adapter, then keeps the current account only if isAccountDefault
     * reports true for its id; otherwise it takes the first list entry. The account must already
     * be set, which RefreshTask ensures.
     */
    private fun refreshAccountWheel() {
        loadAccountList()
        mAccountWheelView?.invalidateWheel(true)
        val accountService = ServiceRegistry.getInstance().getAccountService()
        mAccountWheelAdapter.setItems(mAccountList)
        account = if (accountService.isAccountDefault(account!!.id)) {
            accountService.getAccountByIdOptional(account!!.id, false)
        } else {
            if (mAccountList!!.size > 0) mAccountList!![0] else AccountVo.createDefault()
        }
        binding.accountItem.setContent(account!!.name)
        // The wheel jumps to the account's position, or to the first row when it is not in the
        // list.
        if (mAccountList!!.isNotEmpty()) {
            val accountIndex = mAccountList!!.indexOf(account)
            mAccountWheelView?.setCurrentItem(if (accountIndex >= 0) accountIndex else 0)
        }
    }

    //设置时间选择监听器
    private inner class DateChangeListener : WheelDatePickerV12.DateChangedListener {

        override fun onDateChanged(
            view: WheelDatePickerV12, year: Int, originalYear: Int,
            month: Int, originalMonth: Int, day: Int, originalDay: Int, startDayOfWeek: Int) {
            //更新起息日期
            val transTime = DatePartsUtils.toMillis(
                investRecord!!.startTime,
                year,
                originalYear,
                month,
                originalMonth,
                day,
                originalDay,
                startDayOfWeek
            )
            binding.maturityItem.setContent(DateUtil.formatDateYmd(transTime))
            investRecord!!.startTime = transTime
        }
    }

    /**
     * Only 1 and 2 are handled; any other switcher value leaves both the unit text and the record
     * unit unchanged.
     */
    private fun onTermUnitSwitched(newValue: Int) {
        if (newValue == 1) { //天
            binding.unitText.setText(R.string.P2pTradeFragment_unit_day_text)
            investRecord!!.unit = 1
        } else if (newValue == 2) { //月
            binding.unitText.setText(R.string.P2pTradeFragment_unit_month_text)
            investRecord!!.unit = 2
        }
    }

    /**
     * Used after a save-and-new. setFocusViewId with the current id only closes an open panel and
     * clears its highlight, without changing the focus. Numbers go back to their defaults (365
     * days, rate 0, start now), while note, tag, bookId, asset and type stay from the record just
     * saved.
     */
    private fun resetInvestRecord() {
        setFocusViewId(mFocusViewId)
        //重置为0
        investRecord!!.amount = 0.0
        investRecord!!.run {
            rate = 0.0
            periodCount = 365
            unit = 1 //单位,1为天，2为月
            startTime = DateUtil.now()
            interest = 0.0
            fee = 0.0
            annualRate = 0.0
        }
        refreshData()
        bindViews()
    }

    /**
     * The platform and the record are read by code and id. The account is looked up only when the
     * record exists. A missing record leaves investRecord null, which makes onActivityCreated
     * finish the activity.
     */
    private fun loadExistingRecord() {
        platform = ServiceManager.getInstance().getP2pService()
            .get(platformCode)
        investRecord = BookServiceHolder.getInstance().getInvestP2pRecordService()
            .getRecordById(recordId)
        if (investRecord != null) {
            val accountService = ServiceRegistry.getInstance().getAccountService()
            account = accountService.getAccountByIdOptional(investRecord!!.bookId, false)
        }
    }

    /**
     * Builds a new in-memory record that is not yet stored. When useLastUpdatedData is set and a
     * latest record exists, that record supplies the rate, term, unit, product name and account
     * id. Otherwise the term is 365 days at rate 0. The amount always starts at 0 and the start
     * time at now.
     */
    private fun initInvestRecord() {
        platform = ServiceManager.getInstance().getP2pService()
                .get(platformCode)
        val periodCount: Int
        val periodUnit: Int //单位,1为天，2为月
        var rate = 0.0
        var investP2pName: String? = null
        var investAccountId: Long = 0

        //从后台取最近使用的数据
        val lastRecord = if (useLastUpdatedData) {
            BookServiceHolder.getInstance().getInvestP2pRecordService().latestRecord
        } else {
            null
        }
        if (lastRecord != null) {
            rate = lastRecord.rate
            periodCount = lastRecord.periodCount
            periodUnit = lastRecord.unit
            investP2pName = lastRecord.note
            investAccountId = lastRecord.bookId
        } else {
            periodCount = 365
            periodUnit = 1
        }
        investRecord = BookRecordVo().apply {
            amount = 0.0
            this.rate = rate
            this.periodCount = periodCount
            unit = periodUnit //周期单位,1为天，2为月
            startTime = DateUtil.now()
            note = investP2pName
            bookId = investAccountId
            tag = null
        }
    }

    /**
     * animate expand height
     *
     * @param panel     panel to animate
     * @param listener animation listener
     */
    private fun animateHeightExpand(panel: LinearLayout, listener: Animator.AnimatorListener?) {
        // The panel is measured with no constraints to get its natural height, and the height
        // animates from 0 up to that value. The listener then pins the height at that fixed pixel
        // value, so the row does not resize to later content changes.
        val lp = panel.layoutParams as LinearLayout.LayoutParams
        panel.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Ending a running expansion first snaps it to its full height, through
        // LayoutHeightAnimatorListener, before the new animator replaces it.
        mHeightAnimator?.end()
        val measuredHeight = panel.measuredHeight
        mHeightAnimator = createValueAnimator(listener, 0, measuredHeight)

        mHeightAnimator!!.addUpdateListener { animation ->
            lp.height = animation.animatedValue as Int
            panel.layoutParams = lp
        }
        mHeightAnimator!!.addListener(
                LayoutHeightAnimatorListener(
                        lp,
                        measuredHeight,
                        panel))
        // The panel is made visible before the first frame, while its height is still about to be
        // set to 0, so it grows into view instead of appearing at full size.
        panel.visibility = View.VISIBLE
        mHeightAnimator!!.start()
    }

    /**
     * animate collapse height
     *
     * @param panel     panel to animate
     * @param listener animation listener, hides the panel at the end when null
     */
    private fun animateHeightCollapse(panel: LinearLayout, listener: Animator.AnimatorListener?) {
        // Animates from the current laid-out height down to 0. Every caller here passes a null
        // listener, so the panel always ends GONE, with a height of 0 that the next expand starts
        // from.
        val animator = createValueAnimator(listener, panel.height, 0)
        val lp = panel.layoutParams as LinearLayout.LayoutParams
        animator.addUpdateListener { animation ->
            lp.height = animation.animatedValue as Int
            panel.layoutParams = lp
        }
        if (listener == null) {
            animator.addListener(HideLayoutAnimatorListener(panel))
        }
        animator.start()
    }

    /**
     * animate the width
     *
     * @param button button which will animate width
     * @param tabPanel panel
     * @param isExpand is expand or collapse
     */
    private fun animateWidth(
        button: LinearLayout,
        tabPanel: TextView,
        isExpand: Boolean
    ) {
        // An expand measures the button's natural width and animates from 0 up to it. A collapse
        // animates from the current width down to 0. Ellipsis is turned off and clicks are blocked
        // while the animation runs. EllipsizeAnimatorListener restores them after an expand, while
        // a collapse leaves the button invisible and not clickable.
        val lp = button.layoutParams
        mWidthAnimator?.end()

        if (isExpand) {
            button.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            mWidthAnimator = createValueAnimator(null, 0, button.measuredWidth)
        } else {
            mWidthAnimator = createValueAnimator(null, button.width, 0)
        }
        mWidthAnimator!!.addUpdateListener { animation ->
            lp.width = animation.animatedValue as Int
            button.layoutParams = lp
        }
        mWidthAnimator!!.addListener(EllipsizeAnimatorListener(tabPanel, isExpand, button))

        tabPanel.ellipsize = null
        button.isClickable = false
        if (isExpand) {
            button.visibility = View.VISIBLE
        }
        mWidthAnimator!!.start()
    }

    private fun createValueAnimator(listener: Animator.AnimatorListener?,
                                    vararg values: Int): ValueAnimator {
        // Only the first two values are used, as start and end; each animation runs 300 ms and
        // slows down toward its end.
        val animator = ValueAnimator.ofInt(values[0], values[1])
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 300
        if (listener != null) {
            animator.addListener(listener)
        }
        return animator
    }

    private fun setupWheelView(wv: WheelView?) {
        // Shows five rows at a time; a null wheel throws here.
        wv!!.setVisibleItems(5)
    }

    private fun onAccountSelected(currViewId: Int) {
        // The keyboard is hidden and the focus switched before the wheel is placed, so the row
        // that had focus is unstyled before the account row is highlighted.
        hideKeyboard()
        setFocusViewId(currViewId)
        showAccountWheel()
        showPanel(currViewId)
    }
    private fun onMaturitySelected(currViewId: Int) {
        hideKeyboard()
        setFocusViewId(currViewId)
        showDatePicker()
        showPanel(currViewId)
    }

    private fun setFocusViewId(viewId: Int) {
        // Closing a visible panel clears the old row's highlight while mFocusViewId still names
        // it; only then is the new id stored.
        if (mIsPanelVisible) {
            hidePanel(viewId)
        }
        mFocusViewId = viewId
    }

    //设置EditText的长度，label长短不一，需要规整下，不然输入框位置参差不齐。
    private fun syncLabelLengths() {
        // Gathers ten label lengths, sorts them and takes the last one as the maximum. Text labels
        // are padded with padRight, and item views get labelLength, so all input columns start at
        // the same spot. For example, lengths 2, 4 and 6 all become 6. Padded labels then measure
        // exactly the maximum, so later calls find it unchanged and skip the work.
        val labelLengthArr = intArrayOf(
                binding.amountItem.labelLength,
            binding.rateItem.labelLength,
            binding.maturityItem.labelLength,
            binding.accountItem.labelLength,
            binding.cashBackLabelText.text.length,
            binding.cashInLabelText.text.length,
            binding.rateHikeLabelText.text.length,
            binding.productNameLabelText.text.length,
            binding.termLabelText.text.length,
            binding.memoTitleText.text.length)
        Arrays.sort(labelLengthArr)
        val maxLength = labelLengthArr[labelLengthArr.size - 1]
        if (maxLength != labelLength) {
            binding.amountItem.labelLength = maxLength
            binding.rateItem.labelLength = maxLength
            binding.maturityItem.labelLength = maxLength
            binding.accountItem.labelLength = maxLength
            binding.cashBackLabelText.setText(AddTransHelper.padRight(binding.cashBackLabelText.text.toString(), maxLength))
            binding.cashInLabelText.setText(AddTransHelper.padRight(binding.cashInLabelText.text.toString(), maxLength))
            binding.rateHikeLabelText.setText(AddTransHelper.padRight(binding.rateHikeLabelText.text.toString(), maxLength))
            binding.productNameLabelText.setText(AddTransHelper.padRight(binding.productNameLabelText.text.toString(), maxLength))
            binding.termLabelText.setText(AddTransHelper.padRight(binding.termLabelText.text.toString(), maxLength))
            binding.memoTitleText.setText(AddTransHelper.padRight(binding.memoTitleText.text.toString(), maxLength))
            labelLength = maxLength
        }
    }

    override fun onKeyboardVisibilityChanged(softKeyboardVisible: Boolean) {
        if(binding.bottomLayout!=null){
            // The bottom buttons are hidden while the soft keyboard is shown and come back when it
            // closes.
            binding.bottomLayout.visibility =
                if (softKeyboardVisible)
                    View.GONE
                else
                    View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Listeners are set before the record is loaded. When an existing record can't be found,
        // the activity is finished before any binding. Otherwise the views are bound, then the
        // panel animations are loaded, then the account refresh starts.
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        loadRecord()
        if (null == investRecord && isAdded && !requireActivity().isFinishing) {
            requireActivity().finish()
            return
        }
        bindViews()
        loadSlideAnimations()
        refreshData()
    }

    private fun onViewSelected(view: View?) {
        // Hides the keyboard, switches the focus, then hands the keypad the text view that belongs
        // to the tapped row. The type checks are tried in order, so the first matching type wins.
        // A null view throws.
        val viewId = view!!.id
        hideKeyboard()
        setFocusViewId(viewId)
        when (view) {
            is AddTransItemV12 -> showDigitKeypad(view.tvContent)
            is CostButton -> showDigitKeypad(view)
            is TextView -> showDigitKeypad(view)
            is AddInvestItemV12 -> showDigitKeypad(view.costBtn)
        }
        showPanel(viewId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 1 comes from the add icon's account creation. Request 1001 brings the recognized
        // text from voice input, which is inserted at the memo cursor, or appended when there is
        // no cursor or it sits at the end.
        if (requestCode == 1) {
            if (mLastClickViewId == R.id.account_ati) {
                refreshAccountWheel()
            }
        }else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val voiceResult = data!!.getStringExtra("data")
            if (!TextUtils.isEmpty(voiceResult)) {
                val editText = binding.memoEditText as TextView
                val index = editText.selectionStart
                val editable = editText.editableText
                if (index < 0 || index >= editable.length) {
                    editable.append(voiceResult)
                } else {
                    editable.insert(index, voiceResult)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadRecord() {
        if (isNewRecord) {
            initInvestRecord()
        } else {
            loadExistingRecord()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        // Account add, update and delete events; onReceive2 refreshes the account wheel for any of
        // them, whatever the action.
        return arrayOf(
                "addAccount",
                "updateAccount",
                "deleteAccount"
        )
    }

    override fun onReceive2(action: String, bundle: Bundle) {
        refreshAccountWheel()
    }

    private fun loadSlideAnimations() {
        mSlideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in)
        mSlideDownAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_down_out)
    }

    private fun refreshData() {
        RefreshTask().execute()
    }

    /**
     * Writes the record into the views and decides which optional rows show. It runs at start and
     * again after save-and-new, so every branch must be safe to repeat.
     */
    private fun bindViews() {
        // The second setImageDrawable call replaces the first one's image before the icon is
        // shown.
        binding.addTransItemIcon.setImageDrawable(
                ViewThemeHelper.tintDrawable(
                        mContext,
                        ContextCompat.getDrawable(
                                mContext,
                                R.drawable.icon_add_trans_panel_edit_v12
                        ),
                        ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_c)
                )
        )
        binding.addTransItemIcon.setImageDrawable(
                ViewThemeHelper.tintDrawable(
                        mContext,
                        ContextCompat.getDrawable(
                                mContext,
                                R.drawable.icon_add_trans_panel_search_v12
                        ),
                        ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_c)
                )
        )
        binding.addTransItemIcon.visibility = View.GONE

        //bind platform
        if (platform != null) {
            binding.platformNameText.text= platform!!.name
        }
        binding.amountItem.setContent(formatMoney(investRecord!!.amount))//金额
        binding.rateItem.setContent(formatRate(investRecord!!.rate))
        // Holds a plain integer string that validateInput later parses with toInt.
        binding.termText.text = java.lang.String.valueOf(investRecord!!.periodCount) //合同期限

        binding.unitText.text = investRecord!!.unitText //周期单位

        binding.dateSwitcher.setSwitchType(investRecord!!.unit) //设置天月
        binding.amountItem.costBtn.setScale(2)
        binding.rateItem.costBtn.setScale(2)
        binding.rateItem.tvContent.setScale(4)
        binding.cashBackButton.setScale(2)
        binding.cashInButton.setScale(2)
        binding.rateHikeButton.setScale(4)
        binding.cashBackText.setText(formatMoney(investRecord!!.interest))
        binding.cashInText.setText(formatMoney(investRecord!!.fee))
        binding.rateHikeText.setText(formatRate(investRecord!!.annualRate))
        binding.maturityItem.setContent(
                DateUtil.formatDateYmd(investRecord!!.startTime)) //起息日期
        // For fixed-term products, the cash-back, cash-in and rate-hike rows open, with their tabs
        // hidden, only when the stored value is above 0. Floating products hide all three rows and
        // their tabs.
        if (this.isFixedTerm) {
            binding.rateItem.setLabel(getString(R.string.p2p_trade_buy_fragment_label_rate));
            if (investRecord!!.interest > 0) {
                binding.cashBackContainerLayout.visibility = View.VISIBLE
                binding.cashBackItemTabLayout.visibility = View.GONE
            }
            if (investRecord!!.fee > 0) {
                binding.cashInContainerLayout.visibility = View.VISIBLE
                binding.cashInItemTabLayout.visibility = View.GONE
            }
            if (investRecord!!.annualRate > 0) {
                binding.rateHikeContainerLayout.visibility = View.VISIBLE
                binding.rateHikeItemTabLayout.visibility = View.GONE
            }
        } else if (this.isFloatingProduct) {
            binding.rateItem.setLabel(getString(R.string.p2p_trade_buy_fragment_label_rate_2));
            binding.cashBackContainerLayout.visibility = View.GONE
            binding.cashInContainerLayout.visibility = View.GONE
            binding.rateHikeContainerLayout.visibility = View.GONE
            binding.cashBackItemTabLayout.visibility = View.GONE
            binding.cashInItemTabLayout.visibility = View.GONE
            binding.rateHikeItemTabLayout.visibility = View.GONE
        }

        //如果丛编辑进来的，投资名称自定义，而非带出
        if (!TextUtils.isEmpty(investRecord!!.note)) {
            binding.productNameContainerLayout.visibility = View.VISIBLE
            binding.productNameEditText.setText(investRecord!!.note)
            binding.productNameItemTabLayout.visibility = View.GONE
        } else if (this.isFloatingProduct) {
            binding.productNameContainerLayout.visibility = View.VISIBLE
            binding.closeProductNameItemIcon.visibility = View.GONE
            binding.productNameItemTabLayout.visibility = View.GONE
        }

        //适配器
        if (!::mAccountWheelAdapter.isInitialized) {
            mAccountWheelAdapter = AccountSelectAdapter(mContext, R.layout.add_trans_wheelview_simple_item_gravity_center)
        }

        //如果丛编辑进来的，备注自定义，而非带出
        if (!TextUtils.isEmpty(investRecord!!.tag)) {
            binding.memoContainerLayout.visibility = View.VISIBLE
            binding.memoItemTabLayout.visibility = View.GONE
            binding.memoEditText.setText(investRecord!!.tag)
        }

        //编辑模式显示删除按钮
        if (isEditMode) {
            binding.saveAndNewButton.isEnabled = true
            binding.saveAndNewButton.text = BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_delete)
            binding.saveAndNewButton.setTextColor(ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_r))
            binding.saveAndNewButton.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_red_btn_bg_v12)
        }

        //活期理财不显示期限
        if(isFloatingProduct){
            binding.termContainerLayout.visibility = View.GONE
        }
        syncLabelLengths()
    }

    //加载监听器
    private fun setupListeners() {
        // Must run after onCreateView has inflated the binding. Numeric rows get click listeners
        // and their cost buttons get the watchers. Product name and memo use the touch listener
        // instead, so that typing stays with the EditText.
        binding.amountItem.setOnClickListener(mOnClickListener)
        binding.amountItem.setInterceptTouch(true)
        binding.amountItem.costBtn.addTextChangedListener(amountWatcher)

        binding.rateItem.setOnClickListener(mOnClickListener)
        binding.rateItem.setInterceptTouch(true)
        binding.rateItem.tvContent.setUseNormalText(true)
        binding.rateItem.costBtn.addTextChangedListener(rateWatcher)

        binding.termContainerLayout.setOnClickListener(mOnClickListener)

        binding.dateSwitcher.setOnSwitcherListener { newValue -> onTermUnitSwitched(newValue) }

        binding.productNameEditText.setOnTouchListener(mTouchListener)
        binding.closeProductNameItemIcon.setOnClickListener(mOnClickListener)
        binding.accountItem.setOnClickListener(mOnClickListener)
        binding.maturityItem.setOnClickListener(mOnClickListener)

        binding.memoEditText.setOnTouchListener(mTouchListener)
        binding.closeMemoItemIcon.setOnClickListener(mOnClickListener)

        binding.productNameItemTabLayout.setOnClickListener(mOnClickListener)
        binding.memoItemTabLayout.setOnClickListener(mOnClickListener)
        binding.cashBackItemTabLayout.setOnClickListener(mOnClickListener)
        binding.closeCashBackItemIcon.setOnClickListener(mOnClickListener)
        binding.cashBackContainerLayout.setOnClickListener(mOnClickListener)
        binding.cashBackButton.addTextChangedListener(cashBackWatcher)
        binding.cashInItemTabLayout.setOnClickListener(mOnClickListener)
        binding.closeCashInItemIcon.setOnClickListener(mOnClickListener)
        binding.cashInContainerLayout.setOnClickListener(mOnClickListener)
        binding.cashInButton.addTextChangedListener(cashInWatcher)
        binding.rateHikeItemTabLayout.setOnClickListener(mOnClickListener)
        binding.closeRateHikeItemIcon.setOnClickListener(mOnClickListener)
        binding.rateHikeContainerLayout.setOnClickListener(mOnClickListener)
        binding.rateHikeButton.addTextChangedListener(rateHikeWatcher)

        binding.saveButton.setOnClickListener(mOnClickListener)
        binding.saveAndNewButton.setOnClickListener(mOnClickListener)
        binding.addTransItemIcon.setOnClickListener(mOnClickListener)
        binding.panelLayout.tabOkButton.setOnClickListener(mOnClickListener)
    }

    @Suppress("DEPRECATION")
    private fun handleTouchEvent(view: View, motionEvent: MotionEvent): Boolean {
        // On finger up, tapping product name or memo hides any keyboard, switches focus (closing
        // an open panel), highlights the row and sets its focus flag. setMemoPanelVisible reads
        // mFocusViewId, so for memo it acts only if the memo already held focus before this touch.
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            val viewId = view.id
            when (viewId) {
                R.id.product_name_et -> {
                    hideKeyboard()
                    setFocusViewId(R.id.product_name_et)
                    highlightField(R.id.product_name_et)
                    mIsProdGetFocus = true
                    mIsMemoGetFocus = false
                }
                R.id.memo_et -> {
                    setMemoPanelVisible(true)
                    hideKeyboard()
                    setFocusViewId(R.id.memo_et)
                    highlightField(R.id.memo_et)
                    mIsMemoGetFocus = true
                    mIsProdGetFocus = false
                }
            }
        }

        // Returning false leaves the touch to the EditText, which then takes focus and may show
        // the keyboard.
        return false
    }

    private fun handleClickEvent(view: View) {
        val currViewId = view.id

        // Any click other than on the memo first runs the hide path of setMemoPanelVisible, which
        // brings the hint back if a focused memo holds only whitespace.
        if (currViewId != R.id.memo_et) {
            setMemoPanelVisible(false)
        }

        when (currViewId) {
            R.id.amount_ati -> { //投资金额
                onViewSelected(binding.amountItem)
            }
            R.id.rate_container_ati ->{
                onViewSelected(binding.rateItem)
            }
            R.id.term_container_ly ->{
                onViewSelected(binding.termText)
            }
            R.id.maturity_ati ->{
                onMaturitySelected(currViewId)
            }
            R.id.cash_back_container_ly ->{
                onViewSelected(binding.cashBackButton)
            }
            R.id.cash_in_container_ly ->{
                onViewSelected(binding.cashInButton)
            }
            R.id.rate_hike_container_ly ->{
                onViewSelected(binding.rateHikeButton)
            }
            R.id.account_ati -> { //账户
                onAccountSelected(currViewId)
            }
            R.id.voice_input_iv //语音输入
            -> {
                hideKeyboard()
                startVoiceInput()
            }
            R.id.close_memo_item_iv //关闭备注
            -> switchPanelFrom(
                binding.memoContainerLayout,
                binding.memoItemTabLayout,
                binding.memoItemTabText
            )
            R.id.add_product_name_item_tab_ly //投资名称
            -> switchPanelTo(
                binding.productNameContainerLayout,
                binding.productNameItemTabLayout,
                binding.productNameItemTabText
            )
            R.id.close_product_name_item_iv //关闭投资名称
            -> switchPanelFrom(
                binding.productNameContainerLayout,
                binding.productNameItemTabLayout,
                binding.productNameItemTabText
            )
            R.id.add_memo_item_tab_ly //备注
            -> switchPanelTo(
                binding.memoContainerLayout,
                binding.memoItemTabLayout,
                binding.memoItemTabText
            )
            R.id.add_cash_back_item_tab_ly //返现金额
            -> switchPanelTo(
                binding.cashBackContainerLayout,
                binding.cashBackItemTabLayout,
                binding.cashBackItemTabText
            )
            R.id.close_cash_back_item_iv //关闭返现金额
            -> switchPanelFrom(
                binding.cashBackContainerLayout,
                binding.cashBackItemTabLayout,
                binding.cashBackItemTabText
            )
            R.id.add_cash_in_item_tab_ly //入账金额
            -> switchPanelTo(
                binding.cashInContainerLayout,
                binding.cashInItemTabLayout,
                binding.cashInItemTabText
            )
            R.id.close_cash_in_item_iv //关闭入账金额
            -> switchPanelFrom(
                binding.cashInContainerLayout,
                binding.cashInItemTabLayout,
                binding.cashInItemTabText
            )
            R.id.add_rate_hike_item_tab_ly //加息
            -> switchPanelTo(
                binding.rateHikeContainerLayout,
                binding.rateHikeItemTabLayout,
                binding.rateHikeItemTabText
            )
            R.id.close_rate_hike_item_iv //关闭加息
            -> switchPanelFrom(
                binding.rateHikeContainerLayout,
                binding.rateHikeItemTabLayout,
                binding.rateHikeItemTabText
            )
            R.id.tab_ok_btn //tab点击完成（键盘收起）按钮
            -> hidePanel(currViewId)
            R.id.save_btn //底部保存
            -> {
                if (this.isNewRecord) {
                    if (this.isFixedTerm) {
                        EventTracker6.logClick("添加互联网理财（定期）_底部保存")
                    } else if (this.isFloatingProduct) {
                        EventTracker6.logClick("添加互联网理财（活期）_底部保存")
                    }
                }
                saveRecordWithCheck(false)
            }
            R.id.iv_add_trans_panel_edit -> { //记一笔编辑
                // Only the account row leads on, by opening account creation with request code 1.
                // From any other focused row the tap does nothing.
                mLastClickViewId = mFocusViewId
                if (mLastClickViewId == R.id.account_ati) {
                    startActivityForResult(TransActivityNavHelper.createAccountIntent(mContext), 1)
                }
            }
            R.id.save_and_new_btn //继续投资
            -> {
                if (this.isNewRecord) {
                    if (this.isFixedTerm) {
                        EventTracker6.logClick("添加互联网理财（定期）_再记一笔")
                    } else if (this.isFloatingProduct) {
                        EventTracker6.logClick("添加互联网理财（活期）_再记一笔")
                    }
                }
                // For new records this saves and continues with a fresh entry; in edit mode the
                // same button asks to delete the record.
                if (isNewRecord) {
                    saveRecordWithCheck(true)
                } else {
                    confirmDelete()
                }
            }
        }
    }

    fun hideKeyboard() {
        // Hides the keyboard only when it belongs to the memo or the product name, and then clears
        // the current row's highlight. Otherwise nothing is touched.
        val inputMethod = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethod.isActive(binding.memoEditText)) {
            inputMethod.hideSoftInputFromWindow(binding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            clearHighlight()
        } else if (inputMethod.isActive(binding.productNameEditText)) {
            inputMethod.hideSoftInputFromWindow(binding.productNameEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            clearHighlight()
        }
    }

    //fragment 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are parsed before any view exists, so mType and recordId are ready by the time
        // onActivityCreated loads the record.
        parseArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = P2pTradeBuyFragmentV12Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * An expand ends with ellipsis and clicks restored; a cancelled expand does the same and also
     * forces the button visible. A collapse ends with the button invisible, and a cancelled
     * collapse changes nothing. animateWidth stops earlier runs with end(), so the end branch is
     * the one that normally runs.
     */
    private class EllipsizeAnimatorListener(
        private val titleView: TextView,
        private val isExpand: Boolean, private val buttonView: LinearLayout
    ) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationCancel(animator: Animator) {
            if (isExpand) {
                buttonView.visibility = View.VISIBLE
                titleView.ellipsize = TextUtils.TruncateAt.END
                buttonView.isClickable = true
            }
        }

        override fun onAnimationEnd(animator: Animator) {
            if (!isExpand) {
                buttonView.visibility = View.INVISIBLE
            } else {
                titleView.ellipsize = TextUtils.TruncateAt.END
                buttonView.isClickable = true
            }
        }
    }

    /**
     * Sets GONE on both end and cancel, so a collapsed row never stays visible at zero height.
     */
    private class HideLayoutAnimatorListener(private val panel: LinearLayout) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {
            panel.visibility = View.GONE
        }

        override fun onAnimationEnd(animator: Animator) {
            panel.visibility = View.GONE
        }
    }

    /**
     * Pins the height to the measured value on both end and cancel. A run cut short with end()
     * therefore jumps straight to full height.
     */
    private class LayoutHeightAnimatorListener internal constructor(
        private val lp: LinearLayout.LayoutParams,
        private val measuredHeight: Int,
        private val panel: LinearLayout
    ) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationCancel(animator: Animator) {
            lp.height = measuredHeight
            panel.layoutParams = lp
        }

        override fun onAnimationEnd(animator: Animator) {
            lp.height = measuredHeight
            panel.layoutParams = lp
        }
    }
}
