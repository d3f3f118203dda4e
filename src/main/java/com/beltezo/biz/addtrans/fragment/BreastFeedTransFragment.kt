/*
 * Drives a tab screen for adding or editing a breast-feeding record: the user picks a feed action,
 * a duration or a bottle amount, a time and a memo, then saves through BreastFeedTransVM. Taps on
 * the row items go through onClick, which collapses the previously selected item's panel and opens
 * the new one. That panel is either a cached wheel (action, duration or date picker) in the shared
 * panel container, or the digit panel driven by the view model's selectedIndex. LiveData observers
 * registered in onActivityCreated push view-model changes back into row labels, dialogs and
 * toasts. The host is told about panel, keyboard, save and navigation state through PanelListener,
 * which must be passed to setCallback before onActivityCreated for the ready notification to reach
 * it.
 */
package com.beltezo.biz.addtrans.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.beltezo.api.FeedTransBean
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.viewmodel.BreastFeedTransVM
import com.beltezo.book.db.model.FeedActionVo
import com.beltezo.book.db.model.FeedDurationVo
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTransBreastFeedFragmentBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.NewDigitInputPanelV12
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.AccountBookManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.DatePartsUtils
import unnamed.EventTracker6
import com.beltezo.biz.addtrans.adapter.FeedActionWheelViewAdapter
import com.beltezo.biz.addtrans.adapter.FeedDurationWheelViewAdapter
import unnamed.ProgressDialog2
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.ToastUtils
import java.text.DecimalFormat

/**
 * 喂奶记录添加/编辑 Fragment
 *
 */
class BreastFeedTransFragment : BaseAddTransTabFragment(), View.OnClickListener {

    companion object

