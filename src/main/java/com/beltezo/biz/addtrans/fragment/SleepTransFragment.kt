/*
 * Builds the add or edit screen for a sleep record, where the user picks a sleep duration on a
 * wheel, sets the record time on a date picker and types a memo. Taps go through onClick, which
 * uses lastSelectedId and isPanelShown to close the open slide-up panel and open the next one. The
 * wheel views are built on demand and kept in viewCache. Picks are written into SleepTransVM's
 * LiveData, whose observers refresh the item labels, show dialogs and toasts, and re-enable the
 * host's save and tab controls. Saving is checked by isDurationSelected and then handed to the
 * view model. The add, update and delete events handled in onReceive2 then either reset the memo
 * for another entry or finish the activity.
 */
package com.beltezo.biz.addtrans.fragment

import android.content.Context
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
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.beltezo.api.FeedTransBean
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.viewmodel.SleepTransVM
import com.beltezo.book.db.model.SleepDurationVo
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTransSleepFragmentBinding
import com.beltezo.vendor.router.MRouter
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
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.ProgressDialog2
import unnamed.SleepDurationWheelAdapter
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.ToastUtils

/**
 * 添加交易页面 - 睡眠
 */
class SleepTransFragment : BaseAddTransTabFragment(), View.OnClickListener {

    /**
     * Callbacks the host implements. Every call from this fragment goes through the nullable
     * listener, so nothing reaches the host until setListener has been called.
     */
    interface SleepTransListener {
        fun setSaveEnabled(isEnable: Boolean)
        fun onMemoChanged(memo: String)
        fun setTabsEnabled(isEnable: Boolean)
        fun setKeyboardVisible(visible: Boolean)
        fun onPanelShown()
        fun onPanelHiding()
        fun onFragmentAttached(fragment: Fragment)
    }

    private lateinit var binding: AddTransSleepFragmentBinding
    private var isSaveAndClose = false
    /**
     * Chooses what onReceive2 does after a save or delete event: true resets the form for another
     * entry, false finishes the activity. saveTrans and prepareSaveAndClose set it.
     */
    private var isSaveAndNew = false
    /**
     * The validation, message and error observers show dialogs only when this is true or when
     * vm.feedTrans is non-null.
     */
    private var isVisibleToUser = false
    /**
     * Set to true by showPanelViews and to false by hidePanelViews. onClick reads it to decide
     * whether a second tap on the same item reopens the panel.
     */
    private var isPanelShown = false
    /**
     * Holds the id of the item whose panel was last opened. Only cost_btn, sleep_duration_item and
     * time_item are ever stored. While it is -1, hidePanel only notifies the host.
     */
    private var lastSelectedId = -1
    private var inputMethodManager: InputMethodManager? = null
    private lateinit var mWheelViewLp: LinearLayout.LayoutParams
    private var slideUpAnimation: Animation? = null
    /**
     * Key 1 holds the duration wheel layout and key 2 holds the date picker, so each is inflated
     * once and reused while it stays attached.
     */
    private val viewCache = SparseArray<View>(10)
    private var categoryLayout: LinearLayout? = null
    private var categoryWheel: WheelViewV12? = null
    private var categoryAdapter: SleepDurationWheelAdapter? = null
    /**
     * Starts at 0, so the wheel listener ignores a change to index 0 until the wheel has moved to
     * another index first.
     */
    private var lastWheelIndex = 0
    private var memoText: String? = null
    /**
     * The cursor line seen on the last check. afterTextChanged scrolls by the growth in this
     * value.
     */
    private var memoLineCount = 0
    private var loadingDialog: ProgressDialog2? = null
    private var timePicker: WheelDatePickerV12? = null
    private var listener: SleepTransListener? = null
    /**
     * Created lazily and scoped to this fragment, so the first access must come after the fragment
     * is attached.
     */
    private val vm by lazy { ViewModelProvider(this).get(SleepTransVM::class.java) }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        // Cached for the observers, which cannot ask the base class for visibility when LiveData
        // fires.
        this.isVisibleToUser = isVisibleToUser
    }

    fun setListener(listener: SleepTransListener) {
        this.listener = listener
    }

    /**
     * The event keys this fragment subscribes to; onReceive2 handles all three the same way.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "sleep_trans_add",
            "sleep_trans_update",
            "sleep_trans_delete"
        )
    }

    /**
     * Called after the view model finishes an add, update or delete.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "sleep_trans_add",
            "sleep_trans_update",
            "sleep_trans_delete" -> {
                // For save-and-new, the save and tab controls come back and the memo is cleared,
                // so the same screen takes the next entry.
                if (isSaveAndNew) {
                    setSaveEnabled(true)
                    setTabsEnabled(true)
                    resetMemo()
                } else {
                    // Does nothing if the fragment is already detached from its activity.
                    activity?.finish()
                }
            }
        }
    }

    /**
     * onCreateView has already set binding by now.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
        observeViewModel()
        setupTabs()
        // Must be set here, before any click, because onClick and hideKeyboard dereference it with
        // !!.
        inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // onInitDefaults runs only on a first start, not after state restore. Its body is empty.
        if (savedInstanceState == null) {
            onInitDefaults()
        }
        // Starts loading the duration list. When the list arrives, the observer gives
        // selectedDuration a default.
        observeDurations()
        updateFeatureVisibility()
        // Runs after the observers are registered, so values set by bindFeedTrans reach the
        // labels.
        loadEditData()
        // Tells the host last, once listeners, tabs and data are set up.
        notifyFragmentAttached()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AddTransSleepFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Routes every click on the items, the save buttons, the OK button and the memo field.
     */
    override fun onClick(view: View) {
        val id = view.id
        // The memo field keeps the keyboard. Every other tap asks the host to hide it.
        if (id != R.id.memo_et) {
            setKeyboardVisible(false)
        }
        when (id) {
            // These two panel icons need no action beyond hiding the keyboard.
            R.id.iv_add_trans_panel_edit -> return
            R.id.iv_add_trans_panel_search -> return
            // The OK button only closes whatever panel is open.
            R.id.tab_ok_btn -> {
                hidePanel(lastSelectedId)
                return
            }
            // Tapping the memo marks its container as selected and closes any open panel, since
            // the keyboard takes that space.
            R.id.memo_et -> {
                selectView(binding.memoLayout.containerLayout)
                hidePanel(lastSelectedId)
                return
            }
            // The voice icon checks the network and asks for microphone permission, then records
            // the click for analytics.
            R.id.voice_input_iv -> {
                hideKeyboard()
                requestAudioPermission()
                EventTracker6.logClickEvent("新记一笔_语音备注")
                return
            }
            // The two save cases have no return, so after saving they also run the panel steps
            // below.
            R.id.save_btn -> saveTrans(true, false)
            R.id.save_and_new_btn -> saveTrans(false, true)
        }
        // Example: the duration panel is open (lastId = sleep_duration_item, isPanelShown = true).
        // Tapping the duration item gives changed = false, so the panel only closes. Tapping the
        // time item gives changed = true, so the duration panel closes and the time panel opens.
        val lastId = lastSelectedId
        // Clicking the item whose panel is already open only closes it
        val changed = lastId != id || !isPanelShown
        // Asks whether the keyboard is currently bound to the memo field.
        val isActive = inputMethodManager?.isActive(binding.memoLayout.memoEditText)
        if (isActive!! && id != R.id.memo_et) {
            deselectView(binding.memoLayout.containerLayout)
            inputMethodManager?.hideSoftInputFromWindow(binding.memoLayout.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Only these three ids change lastSelectedId, so taps on items without a panel leave the
        // record of the open panel intact.
        if (id == R.id.cost_btn || id == R.id.sleep_duration_item || id == R.id.time_item) {
            lastSelectedId = id
        }
        // Closes the previous panel before the new one opens, so only one wheel view is visible at
        // a time.
        hidePanel(lastId)
        if (changed) {
            showPanel(id)
        }
    }

    /**
     * Connects the view model's LiveData to the views, to dialogs and to the host's controls.
     */
    private fun observeViewModel() {
        vm.selectedDuration.observe(viewLifecycleOwner) { sleepDurationVo ->
            binding.sleepDurationItem.setContent(sleepDurationVo.name)
        }
        vm.validationState.observe(viewLifecycleOwner) { state ->
            if (isVisibleToUser || vm.feedTrans != null) {
                // State 1 prompts a login, state 2 explains that an offline book is refused, and
                // state 3 leads to the baby profile page. Each of them gives the save and tab
                // controls back first.
                if (state != null) {
                    if (state == 1) {
                        setSaveEnabled(true)
                        setTabsEnabled(true)
                        TextContentDialog.TextContentDialogBuilder(mContext)
                            .setTitle("提示")
                            .setContent("请先登录随手记")
                            .setCancelable(false)
                            .setPositiveButton("登录") { _, _ ->
                                ActivityNavHelper.openLogin(mContext)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                        // Resetting to 0 keeps the dialog from appearing again when LiveData
                        // delivers the latest value to an observer that becomes active again. The
                        // 0 that then arrives matches no branch.
                        vm.validationState.value = 0
                        return@observe
                    } else if (state == 2) {
                        setSaveEnabled(true)
                        setTabsEnabled(true)
                        TextContentDialog.TextContentDialogBuilder(mContext)
                            .setTitle("提示")
                            .setContent("离线账本不能记哺乳")
                            .setCancelable(false)
                            .setPositiveButton("确定", null)
                            .show()
                        vm.validationState.value = 0
                        return@observe
                    } else if (state == 3) {
                        setSaveEnabled(true)
                        setTabsEnabled(true)
                        TextContentDialog.TextContentDialogBuilder(mContext)
                            .setTitle("提示")
                            .setContent("请先填写宝宝资料哦~")
                            .setCancelable(false)
                            .setPositiveButton("确定") { _, _ ->
                                MRouter.get().build("/baby/baby_data").navigation(mContext)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                        vm.validationState.value = 0
                        return@observe
                    }
                }
            } else {
                return@observe
            }
        }
        // Any progress dialog is dismissed first. A new one is created only for a non-empty
        // message, so a null or empty message just closes the current dialog.
        vm.messageLiveData.observe(viewLifecycleOwner) { message ->
            if (isVisibleToUser || vm.feedTrans != null) {
                loadingDialog?.dismiss()
                if (!message.isNullOrEmpty()) {
                    loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
                }
            }
        }
        // Save and tabs are re-enabled even when the fragment is hidden, but the toast appears
        // only when it is visible or editing.
        vm.errorLiveData.observe(viewLifecycleOwner) { error ->
            setSaveEnabled(true)
            setTabsEnabled(true)
            if (isVisibleToUser || vm.feedTrans != null) {
                loadingDialog?.dismiss()
                ToastUtils.show(error)
            }
        }
        // The label shows a long or short format depending on the stored preference.
        // switchDateTimeMode re-posts the same time so that this observer redraws the label after
        // the preference flips.
        vm.recordTime.observe(viewLifecycleOwner) { time ->
            if (AppPreferences.isTransTimeEnabled()) {
                binding.timeItem.setContent(TimeUtil.formatLongDate(time))
            } else {
                binding.timeItem.setContent(TimeUtil.formatShortDate(time))
            }
        }
    }

    /**
     * Each time the list loads, a selection is filled in if none exists yet.
     */
    private fun observeDurations() {
        vm.loadDurationList().observe(viewLifecycleOwner) {
            // Example: nothing is selected and the list has three entries, so the first entry
            // becomes the selection.
            if (vm.selectedDuration.value == null &&
                vm.durationList.value != null &&
                vm.durationList.value!!.isNotEmpty()
            ) {
                vm.selectedDuration.value = vm.durationList.value!![0]
            }
            // Runs when the list is null or empty. A placeholder from
            // SleepDurationVo.createNoBehavior() is used, and isDurationSelected then decides
            // whether it counts as a real choice.
            if (vm.selectedDuration.value == null) {
                vm.selectedDuration.value = SleepDurationVo.createNoBehavior()
            }
            // The hook called after a default is set. Its body is empty.
            onDurationsReady()
        }
    }

    /**
     * Hides the voice input icon, widens the memo's touch area, prepares the panel layout and
     * animation, and adds the two date tabs.
     */
    private fun setupTabs() {
        binding.memoLayout.voiceInputIcon.visibility = View.GONE
        // Let taps to the left of the memo field still reach it
        binding.memoLayout.containerLayout.post {
            // Posted so that the hit rect is read after layout, when the memo field has real
            // bounds.
            val rect = Rect()
            binding.memoLayout.memoEditText.getHitRect(rect)
            // The hit rect uses the parent's coordinates, so a left value of 0 stretches the touch
            // target to the parent's left edge.
            rect.left = 0
            // The delegate is installed on the memo field's parent, because a TouchDelegate
            // handles touches that fall inside its own view.
            val touchDelegate = TouchDelegate(rect, binding.memoLayout.memoEditText)
            (binding.memoLayout.memoEditText.parent as View).touchDelegate = touchDelegate
        }
        mWheelViewLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Loaded once here. showPanelViews starts it each time a panel opens.
        slideUpAnimation = AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)
        categoryAdapter = SleepDurationWheelAdapter(
            requireContext(),
            R.layout.add_trans_wheelview_simple_item_gravity_center_v12
        )
        // Position 0 is the time tab and position 1 is the date tab. onTabSelected reads these
        // positions, and false keeps the tabs from being selected as they are added.
        val tabs = binding.panelLayout.dateTabLayout
        val timeTab = binding.panelLayout.dateTabLayout.newTab().setText("时刻")
        tabs.addTabAt(timeTab, 0, false)
        val tabs2 = binding.panelLayout.dateTabLayout
        val dateTab = binding.panelLayout.dateTabLayout.newTab().setText("日期")
        tabs2.addTabAt(dateTab, 1, false)
        binding.panelLayout.dateTabLayout.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: SuiTabLayout.Tab) {
            }

            override fun onTabSelected(tab: SuiTabLayout.Tab) {
                // The tab row is visible only while the time panel is open (see showPanelViews),
                // so tab changes at other times are ignored.
                if (binding.panelLayout.dateTabLayout.visibility == View.VISIBLE) {
                    val showTime = tab.position == 0
                    switchDateTimeMode(showTime)
                }
            }

            override fun onTabUnselected(tab: SuiTabLayout.Tab) {
            }
        })
    }

    private fun ensureCategoryWheel(): View? {
        // Reuses the cached layout unless none is cached or the panel container no longer holds a
        // view with id sleep_category. In either of those cases the layout is inflated and added
        // again.
        categoryLayout = viewCache.get(1) as LinearLayout?
        if (categoryLayout == null || binding.panelLayout.panelWheelContainer.findViewById<View>(R.id.sleep_category) == null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.add_trans_one_level_wheelview_v12, null)
            categoryLayout = view as LinearLayout
            categoryLayout?.id = R.id.sleep_category
            viewCache.put(1, categoryLayout)
            // The changing listener turns the wheel's index into an entry of vm.durationList. If
            // the list is null, the selection becomes null.
            categoryWheel = categoryLayout?.findViewById<View>(R.id.new_wv) as WheelViewV12
            categoryWheel?.addChangingListener { wheel, oldValue, newValue ->
                if (lastWheelIndex != newValue) {
                    // Stored before the selection is updated, so repeated callbacks for the same
                    // index do nothing.
                    lastWheelIndex = newValue
                    vm.selectedDuration.value = vm.durationList.value?.get(lastWheelIndex)
                }
            }
            // Shows five rows (see setWheelVisibleItems).
            setWheelVisibleItems(categoryWheel!!)
            // The adapter gets the list as it stands when the wheel is built.
            categoryAdapter?.setItems(vm.durationList.value)
            categoryWheel?.setViewAdapter(categoryAdapter)
            // Starts the wheel at the view model's current index.
            categoryWheel?.setCurrentItem(vm.selectedIndex)
            binding.panelLayout.panelWheelContainer.addView(categoryLayout, mWheelViewLp)
        }
        return categoryLayout
    }

    private fun ensureTimePicker(): View? {
        // Same caching rule as ensureCategoryWheel, using key 2 and id sleep_time.
        timePicker = viewCache.get(2) as WheelDatePickerV12?
        if (timePicker == null || binding.panelLayout.panelWheelContainer.findViewById<View>(R.id.sleep_time) == null) {
            // Whether the time columns are shown comes from the stored preference.
            timePicker = WheelDatePickerV12(mContext, AppPreferences.isTransTimeEnabled())
            timePicker?.id = R.id.sleep_time
            val dateChangedListener = object : WheelDatePickerV12.DateChangedListener {
                override fun onDateChanged(wheelPicker: WheelDatePickerV12, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int) {
                    // Each picker change is merged into the current record time, or into the
                    // current time if none is set yet, and stored back in the view model.
                    val currentTime = vm.recordTime.value ?: System.currentTimeMillis()
                    val newTime = DatePartsUtils.mergeTime(currentTime, year, month, day, hour, minute, second, millisecond)
                    vm.recordTime.value = newTime
                }
            }
            // The picker opens at the stored record time, split into parts. If no time is stored
            // it opens at the current time.
            val dateParts = DatePartsUtils.toDateParts(vm.recordTime.value ?: System.currentTimeMillis())
            timePicker?.setDateTime(
                dateParts.year, dateParts.month, dateParts.day, dateParts.hour,
                dateParts.minute, dateParts.second, dateParts.millis, dateChangedListener
            )
            viewCache.put(2, timePicker)
            binding.panelLayout.panelWheelContainer.addView(timePicker, mWheelViewLp)
        }
        return timePicker
    }

    /**
     * Switches between date-and-time and date-only modes: selects the matching tab, saves the
     * choice and shows or hides the picker's time columns.
     */
    private fun switchDateTimeMode(showTime: Boolean) {
        if (showTime) {
            binding.panelLayout.dateTabLayout.selectTab(0)
            // postValue delivers later on the main thread, after the preference below is written,
            // so the label observer sees the new format. The value itself does not change.
            vm.recordTime.postValue(vm.recordTime.value)
            AppPreferences.setTransTimeEnabled(true)
        } else {
            binding.panelLayout.dateTabLayout.selectTab(1)
            vm.recordTime.postValue(vm.recordTime.value)
            AppPreferences.setTransTimeEnabled(false)
        }
        timePicker?.setTimeVisible(showTime)
    }

    private fun showTimePanel() {
        timePicker?.visibility = View.VISIBLE
        selectView(binding.timeItem)
        showPanelViews()
    }

    private fun hideTimePanel() {
        hidePanelViews()
        timePicker?.visibility = View.GONE
        deselectView(binding.timeItem)
    }

    /**
     * Returns true only when a duration is selected and its id is not -1. Otherwise it shows a
     * toast and returns false, and saveTrans then stops.
     */
    private fun isDurationSelected(): Boolean {
        if (vm.selectedDuration.value != null && vm.selectedDuration.value?.id != -1) {
            return true
        }
        ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_764))
        return false
    }

    private fun onInitDefaults() {
    }

    private fun notifyPanelShown() {
        listener?.onPanelShown()
    }

    private fun notifyFragmentAttached() {
        listener?.onFragmentAttached(this@SleepTransFragment)
    }

    /**
     * Sends the memo to the host and also sets it as the value of
     * getViewModel()?.getErrorMessage(). That second step is skipped when either call returns
     * null.
     */
    private fun syncMemo(memo: String) {
        listener?.onMemoChanged(memo)
        getViewModel()?.getErrorMessage()?.value = memo
    }

    private fun setKeyboardVisible(visible: Boolean) {
        listener?.setKeyboardVisible(visible)
    }

    private fun setTabsEnabled(enabled: Boolean) {
        listener?.setTabsEnabled(enabled)
    }

    private fun setSaveEnabled(enabled: Boolean) {
        listener?.setSaveEnabled(enabled)
    }

    private fun notifyPanelHiding() {
        listener?.onPanelHiding()
    }

    private fun onDurationsReady() {
    }

    /**
     * Clearing the text runs afterTextChanged, which pushes the empty string to vm.description and
     * the host. The hint comes back afterward, and vm.resetInput runs last.
     */
    private fun resetMemo() {
        binding.memoLayout.memoEditText.setText("")
        binding.memoLayout.memoEditText.hint = getString(R.string.symbol_colon)
        vm.resetInput()
    }

    /**
     * Scrolls the outer content view by the given pixels. afterTextChanged uses it to follow new
     * memo lines.
     */
    fun scrollMemoBy(dx: Int, dy: Int) {
        binding.contentContainerScrollView.smoothScrollBy(dx, dy)
    }

    /**
     * The save button row is shown only when the current account book is a cloud book.
     */
    private fun updateFeatureVisibility() {
        val isEnabled = AccountBookManager.getInstance().currentBook.isCloudBook()
        if (!isEnabled) {
            binding.saveBtnContainerLy.visibility = View.GONE
        } else {
            binding.saveBtnContainerLy.visibility = View.VISIBLE
        }
    }

    /**
     * Sends clicks on the items and buttons to onClick and watches the memo text.
     */
    private fun bindListeners() {
        binding.sleepDurationItem.setOnClickListener(this)
        binding.timeItem.setOnClickListener(this)
        binding.saveNewBtn.setOnClickListener(this)
        binding.saveBtn.setOnClickListener(this)
        binding.panelLayout.tabOkButton.setOnClickListener(this)
        binding.memoLayout.memoEditText.setOnClickListener(this)
        binding.memoLayout.memoEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()
                // Only real changes reach the view model and the host. Setting the same text again
                // does not trigger a second sync.
                if (text != memoText) {
                    memoText = text
                    vm.description.value = text
                    syncMemo(text)
                }
                // Keep the cursor in view as the memo grows by new lines
                val currentLine = getCursorLine(binding.memoLayout.memoEditText)
                if (memoLineCount != currentLine) {
                    if (currentLine > memoLineCount) {
                        val diff = currentLine - memoLineCount
                        scrollMemoBy(0, diff * binding.memoLayout.memoEditText.lineHeight)
                    }
                    memoLineCount = currentLine
                }
            }
        })
    }

    /**
     * Called from outside when the memo gains or loses focus.
     */
    fun onMemoFocusChanged(focused: Boolean) {
        if (focused) {
            EventTracker6.logClickEvent("记一笔_成长_说说")
            // Puts the cursor at the end of the text and hides the hint while typing.
            binding.memoLayout.memoEditText.setSelection(binding.memoLayout.memoEditText.text.length)
            binding.memoLayout.memoEditText.hint = ""
            binding.memoLayout.memoEditText.isCursorVisible = true
            binding.memoLayout.containerLayout.isSelected = true
            // Both values are screen y coordinates, so their difference is the memo's offset
            // inside the scroll view.
            val cardTop = getScreenY(binding.contentContainerScrollView)
            val memoTop = getScreenY(binding.memoLayout.memoEditText)
            memoLineCount = getCursorLine(binding.memoLayout.memoEditText)
            val scrollOffset = (memoTop - cardTop) + memoLineCount * binding.memoLayout.memoEditText.lineHeight
            binding.contentContainerScrollView.smoothScrollBy(0, scrollOffset)
        } else {
            // Losing focus scrolls back to the top and hides the cursor.
            binding.contentContainerScrollView.smoothScrollTo(0, 0)
            binding.memoLayout.memoEditText.isCursorVisible = false
            binding.memoLayout.containerLayout.isSelected = false
            // The hint returns only when the memo is blank. Text made only of whitespace counts as
            // blank.
            if (TextUtils.isEmpty(binding.memoLayout.memoEditText.text.toString().trim())) {
                binding.memoLayout.memoEditText.hint = getString(R.string.symbol_colon)
            }
        }
    }

    /**
     * Marks a view as selected and ignores null. For the memo container (id memo_ly) it also shows
     * the cursor.
     */
    private fun selectView(view: View?) {
        if (view != null) {
            view.isSelected = true
            if (view.id == R.id.memo_ly) {
                binding.memoLayout.memoEditText.isCursorVisible = true
            }
        }
    }

    /**
     * Reverses selectView, and hides the cursor for the memo container.
     */
    private fun deselectView(view: View?) {
        if (view != null) {
            view.isSelected = false
            if (view.id == R.id.memo_ly) {
                binding.memoLayout.memoEditText.isCursorVisible = false
            }
        }
    }

    /**
     * Returns the line index of the selection start. It returns 0 when the text has no layout yet
     * or no selection.
     */
    private fun getCursorLine(editText: EditText): Int {
        val selectionStart = Selection.getSelectionStart(editText.text)
        val layout = editText.layout
        return if (layout != null && selectionStart != -1) {
            layout.getLineForOffset(selectionStart)
        } else 0
    }

    /**
     * Returns the view's top y position on the screen, in pixels.
     */
    private fun getScreenY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * Needs inputMethodManager, which is set in onActivityCreated. The keyboard is hidden only
     * when it is bound to the memo field.
     */
    private fun hideKeyboard() {
        if (inputMethodManager!!.isActive(binding.memoLayout.memoEditText)) {
            inputMethodManager!!.hideSoftInputFromWindow(binding.memoLayout.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun requestAudioPermission() {
        val app = BaseApplication.application
        // Without a network connection it shows a toast and stops without asking for permission.
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            ToastUtils.show(BaseApplication.application.getString(R.string.trans_common_res_id_311))
            return
        }
        val drawable = ContextCompat.getDrawable(requireContext(), com.zenlanix.lib.base.R.drawable.ic_permission_common)
        // Asks for RECORD_AUDIO and shows a tips screen built from the common permission icon and
        // the audio title and tips strings.
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2()
                .setContext(mContext)
                .addPermissionWithTips(
                    "android.permission.RECORD_AUDIO",
                    PermissionScreenTips(
                        drawable?.toBitmap(),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_title),
                        BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_tips)
                    ),
                    false
                )
                .setCallback(PermissionResultListener())
                .build()
        )
    }

    /**
     * Loads the record passed for editing under "edit_data", which may be null, and copies its
     * description into the memo field.
     */
    private fun loadEditData() {
        // bindFeedTrans receives null when no record was passed.
        val feedTrans = arguments?.getParcelable<FeedTransBean>("edit_data")
        vm.bindFeedTrans(feedTrans)
        // Requires vm.description to hold a non-null value after bindFeedTrans, because of the !!.
        // Setting the text runs afterTextChanged, which updates memoText.
        if (vm.description.value?.isNotEmpty()!!) {
            binding.memoLayout.memoEditText.setText(vm.description.value)
        }
    }

    /**
     * The host is always told first. The duration panel is closed only when the duration list has
     * entries. cost_btn and -1 lead only to that notification.
     */
    private fun hidePanel(panelId: Int) {
        notifyPanelHiding()
        if (panelId == R.id.sleep_duration_item) {
            // ensureCategoryWheel creates the view if needed, so that hiding acts on an attached
            // layout.
            if (vm.durationList.value != null && !vm.durationList.value!!.isEmpty()) {
                ensureCategoryWheel()
                hideSleepDurationPanel()
            } else {
                return
            }
        } else if (panelId == R.id.time_item) {
            ensureTimePicker()
            hideTimePanel()
        }
    }

    /**
     * Opens the panel for the given id and then tells the host. When the duration list is null or
     * empty it returns early, and the host is not notified.
     */
    private fun showPanel(panelId: Int) {
        if (panelId == R.id.sleep_duration_item) {
            if (vm.durationList.value != null && !vm.durationList.value!!.isEmpty()) {
                ensureCategoryWheel()
                showSleepDurationPanel()
            } else {
                return
            }
        } else if (panelId == R.id.time_item) {
            ensureTimePicker()
            showTimePanel()
        }
        // Also reached for ids with no panel, since only the empty-list case returns before this
        // line.
        notifyPanelShown()
    }

    /**
     * Keeps the panel open when updateTabs is true and the last item is cost_btn. In every other
     * case it closes the current panel.
     */
    fun refreshPanel(updateTabs: Boolean) {
        if (updateTabs && lastSelectedId == R.id.cost_btn) {
        } else {
            hidePanel(lastSelectedId)
        }
    }

    private fun hideSleepDurationPanel() {
        hidePanelViews()
        categoryLayout?.visibility = View.GONE
        deselectView(binding.sleepDurationItem)
    }

    private fun showSleepDurationPanel() {
        categoryLayout?.visibility = View.VISIBLE
        selectView(binding.sleepDurationItem)
        showPanelViews()
    }

    /**
     * Hides the panel frame and its control row and clears isPanelShown.
     */
    private fun hidePanelViews() {
        binding.panelLayout.panelControlLayout.visibility = View.GONE
        binding.panelLayout.containerFrame.visibility = View.GONE
        isPanelShown = false
    }

    /**
     * Shows the panel frame with the slide-up animation. The time panel gets the date and time
     * tabs, and every other panel gets the other tab row.
     */
    private fun showPanelViews() {
        binding.panelLayout.panelControlLayout.visibility = View.VISIBLE
        binding.panelLayout.containerFrame.visibility = View.VISIBLE
        // The animation restarts on every show.
        binding.panelLayout.containerFrame.startAnimation(slideUpAnimation)
        isPanelShown = true
        if (lastSelectedId == R.id.time_item) {
            binding.panelLayout.dateTabLayout.visibility = View.VISIBLE
            binding.panelLayout.tabLayoutBinding.root.visibility = View.GONE
        } else {
            binding.panelLayout.dateTabLayout.visibility = View.GONE
            binding.panelLayout.tabLayoutBinding.root.visibility = View.VISIBLE
        }
    }

    /**
     * When the duration check fails, it only gives the save and tab controls back. Otherwise it
     * closes the panel, records the close or new choice for onReceive2, starts the save and logs
     * the event.
     */
    fun saveTrans(isClose: Boolean, isNew: Boolean) {
        // The outcome arrives later through onReceive2, errorLiveData or validationState.
        if (!isDurationSelected()) {
            listener?.setSaveEnabled(true)
            listener?.setTabsEnabled(true)
        } else {
            hidePanel(lastSelectedId)
            isSaveAndClose = isClose
            isSaveAndNew = isNew
            vm.saveTrans()
            // The analytics event is logged only when the host is AddTransActivityV12, which
            // supplies the event parameters.
            if (activity is AddTransActivityV12) {
                val activity = activity as AddTransActivityV12
                EventTracker6.logClickWithExtra(
                    "首页_记一笔_成功保存",
                    activity.buildEventParamsString(true)
                )
            }
        }
    }

    /**
     * Sets the flags so that the delete event finishes the activity, and then asks the view model
     * to delete the record.
     */
    fun prepareSaveAndClose() {
        isSaveAndClose = true
        isSaveAndNew = false
        vm.deleteTrans()
    }

    /**
     * Handles the microphone permission result. Success needs no action here, and failure shows a
     * toast.
     */
    class PermissionResultListener : StringArrayCallback {
        override fun onSucceed(permissions: Array<String>) {
        }

        override fun onFailed(permissions: Array<String>) {
            ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_audio_desc))
        }
    }

    /**
     * Every wheel built here shows five visible rows.
     */
    private fun setWheelVisibleItems(wheel: WheelView) {
        wheel.setVisibleItems(5)
    }

    companion object
}