    /**
     * Fragment-scoped view model, created on first access and kept across configuration changes by
     * ViewModelProvider; every getFeedViewModel() call returns this same instance.
     */
    private val viewModel: BreastFeedTransVM by lazy {
        ViewModelProvider(this).get(BreastFeedTransVM::class.java)
    }
    /**
     * Slide-up animation for the digit panel layout, loaded lazily so mContext is only read after
     * attachment; the wheel panel uses the separate mAnim loaded in setupViews.
     */
    private val slideUpAnim: Animation by lazy {
        AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)
    }

    /**
     * Assigned in onCreateView; any method touching binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AddTransBreastFeedFragmentBinding
    /**
     * Updated only by onVisibilityChanged; together with a null transBean it makes the dialog,
     * progress and upload handlers return early while this tab is not shown.
     */
    private var isFragmentVisibleToUser = false
    // 时间选择器
    private var mDatePicker: WheelDatePickerV12? = null
    // 用于格式化数字
    private val mDf: DecimalFormat = DecimalFormat("###,###")
    /**
     * Set by saveTrans and read by onReceive2: true keeps the screen open and clears the form
     * after a save event, false finishes the activity.
     */
    private var isSaveAndNew = false
    /**
     * Written by saveTrans and resetSavedState but not read anywhere else in this class.
     */
    private var isSaveFinish = false
    /**
     * True while a wheel panel or the digit panel is open; onClick uses it so that tapping the
     * already selected item closes its panel instead of reopening it.
     */
    private var mIsShown = false
    // 底部功能键盘视图中选中的选项
    private var mSelectedItemId: Int = -1
    /**
     * Fetched in onActivityCreated; hideKeyboard dereferences it with !!, so keyboard handling
     * must not run before that.
     */
    private var mInputMethodManager: InputMethodManager? = null
    /**
     * Slide-up animation played on the wheel container each time showWheelPanel opens it.
     */
    private var mAnim: Animation? = null

    /**
     * Full-size params used when adding any wheel to panelWheelContainer; initialised in
     * setupViews, so the ensure*Wheel methods depend on setupViews having run.
     */
    private lateinit var mWheelViewLp: LinearLayout.LayoutParams

    // 奶体转盘布局文件
    private var mCategoryWheelLayout: LinearLayout? = null
    /**
     * Wheel inside mCategoryWheelLayout, created in ensureCategoryWheel; its scroll listener feeds
     * onCategoryScrolled.
     */
    private var mCategoryWheelView: WheelViewV12? = null
    /**
     * Adapter holding the action list; built in setupViews and filled when the category wheel is
     * created.
     */
    private var mActionAdapter: FeedActionWheelViewAdapter? = null

    /**
     * Last index reported by the action wheel; a scroll callback with the same index is ignored,
     * so selectedAction is not rewritten needlessly.
     */
    private var mCurrentActionIndex: Int = 0

    // 时长转盘布局文件
    private var mDurationWheelLayout: LinearLayout? = null
    /**
     * Wheel inside mDurationWheelLayout, created in ensureDurationWheel; scrolling it feeds
     * onDurationScrolled.
     */
    private var mDurationWheelView: WheelViewV12? = null
    /**
     * Adapter holding the duration list; built in setupViews and filled when the duration wheel is
     * created.
     */
    private var mDurationAdapter: FeedDurationWheelViewAdapter? = null
    // 记录时长
    private var mCurrentDurationIndex: Int = 0

    /**
     * Last memo text pushed out; the TextWatcher compares against it so that only real changes
     * reach the listener and the view model.
     */
    private var mMemo: String? = null
    // 备注框行数
    private var mLineNum: Int = 0
    // 记账通道的代理对象
    private var mChannelListener: PanelListener? = null

    /**
     * Currently shown progress dialog, replaced on each new message and dismissed when a message
     * or upload result arrives.
     */
    private var mLoadingDialog: ProgressDialog2? = null
    // 用于缓存弹出的转盘
    private val mWheelViewMap = SparseArray<View>(10)

    private fun getFeedViewModel(): BreastFeedTransVM {
        return viewModel
    }

    private fun getSlideUpAnimation(): Animation {
        return slideUpAnim
    }

    /**
     * Called by the date picker on every wheel change; the picked fields are merged into the
     * current record time, or into now when none is set, and writing recordTime makes
     * onTimeChanged refresh the time row.
     */
    private fun onDateTimeChanged(datePicker: WheelDatePickerV12, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int) {
        val date = getFeedViewModel().recordTime.value
        val timestamp = DatePartsUtils.applyDateFields(date ?: System.currentTimeMillis(), year, month, day, hour, minute, second, millisecond)
        getFeedViewModel().recordTime.value = timestamp
    }

    /**
     * The argument is not read; the default comes from the view model's actionList. With no action
     * selected, the first list entry is chosen; with an empty or null list, a no-action
     * placeholder is stored so selectedAction is never left null.
     */
    private fun onActionListLoaded(feedActionVos: List<FeedActionVo>) {
        if (getFeedViewModel().selectedAction.value == null) {
            val value = getFeedViewModel().actionList.value
            if (value != null && value.isNotEmpty()) {
                getFeedViewModel().selectedAction.value = value[0]
            }
        }
        if (getFeedViewModel().selectedAction.value == null) {
            getFeedViewModel().selectedAction.value = FeedActionVo.createNoAction()
        }
        refreshTotal()
    }

    /**
     * Reacts to selectedIndex: 0 hides the digit panel and tells the host everything is hidden; 1
     * opens the digit keypad with its slide-up animation and hides the date tabs and OK button; 2
     * opens the panel with date tabs and OK button instead of the keypad, choosing tab 0 or 1 from
     * the saved time preference. Any other value, including null, changes nothing.
     */
    private fun onPanelStateChanged(integer: Int?) {
        when {
            integer == null || integer != 0 -> when {
                integer == null || integer != 1 -> if (integer != null && integer == 2) {
                    // Hidden first so that making it visible again below restarts the slide-up
                    // animation from a gone state.
                    binding.digitPanelLayout.visibility = View.GONE
                    binding.feedTotalItem.isSelected = false

                    binding.feedTotalItem.isSelected = true

                    if (AppPreferences.isTransTimeEnabled()) {
                        binding.dateTabLayout.selectTab(0)
                    } else {
                        binding.dateTabLayout.selectTab(1)
                    }
                    binding.digitTabOkButton.visibility = View.VISIBLE
                    binding.dateTabLayout.visibility = View.VISIBLE
                    binding.digitPanel.visibility = View.GONE
                    binding.digitPanelLayout.visibility = View.VISIBLE
                    binding.digitPanelLayout.startAnimation(getSlideUpAnimation())

                }
                else -> {
                    // Digit keypad branch (state 1): the host is told to hide its own panel before
                    // the keypad slides up.
                    binding.digitPanelLayout.visibility = View.GONE
                    binding.feedTotalItem.isSelected = false
                    notifyPanelHidden()
                    binding.feedTotalItem.isSelected = true
                    binding.digitTabOkButton.visibility = View.GONE
                    binding.dateTabLayout.visibility = View.GONE
                    binding.digitPanel.visibility = View.VISIBLE
                    binding.digitPanelLayout.visibility = View.VISIBLE
                    binding.digitPanelLayout.startAnimation(getSlideUpAnimation())
                }
            }
            else -> {
                // State 0: keypad closed and total row deselected.
                binding.digitPanelLayout.visibility = View.GONE
                binding.feedTotalItem.isSelected = false
                notifyAllHidden()
            }
        }
    }

    /**
     * Shows the chosen action's name and switches the form: the one action whose name equals the
     * literal below records an amount, so the total row replaces the duration row; every other
     * action records a duration.
     */
    private fun onFeedActionChanged(action: FeedActionVo) {
        binding.feedActionItem.setContent(action.name)
        if (action.name == "瓶装母乳") {
            binding.feedDurationItem.visibility = View.GONE
            binding.feedTotalItem.visibility = View.VISIBLE
        } else {
            binding.feedDurationItem.visibility = View.VISIBLE
            binding.feedTotalItem.visibility = View.GONE
        }
    }

    /**
     * With no duration chosen yet, takes the list entry at the view model's durationIndex, which
     * must be inside the list; with an empty list, a no-action placeholder is stored.
     */
    private fun onDurationListLoaded(feedDurationVos: List<FeedDurationVo>) {
        if (getFeedViewModel().selectedDuration.value == null) {
            if (feedDurationVos.isNotEmpty()) {
                getFeedViewModel().selectedDuration.value = feedDurationVos[getFeedViewModel().durationIndex]
            }
        }
        if (getFeedViewModel().selectedDuration.value == null) {
            getFeedViewModel().selectedDuration.value = FeedDurationVo.createNoAction()
        }
        refreshTotal()
    }

    private fun onFeedDurationChanged(duration: FeedDurationVo) {
        binding.feedDurationItem.setContent(duration.name)
    }

    /**
     * DecimalFormat "###,###" drops the fraction and groups thousands before the fixed suffix is
     * added: 1234.0f gives "1,234.0ml", and 12.5f rounds half-even to "12.0ml".
     */
    private fun onAmountChanged(float: Float?) {
        val formatAmount = mDf.format(float)
        binding.feedTotalItem.setContent(formatAmount + ".0ml")
    }

    /**
     * Maps validationError codes to dialogs: 1 asks the user to log in, 2 reports that the offline
     * book cannot hold feed records, 3 asks for baby data first. Each case re-enables the host's
     * save and navigation buttons and writes 0 back, so the same code is not shown again when the
     * observer re-fires. A value of 0 or null does nothing.
     */
    private fun onSaveErrorChanged(integer: Int?) {
        if (!isFragmentVisibleToUser && getFeedViewModel().transBean == null) {
            return
        }

        when {
            integer == null || integer != 1 -> when {
                integer == null || integer != 2 -> if (integer != null && integer == 3) {
                    setNavigationEnabled(true)
                    setSaveEnabled(true)
                    TextContentDialog.Builder(mContext)
                            .setTitle("提示")
                            .setContent("请先填写宝宝资料哦~")
                            .setCancelable(false)
                            .setPositiveButton("确定") { dialog, which ->
                                navigateToBabyData(dialog, which)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    getFeedViewModel().validationError.value = 0
                }
                else -> {
                    setNavigationEnabled(true)
                    setSaveEnabled(true)
                    TextContentDialog.Builder(mContext)
                            .setTitle("提示")
                            .setContent("离线账本不能记哺乳")
                            .setCancelable(false)
                            .setPositiveButton("确定", null)
                            .show()
                    getFeedViewModel().validationError.value = 0
                }
            }
            else -> {
                setNavigationEnabled(true)
                setSaveEnabled(true)
                TextContentDialog.Builder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录随手记")
                        .setCancelable(false)
                        .setPositiveButton("登录") { dialog, which ->
                            navigateToLogin(dialog, which)
                        }
                        .setNegativeButton("取消", null)
                        .show()
                getFeedViewModel().validationError.value = 0
            }
        }
    }

    private fun navigateToLogin(dialog: DialogInterface, which: Int) {
        ActivityNavHelper.openLogin(mContext)
    }

    /**
     * Widens the memo field's touch area to the parent's left edge: touches anywhere left of the
     * field in the parent are delegated to it. It is posted from setupViews because getHitRect
     * returns an empty rect before layout.
     */
    private fun expandMemoTouchArea() {
        val memoBounds = Rect()
        binding.memoBinding.memoEditText.getHitRect(memoBounds)
        memoBounds.left = 0
        val touchDelegate = TouchDelegate(memoBounds, binding.memoBinding.memoEditText)
        val parent = binding.memoBinding.memoEditText.parent as View
        parent.touchDelegate = touchDelegate
    }

    private fun navigateToBabyData(dialog: DialogInterface, which: Int) {
        MRouter.get().build("/baby/baby_data").navigation(this@BreastFeedTransFragment.mContext)
    }

    /**
     * Receives input from the digit keypad used for the bottle amount.
     */
    private val amountInputCallbacks = object : NewDigitInputPanelV12.DigitPanelListener {

        // Finishing input sets selectedIndex to 0, which closes the keypad through
        // onPanelStateChanged.
        override fun onFinish(resultOfDigiPanel: String?) {
            getFeedViewModel().selectedIndex.value = 0
        }

        // Each keypad change is parsed as a float and stored in recordValue, which updates the
        // total row. A negative result clears the keypad and stores 0; text that does not parse is
        // logged and leaves recordValue unchanged.
        override fun onResultChanged(resultOfDigiPanel: String?) {
            if (resultOfDigiPanel != null) {
                try {
                    var amount = resultOfDigiPanel.toFloat()
                    if (amount < 0) {
                        ToastUtils.show("数量必须大于0")
                        binding.digitPanel.clearAll()
                        amount = 0f
                    }
                    getFeedViewModel().recordValue.value = amount
                } catch (e: NumberFormatException) {
                    LogHelper.logDetailed("记一笔", "trans", "BreastFeedTransFragment", e.message)
                }
            }
        }

        override fun showMessage(text: CharSequence?) {
        }

        override fun onCalculatingChanged(calculating: Boolean) {
        }

        override fun onTabChanged(group: RadioGroup?, checkedId: Int, index: Int) {
        }
    }

    /**
     * Tapping the shadow behind the panels closes the keypad (state 0) and the wheel panel.
     */
    private fun onResetClick(view: View) {
        getFeedViewModel().selectedIndex.value = 0
        hideWheelPanels()
    }

    /**
     * A new message always dismisses the previous dialog first; a null or empty message only
     * dismisses it, while any other text opens a new progress dialog.
     */
    private fun onProgressMessage(msg: String?) {
        if (!isFragmentVisibleToUser && getFeedViewModel().transBean == null) {
            return
        }
        if (mLoadingDialog != null) {
            mLoadingDialog?.dismiss()
        }
        if (msg == null || msg.isEmpty()) {
            return
        }
        mLoadingDialog = ProgressDialog2.createWithMessage(mContext, msg)
    }

    /**
     * Save and navigation are re-enabled before the visibility check, so the host buttons recover
     * even when this tab is hidden; the dialog and toast are skipped in that case.
     */
    private fun onUploadResult(errorMessage: String?) {
        setNavigationEnabled(true)
        setSaveEnabled(true)
        if (!isFragmentVisibleToUser && getFeedViewModel().transBean == null) {
            return
        }
        if (mLoadingDialog != null) {
            mLoadingDialog?.dismiss()
        }
        ToastUtils.show(errorMessage)
    }

    /**
     * Maps the action wheel index straight into actionList; the selectedAction observer then
     * updates the label and the duration/total rows.
     */
    private fun onCategoryScrolled(view: WheelView, oldIndex: Int, newIndex: Int) {
        if (mCurrentActionIndex != newIndex) {
            mCurrentActionIndex = newIndex
            val currentActionList = getFeedViewModel().actionList.value
            getFeedViewModel().selectedAction.value = currentActionList?.get(mCurrentActionIndex)
        }
    }

    /**
     * Same as onCategoryScrolled for the duration wheel: an index change picks the matching
     * durationList entry.
     */
    private fun onDurationScrolled(view: WheelView, oldIndex: Int, newIndex: Int) {
        if (mCurrentDurationIndex != newIndex) {
            mCurrentDurationIndex = newIndex
            val currentDurationList = getFeedViewModel().durationList.value
            getFeedViewModel().selectedDuration.value = currentDurationList?.get(mCurrentDurationIndex)
        }
    }

    /**
     * Long or short date format follows the saved time preference; the timestamp must be non-null
     * or the !! throws.
     */
    private fun onTimeChanged(timestamp: Long?) {
        if (AppPreferences.isTransTimeEnabled()) {
            binding.feedTimeItem.setContent(TimeUtil.formatLongDate(timestamp!!))
        } else {
            binding.feedTimeItem.setContent(TimeUtil.formatShortDate(timestamp!!))
        }
    }

    /**
     * Tab 0 means date plus time, tab 1 date only. recordTime is re-posted with its own value so
     * the time row is reformatted; because postValue delivers later on the main thread, the
     * observer already sees the new preference saved on the next line, which setValue would not
     * guarantee.
     */
    private fun setDateMode(isInTime: Boolean) {
        if (isInTime) {
            binding.panelBinding.dateTabLayout.selectTab(0)
            getFeedViewModel().recordTime.postValue(getFeedViewModel().recordTime.value)
            AppPreferences.setTransTimeEnabled(true)
        } else {
            binding.panelBinding.dateTabLayout.selectTab(1)
            getFeedViewModel().recordTime.postValue(getFeedViewModel().recordTime.value)
            AppPreferences.setTransTimeEnabled(false)
        }
        mDatePicker?.setTimeVisible(isInTime)
    }

    private val dateTimeListener = WheelDatePickerV12.DateChangedListener {
        datePicker, year, month, day, hour, minute, second, millisecond -> onDateTimeChanged(datePicker, year, month, day, hour, minute, second, millisecond)
    }

    /**
     * Closes the shared wheel container; the individual wheel inside it keeps its own visibility
     * until its hide method resets it.
     */
    private fun hideWheelPanels() {
        binding.panelBinding.panelControlLayout.visibility = View.GONE
        binding.panelBinding.containerFrame.visibility = View.GONE
        mIsShown = false
    }

    /**
     * Opens the shared container with its animation. The date tab strip shows only for the time
     * row; every other row gets the plain tab layout.
     */
    private fun showWheelPanel() {
        binding.panelBinding.panelControlLayout.visibility = View.VISIBLE
        binding.panelBinding.containerFrame.visibility = View.VISIBLE
        binding.panelBinding.containerFrame.startAnimation(mAnim)
        mIsShown = true
        if (mSelectedItemId == R.id.feed_time_item) {
            binding.panelBinding.dateTabLayout.visibility = View.VISIBLE
            binding.panelBinding.tabLayoutBinding.root.visibility = View.GONE
        } else {
            binding.panelBinding.dateTabLayout.visibility = View.GONE
            binding.panelBinding.tabLayoutBinding.root.visibility = View.VISIBLE
        }
    }

    /**
     * Requires ensureTimeWheel to have run first, since mDatePicker is dereferenced with !!.
     */
    private fun showTimePanel() {
        showWheelPanel()
        mDatePicker!!.visibility = View.VISIBLE
        selectItem(binding.feedTimeItem)
    }

    private fun hideTimePanel() {
        hideWheelPanels()
        mDatePicker!!.visibility = View.GONE
        deselectItem(binding.feedTimeItem)
    }

    /**
     * The row is selected before showWheelPanel so the highlight appears together with the panel.
     */
    private fun showCategoryPanel() {
        mCategoryWheelLayout?.visibility = View.VISIBLE
        selectItem(binding.feedActionItem)
        showWheelPanel()
    }

    private fun hideCategoryPanel() {
        hideWheelPanels()
        mCategoryWheelLayout?.visibility = View.GONE
        deselectItem(binding.feedActionItem)
    }

    private fun showDurationPanel() {
        mDurationWheelLayout?.visibility = View.VISIBLE
        selectItem(binding.feedDurationItem)
        showWheelPanel()
    }

    private fun hideDurationPanel() {
        hideWheelPanels()
        mDurationWheelLayout?.visibility = View.GONE
        deselectItem(binding.feedDurationItem)
    }

    /**
     * Clearing the text fires the memo TextWatcher, which pushes an empty memo to the listener and
     * the view model before resetForm resets the rest of the form.
     */
    private fun clearMemo() {
        binding.memoBinding.memoEditText.setText("")
        binding.memoBinding.memoEditText.hint = getString(R.string.symbol_colon)
        getFeedViewModel().resetForm()
    }

    /**
     * For the memo container, deselecting also hides the cursor; selectItem below does the
     * reverse.
     */
    private fun deselectItem(selectedView: View?) {
        if (selectedView != null) {
            selectedView.isSelected = false
            if (selectedView.id == R.id.memo_ly) {
                binding.memoBinding.memoEditText.isCursorVisible = false
            }
        }
    }

    private fun selectItem(selectedView: View?) {
        if (selectedView != null) {
            selectedView.isSelected = true
            if (selectedView.id == R.id.memo_ly) {
                binding.memoBinding.memoEditText.isCursorVisible = true
            }
        }
    }

    /**
     * Marks the save as finished and turns off save-and-new, then resets the form in the view
     * model.
     */
    fun resetSavedState() {
        isSaveFinish = true
        isSaveAndNew = false
        getFeedViewModel().resetForm()
    }

    private fun onFirstCreated() {
    }

    private fun refreshTotal() {
    }

    /**
     * Sends the memo to the host listener and, when the base class provides a view model, also
     * writes it into that view model's getErrorMessage LiveData.
     */
    private fun notifyMemoChanged(memo: String) {
        mChannelListener?.onMemoChanged(memo)
        if (super.getViewModel() != null) {
            val xBookViewModel = super.getViewModel()
            xBookViewModel!!.getErrorMessage().value = memo
        }
    }

    /**
     * Handles the events listed in getSupportedKeys. After an add, save-and-new re-enables the
     * host buttons and clears the form; otherwise the activity finishes. Update and delete do the
     * same without re-enabling the buttons.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "breast_feed_trans_add" -> {
                if (isSaveAndNew) {
                    setNavigationEnabled(true)
                    setSaveEnabled(true)
                    clearMemo()
                } else {
                    activity?.finish()
                }
            }
            "breast_feed_trans_update", "breast_feed_trans_delete" -> {
                if (isSaveAndNew) {
                    clearMemo()
                } else {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Returns the line of the cursor, or 0 when the field has not been laid out yet or has no
     * selection.
     */
    private fun getCurrentLine(editText: EditText): Int {
        val cursorPos = Selection.getSelectionStart(editText.text)
        val layout = editText.layout
        return if (layout != null && cursorPos != -1) {
            layout.getLineForOffset(cursorPos)
        } else 0
    }

    /**
     * Public so the host can scroll this tab's content; the memo watcher uses it too.
     */
    fun scrollContentBy(x: Int, y: Int) {
        binding.scrollView.smoothScrollBy(x, y)
    }

    /**
     * Must be called before onActivityCreated, or notifyListenerReady finds no listener and the
     * host misses the ready call.
     */
    fun setCallback(listener: PanelListener) {
        mChannelListener = listener
    }

    private fun getScreenY(targetView: View): Int {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * All rows, save buttons and the panel OK button share onClick; the memo also gets a
     * TextWatcher.
     */
    private fun bindListeners() {
        binding.feedActionItem.setOnClickListener(this)
        binding.feedDurationItem.setOnClickListener(this)
        binding.feedTotalItem.setOnClickListener(this)
        binding.feedTimeItem.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.saveNewButton.setOnClickListener(this)
        binding.panelBinding.tabOkButton.setOnClickListener(this)
        binding.memoBinding.memoEditText.setOnClickListener(this)
        binding.memoBinding.memoEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val memo = editable.toString()
                if (memo != mMemo) {
                    mMemo = memo
                    notifyMemoChanged(memo)
                    getFeedViewModel().description.value = memo
                }
                val line = getCurrentLine(binding.memoBinding.memoEditText)
                if (mLineNum != line) {
                    if (line > mLineNum) {
                        val diff = line - mLineNum
                        scrollContentBy(0, diff * binding.memoBinding.memoEditText.lineHeight)
                    }
                    mLineNum = line
                }
            }
        })
    }

    /**
     * When gaining focus the cursor moves to the end, the hint is cleared, and the page scrolls so
     * the memo reaches the top of the scroll view. When losing focus the page scrolls back to the
     * top and the hint returns if the trimmed text is empty.
     */
    fun onMemoFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            EventTracker6.logClick("记一笔_成长_说说")
            binding.memoBinding.memoEditText.setSelection(binding.memoBinding.memoEditText.text.length)
            binding.memoBinding.memoEditText.hint = ""
            binding.memoBinding.memoEditText.isCursorVisible = true
            binding.memoBinding.containerLayout.isSelected = true
            //计算 mMemoEt 上面的高度，取得合适的 scrollBy 距离
            val scrollerScreenY = getScreenY(binding.scrollView)
            val memoEtScreenY = getScreenY(binding.memoBinding.memoEditText)
            mLineNum = getCurrentLine(binding.memoBinding.memoEditText)
            val diffY = memoEtScreenY - scrollerScreenY + mLineNum * binding.memoBinding.memoEditText.lineHeight
            binding.scrollView.smoothScrollBy(0, diffY)
        } else {
            binding.scrollView.smoothScrollTo(0, 0)
            binding.memoBinding.memoEditText.isCursorVisible = false
            binding.memoBinding.containerLayout.isSelected = false
            val currentMemo = binding.memoBinding.memoEditText.text.toString().trim()
            if (TextUtils.isEmpty(currentMemo)) {
                binding.memoBinding.memoEditText.hint = getString(R.string.symbol_colon)
            }
        }
    }

    /**
     * Despite its name, this closes the panel belonging to resId: a wheel row's panel is hidden
     * (the wheel is created first so the !! and view calls have a target), and the total row sets
     * state 0 to close the keypad. The host is always told to hide everything first.
     */
    private fun showPanelForItem(resId: Int) {
        notifyAllHidden()
        if (resId == R.id.feed_action_item) {
            val currentActionList = getFeedViewModel().actionList.value
            if (currentActionList != null && currentActionList.isNotEmpty()) {
                ensureCategoryWheel()
                hideCategoryPanel()
            }
        } else if (resId == R.id.feed_duration_item) {
            val currentDurationList = getFeedViewModel().durationList.value
            if (currentDurationList != null && currentDurationList.isNotEmpty()) {
                ensureDurationWheel()
                hideDurationPanel()
            }

        } else if (resId == R.id.feed_total_item) {
            getFeedViewModel().selectedIndex.value = 0
            hideWheelPanels()
        } else if (resId == R.id.feed_time_item) {
            ensureTimeWheel()

            hideTimePanel()
        }
    }

    /**
     * When a jump is requested while the cost button is selected, nothing happens; otherwise the
     * selected item's panel is closed.
     */
    fun onPanelRequested(isNeedJump: Boolean) {
        if (isNeedJump && mSelectedItemId == R.id.cost_btn) {} else {
            showPanelForItem(mSelectedItemId)
        }
    }

    private fun hideKeyboard() {
        if (mInputMethodManager!!.isActive(binding.memoBinding.memoEditText)) {
            mInputMethodManager!!.hideSoftInputFromWindow(binding.memoBinding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Opens the panel for resId. The action and duration rows do nothing when their list is empty
     * or not loaded yet. The total row opens the keypad by setting state 1. Any non-returning path
     * ends by telling the host to hide its own panel.
     */
    private fun onItemSelected(resId: Int) {
        if (resId == R.id.feed_action_item) {
            val currentActionList = getFeedViewModel().actionList.value
            if (currentActionList == null || currentActionList.isEmpty()) {
                return
            }
            ensureCategoryWheel()
            showCategoryPanel()
        } else if (resId == R.id.feed_duration_item) {
            val currentDurationList = getFeedViewModel().durationList.value
            if (currentDurationList == null || currentDurationList.isEmpty()) {
                return
            }
            ensureDurationWheel()
            showDurationPanel()
        } else if (resId == R.id.feed_total_item) {

            getFeedViewModel().selectedIndex.value = 1
            mIsShown = true
        } else if (resId == R.id.feed_time_item) {
            ensureTimeWheel()
            showTimePanel()
        }
        notifyPanelHidden()
    }

    /**
     * Reads the "edit_data" Parcelable from the arguments; bindRecord receives null when adding a
     * new record. An existing description is copied into the memo field, which also fires the
     * TextWatcher.
     */
    private fun loadEditData() {
        val bundle = arguments
        val bean = bundle?.getParcelable<FeedTransBean>("edit_data")
        getFeedViewModel().bindRecord(bean)
        if (getFeedViewModel().description.value?.isNotEmpty()!!) {
            binding.memoBinding.memoEditText.setText(getFeedViewModel().description.value)
        }
    }

    private fun observeActionList() {
        getFeedViewModel().actions.observe(viewLifecycleOwner) { onActionListLoaded(it) }
    }

    /**
     * Voice input needs the network: without it a toast is shown and no permission is requested.
     * Otherwise RECORD_AUDIO is requested with an explanatory screen; the result goes to
     * AudioPermissionCallback.
     */
    private fun startVoiceInput() {
        val application = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(application)) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_311))
            return
        }
        PermissionHelper.requestPermissions(PermissionRequest2.Builder2()
                .setContext(mContext)
                .addPermissionWithTips(
                        Manifest.permission.RECORD_AUDIO,
                        PermissionScreenTips(
                                ContextCompat.getDrawable(requireContext(), com.zenlanix.lib.base.R.drawable.ic_permission_common)?.toBitmap(),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                                BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)
                        ),
                        false
                )
                .setCallback(AudioPermissionCallback())
                .build()
        )
    }

    /**
     * Binds every view-model LiveData to its handler using the view lifecycle, so no callbacks
     * reach a destroyed view.
     */
    private fun observeViewModel() {
        getFeedViewModel().selectedIndex.observe(viewLifecycleOwner) {
            onPanelStateChanged(it)
        }
        getFeedViewModel().selectedAction.observe(viewLifecycleOwner) { onFeedActionChanged(it) }
        getFeedViewModel().selectedDuration.observe(viewLifecycleOwner) { onFeedDurationChanged(it) }
        getFeedViewModel().recordValue.observe(viewLifecycleOwner) { onAmountChanged(it) }
        getFeedViewModel().validationError.observe(viewLifecycleOwner) {
            onSaveErrorChanged(it)
        }
        getFeedViewModel().messageLiveData.observe(viewLifecycleOwner) {
            onProgressMessage(it)
        }
        getFeedViewModel().errorLiveData.observe(viewLifecycleOwner) {
            onUploadResult(it)
        }
        getFeedViewModel().recordTime.observe(viewLifecycleOwner) {
            onTimeChanged(it)
        }
    }

    private fun observeDurationList() {
        getFeedViewModel().durations.observe(viewLifecycleOwner) { onDurationListLoaded(it) }
    }

    /**
     * Each wheel shows five rows at once.
     */
    private fun setVisibleItemCount(wheelView: WheelView) {
        wheelView.setVisibleItems(5)
    }

    /**
     * Only these event keys reach onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("breast_feed_trans_add", "breast_feed_trans_update", "breast_feed_trans_delete")
    }

    /**
     * One-time view setup. It must run before any wheel is built because it creates mWheelViewLp,
     * mAnim and both adapters. The keypad starts at "0" with its tabs hidden.
     */
    private fun setupViews() {
        binding.memoBinding.voiceInputIcon.visibility = View.GONE
        binding.memoBinding.containerLayout.post { this@BreastFeedTransFragment.expandMemoTouchArea() }
        mWheelViewLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mAnim = AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)
        mActionAdapter = FeedActionWheelViewAdapter(requireContext(), R.layout.add_trans_wheelview_simple_item_gravity_center_v12)
        mDurationAdapter = FeedDurationWheelViewAdapter(requireContext(), R.layout.add_trans_wheelview_simple_item_gravity_center_v12)

        binding.panelShadow.setOnClickListener { view: View -> onResetClick(view) }

        binding.digitPanel.apply {
            hideTabLayout()
            setDigitPanelListener(amountInputCallbacks)
            restoreInput("0", false, true)
        }


        binding.panelBinding.dateTabLayout.addTabAt(binding.panelBinding.dateTabLayout.newTab().setText("时刻"), 0, false)
        binding.panelBinding.dateTabLayout.addTabAt(binding.panelBinding.dateTabLayout.newTab().setText("日期"), 1, false)
        // Mode changes only apply while the date tabs are visible, so selecting a tab from code
        // while they are hidden does not change the saved preference.
        binding.panelBinding.dateTabLayout.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: SuiTabLayout.Tab) {

            }

            override fun onTabSelected(tab: SuiTabLayout.Tab) {
                if (binding.panelBinding.dateTabLayout.visibility == View.VISIBLE) {
                    if (tab.position == 0) {
                        setDateMode(true)
                    } else {
                        setDateMode(false)
                    }
                }
            }

            override fun onTabUnselected(tab: SuiTabLayout.Tab) {

            }
        })
    }

    /**
     * Keeps the visibility flag used by the dialog and upload handlers.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        isFragmentVisibleToUser = isVisible
    }

    /**
     * Order matters here. Observers are registered before loadEditData, so the bound record flows
     * into the rows. setupViews runs before any click can build a wheel. notifyListenerReady comes
     * last, so the host gets a fully set-up fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
        observeViewModel()
        setupViews()
        mInputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (savedInstanceState == null) {
            onFirstCreated()
        }
        observeActionList()
        observeDurationList()
        updateDisplayFlags()
        loadEditData()

        notifyListenerReady()
    }

    /**
     * Any tap other than the memo hides the keyboard on the host side. isSwitch is worked out
     * before mSelectedItemId changes. Example: with the time panel open, tapping the time row
     * again gives the same id and mIsShown true, so isSwitch is false and the panel only closes.
     * Tapping another row closes the old panel and opens the new one.
     */
    override fun onClick(view: View) {
        var isSwitch: Boolean
        val resId = view.id
        if (resId != R.id.memo_et) {
            notifyKeyboardVisibility(false)
        }
        if (resId == R.id.iv_add_trans_panel_edit) {
            return
        }
        if (resId == R.id.iv_add_trans_panel_search) {
            return
        } else if (resId == R.id.tab_ok_btn) {
            showPanelForItem(mSelectedItemId)
            return
        } else if (resId == R.id.memo_et) {
            selectItem(binding.memoBinding.containerLayout)
            showPanelForItem(mSelectedItemId)
            return
        } else if (resId == R.id.voice_input_iv) {
            hideKeyboard()
            startVoiceInput()
            EventTracker6.logClick("新记一笔_语音备注")
            return
        } else if (resId == R.id.save_btn) {
            // Save buttons fall through to the code below, which closes the current panel without
            // changing mSelectedItemId.
            saveTrans(true, false)
        } else if (resId == R.id.save_and_new_btn) {
            saveTrans(false, true)
        }
        val mLastSelectedItemId = mSelectedItemId
        if (mLastSelectedItemId != resId || !mIsShown) {
            isSwitch = true
        } else {
            isSwitch = false
        }
        // If the memo holds the keyboard and another view was tapped, the memo is deselected and
        // the keyboard hidden; the !! assumes onActivityCreated has set the manager.
        val isMemoActive = mInputMethodManager?.isActive(binding.memoBinding.memoEditText)
        if (isMemoActive!! && resId != R.id.memo_et) {
            deselectItem(binding.memoBinding.containerLayout)
            // 隐藏软件盘
            if (mInputMethodManager != null) {
                mInputMethodManager!!.hideSoftInputFromWindow(binding.memoBinding.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        // Only the four rows and the cost button become the selected item; other ids keep the
        // previous selection.
        when (resId) {
            R.id.feed_action_item, R.id.feed_duration_item,
            R.id.feed_total_item, R.id.feed_time_item,
            R.id.cost_btn -> mSelectedItemId = resId
        }
        showPanelForItem(mLastSelectedItemId)
        if (isSwitch) {
            onItemSelected(resId)
        }
    }

    /**
     * Inflates the view binding that every other method reads through binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddTransBreastFeedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 滚轮一(类别)
     */
    private fun ensureCategoryWheel(): View? {
        // Returns the cached layout stored under key 1 when panelWheelContainer still contains it.
        // Otherwise it inflates a fresh layout, caches it, wires the scroll listener, loads
        // actionList into the adapter and sets the current position from the selected action's id,
        // which must be non-null.
        mCategoryWheelLayout = mWheelViewMap.get(1) as LinearLayout?
        if (mCategoryWheelLayout != null && binding.panelBinding.panelWheelContainer.findViewById<View>(R.id.breast_category) != null) {
            return mCategoryWheelLayout
        }
        mCategoryWheelLayout = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null) as LinearLayout
        mCategoryWheelLayout?.id = R.id.breast_category
        mWheelViewMap.put(1, mCategoryWheelLayout)
        mCategoryWheelView = mCategoryWheelLayout?.findViewById<View>(R.id.new_wv) as WheelViewV12
        mCategoryWheelView?.addChangingListener { x0, x1, x2 -> onCategoryScrolled(x0, x1, x2) }
        setVisibleItemCount(mCategoryWheelView!!)
        mActionAdapter?.setItems(getFeedViewModel().actionList.value)
        mCategoryWheelView?.setViewAdapter(mActionAdapter)

        val currentAction = getFeedViewModel().selectedAction.value
        mCategoryWheelView?.setCurrentItem(currentAction?.id!!)
        binding.panelBinding.panelWheelContainer.addView(mCategoryWheelLayout, mWheelViewLp)
        return mCategoryWheelLayout
    }

    /**
     * The save-button container is shown only when the current account book is a cloud book.
     */
    private fun updateDisplayFlags() {
        val isExtraItemEnabled = AccountBookManager.getInstance().getCurrentAccountBook().isCloudBook()
        if (!isExtraItemEnabled) {
            binding.saveButtonContainer.visibility = View.GONE
        } else {
            binding.saveButtonContainer.visibility = View.VISIBLE
        }
    }

    /**
     * 滚轮二(喂奶时长)
     */
    private fun ensureDurationWheel(): View? {
        // Same caching scheme as the category wheel under key 2; the start position is the view
        // model's durationIndex.
        mDurationWheelLayout = mWheelViewMap.get(2) as LinearLayout?
        if (mDurationWheelLayout != null && binding.panelBinding.panelWheelContainer.findViewById<View>(R.id.breast_duration) != null) {
            return mDurationWheelLayout
        }
        mDurationWheelLayout = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null) as LinearLayout
        mDurationWheelLayout?.id = R.id.breast_duration
        mWheelViewMap.put(2, mDurationWheelLayout)
        mDurationWheelView = mDurationWheelLayout?.findViewById<View>(R.id.new_wv) as WheelViewV12
        mDurationWheelView?.addChangingListener { x0, x1, x2 -> onDurationScrolled(x0, x1, x2) }
        setVisibleItemCount(mDurationWheelView!!)
        mDurationAdapter?.setItems(getFeedViewModel().durationList.value)
        mDurationWheelView?.setViewAdapter(mDurationAdapter)
        mDurationWheelView?.setCurrentItem(getFeedViewModel().durationIndex)
        binding.panelBinding.panelWheelContainer.addView(mDurationWheelLayout, mWheelViewLp)
        return mDurationWheelLayout
    }

    /**
     * 轮三(喂奶时间)  和 WheelDatePickerV12 相关的都是滚轮三
     */
    private fun ensureTimeWheel(): View? {
        // Key 3 caches the date picker. A new picker starts with the saved time-of-day mode and
        // the record time, or now when none is set, and reports changes to dateTimeListener.
        mDatePicker = mWheelViewMap.get(3) as WheelDatePickerV12?
        if (mDatePicker != null && binding.panelBinding.panelWheelContainer.findViewById<View>(R.id.breast_time) != null) {
            return mDatePicker
        }
        mDatePicker = WheelDatePickerV12(mContext, AppPreferences.isTransTimeEnabled())
        mDatePicker?.id = R.id.breast_time
        val recordTime = getFeedViewModel().recordTime.value
        val field = DatePartsUtils.parseDateFields(recordTime ?: System.currentTimeMillis())
        mDatePicker?.setDateTime(field.year, field.month, field.day, field.hour, field.minute, field.second, field.millisecond, dateTimeListener)
        mWheelViewMap.put(3, mDatePicker)
        binding.panelBinding.panelWheelContainer.addView(mDatePicker, mWheelViewLp)
        return mDatePicker
    }

    private fun setSaveEnabled(enabled: Boolean) {
        mChannelListener?.setSaveEnabled(enabled)
    }


    private fun setNavigationEnabled(enabled: Boolean) {
        mChannelListener?.setNavigationEnabled(enabled)
    }

    private fun notifyPanelHidden() {
        mChannelListener?.notifyPanelHidden()
    }


    private fun notifyAllHidden() {
        mChannelListener?.notifyAllHidden()
    }

    private fun notifyKeyboardVisibility(visible: Boolean) {
        mChannelListener?.notifyKeyboardVisibility(visible)
    }

    private fun notifyListenerReady() {
        mChannelListener?.notifyListenerReady(this)
    }

    /**
     * Validation failure re-enables the host's navigation and save so the user can try again. On
     * success the current panel is closed, the flags read later by onReceive2 are stored, and
     * saveRecord runs. The click is logged only when the host is AddTransActivityV12.
     */
    fun saveTrans(isSaveAndFinish: Boolean, isSaveAndContinue: Boolean) {
        if (!isInputValid()) {
            mChannelListener?.setNavigationEnabled(true)
            mChannelListener?.setSaveEnabled(true)
            return
        }
        showPanelForItem(mSelectedItemId)
        isSaveFinish = isSaveAndFinish
        isSaveAndNew = isSaveAndContinue
        getFeedViewModel().saveRecord()
        val activity = activity as? AddTransActivityV12
        activity?.let {
            EventTracker6.logClickWithExtra("首页_记一笔_成功保存", it.buildEventParamsString(true))
        }
    }

    /**
     * An action or duration that is null or has id -1 counts as not chosen and shows its own
     * toast; the action is checked first.
     */
    private fun isInputValid(): Boolean {
        val selectedAction = getFeedViewModel().selectedAction.value
        if (selectedAction == null || selectedAction.id == -1) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_764))
            return false
        }
        val selectedDuration = getFeedViewModel().selectedDuration.value
        if (selectedDuration == null || selectedDuration.id == -1) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_765))
            return false
        }
        return true
    }

    /**
     * Granting does nothing further here; a denial shows the audio permission explanation as a
     * toast.
     */
    private class AudioPermissionCallback : StringArrayCallback {
        override fun onSucceed(permissions: Array<String>) {
            // no-op
        }

        override fun onFailed(permissions: Array<String>) {
            ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc))
        }
    }

    /**
     * 记账通道选中事件监听器。
     */
    interface PanelListener {

        /**
         * 设置记账通道 title bar 上 导航菜单是否可用。
         * @param b
         */
        fun setNavigationEnabled(b: Boolean)

        /**
         * 输入备注后记账通道的回调方法。
         * @param memo
         */
        fun onMemoChanged(memo: String)

        /**
         * 控制记账通道 title bar 上 保存是否可用。
         * @param b
         */
        fun setSaveEnabled(b: Boolean)

        /**
         * 通知记账通道软件盘弹出和隐藏的回调方法。
         * @param isShow
         */
        fun notifyKeyboardVisibility(isShow: Boolean)

        /**
         * 隐藏面板。
         */
        fun notifyPanelHidden()

        /**
         * 隐藏软件盘及面板。
         */
        fun notifyAllHidden()

        /**
         * Called once at the end of onActivityCreated with this fragment, after views and
         * observers are set up.
         */
        fun notifyListenerReady(fragment: Fragment)
    }
}
