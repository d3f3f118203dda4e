/*
 * Runs the screen for recording an excrement entry: a category wheel, a date and time picker, and
 * three multi-line text fields (memo, character, color), all backed by ExcrementTransVM.
 * onActivityCreated wires listeners, LiveData observers and the bottom panel, then fills fields
 * from an optional "edit_data" FeedTransBean. Every tap goes to onClick, which closes other
 * fields' keyboards, records the tapped row in selectedItemId, closes the panel that was open and
 * opens the new one, unless the same row was tapped while its panel showed. Wheels are built
 * lazily, cached under keys 1 and 2 and added to panelWheelContainer. Saving goes through the view
 * model, and the subscribed add, update and delete events then either clear the form or finish the
 * activity.
 */
package com.beltezo.biz.addtrans.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.FeedTransBean
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.addtrans.viewmodel.ExcrementTransVM
import com.beltezo.book.db.model.ExcrementCategoryVo
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTransExcrementFragmentBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import com.ixterio.permissionx.PermissionScreenTips
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.AccountBookManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.EventTracker6
import com.beltezo.biz.addtrans.adapter.ExcrementCategoryWheelViewAdapter
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.ProgressDialog2
import unnamed.StringArrayCallback
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.ToastUtils
import unnamed.DatePartsUtils

/**
 * 屎尿屁记账
 *
 */
class ExcrementTransFragment : BaseAddTransTabFragment(), View.OnClickListener {

    /**
     * UI
     */
    // 输入法
    private var inputMethodManager: InputMethodManager? = null
    // 动画，是分类、时间选择滑动出现
    private var slideUpAnimation: Animation? = null
    // 分类、时间选择主体的属性设定
    private lateinit var wheelViewLayoutParams: LinearLayout.LayoutParams

    // 缓存的分类、时间主体的view
    private val cachedViews = SparseArray<View>(10)

    // 分类选择的布局
    private var categoryWheelLayout: LinearLayout? = null

    // 一级分类
    private var categoryWheelView: WheelViewV12? = null
    /**
     * Built once in setupWheelsAndTabs; createCategoryWheel hands it the current category list
     * each time it inflates a new wheel, so the adapter's order is the order of
     * viewModel.categories.
     */
    private var categoryAdapter: ExcrementCategoryWheelViewAdapter? = null
    // 一级分类当前选择位置
    private var categoryIndex: Int = 0

    // 时间选择布局
    private var timePicker: WheelDatePickerV12? = null

    /**
     * Last text each watcher saw, so unchanged text is not pushed to the view model again; each
     * paired line count holds the cursor line from the previous edit and decides whether the page
     * scrolls.
     */
    private var memoText: String? = null
    private var memoLineCount: Int = 0
    private var characterText: String? = null
    private var characterLineCount: Int = 0
    private var colorText: String? = null
    private var colorLineCount: Int = 0

    /**
     * Id of the last tapped cost, category or time row, or -1 before any tap; onClick sets it and
     * switchPanel, refreshPanel and showPanel read it. With -1, switchPanel only notifies the
     * listener.
     */
    private var selectedItemId = -1

    /**
     * Set in onCreateView; every method that touches views needs it first, or the lateinit access
     * throws.
     */
    private lateinit var binding: AddTransExcrementFragmentBinding
    /**
     * Resolved on first use and scoped to this fragment through ViewModelProvider(this), so it
     * outlives configuration changes while the fragment lives.
     */
    private val viewModel: ExcrementTransVM by lazy {
        ViewModelProvider(this).get(ExcrementTransVM::class.java)
    }

    /**
     * Written by saveTrans and prepareNewTrans; when an add, update or delete event arrives, true
     * clears the form for another entry and false finishes the activity.
     */
    private var newAfterSave: Boolean = false
    private var finishAfterSave: Boolean = false
    /**
     * Mirrors onVisibilityChanged; the errorType, messageLiveData and errorLiveData observers show
     * dialogs or toasts only when this is true or feedTransBean is set.
     */
    private var userVisible8 = false

    // 是否输入面板有显示
    private var panelShown: Boolean = false
    /**
     * Host callbacks set through setListener; every notify method calls it with a safe call, so
     * without a listener they do nothing.
     */
    private var listener: ExcrementTransListener? = null

    /**
     * 网络 loading
     */
    private var loadingDialog: ProgressDialog2? = null


    ///////////////////////////////// UI /////////////////////////////////////////////////////////

    // 收起输入面板
    fun hidePanels() {
        // Hides only the panel's bar and frame; the wheels inside keep their own visibility, which
        // the hide and show methods for each wheel set separately.
        binding.transPanelLayout.panelControlLayout.visibility = View.GONE
        binding.transPanelLayout.containerFrame.visibility = View.GONE
        panelShown = false
    }

    /**
     * Returns the layout line holding the selection start, or 0 when the text has no layout yet or
     * no selection. For example, a cursor on the third wrapped line returns 2.
     */
    private fun getCursorLine(editText: EditText): Int {
        val index = Selection.getSelectionStart(editText.text)
        editText.layout?.let { layout ->
            if (index != -1) {
                return layout.getLineForOffset(index)
            }
        }
        return 0
    }

    /**
     * Hides the shared panel, then the category wheel, then clears the category row's selected
     * look.
     */
    fun hideCategoryPanel() {
        hidePanels()
        categoryWheelLayout?.visibility = View.GONE
        deselectField(binding.categoryItem)
    }

    /**
     * 收起分类或者时间选择面板
     *
     * @param panelId
     */
    fun switchPanel(panelId: Int) {
        // Closes rather than opens: the listener is told the panel reset, then the category or
        // time wheel is made to exist and hidden. Any other id, including -1 and cost_btn, only
        // produces the notification.
        notifyPanelReset()

        if (panelId == R.id.category_item) {
            val categoryOptions = viewModel.categories.value
            // The wheel is only built when categories are loaded, since createCategoryWheel reads
            // the list by position.
            if (!categoryOptions.isNullOrEmpty()) {
                createCategoryWheel()
                hideCategoryPanel()
            }
        } else if (panelId == R.id.time_item) {
            // createTimePicker returns the cached picker when it is already in the container, so
            // closing never adds a second copy.
            createTimePicker()
            hideTimePanel()
        }
    }

    /**
     * Mirror of hideCategoryPanel for the time picker and time row.
     */
    fun hideTimePanel() {
        hidePanels()
        this.timePicker?.visibility = View.GONE
        deselectField(binding.timeItem)
    }

    /**
     * 切换时间方式，时刻、日期
     */
    private fun applyTimeMode(timeSelect: Boolean) {
        // Tab 0 shows date and time, tab 1 the date only. postValue delivers on the main thread
        // later, so the recordTime observer runs after the preference below is stored and
        // reformats the row in the new style.
        if (timeSelect) {
            binding.transPanelLayout.dateTabLayout.selectTab(0)
            viewModel.recordTime.postValue(viewModel.recordTime.value)
            AppPreferences.setTransTimeEnabled(true)
        } else {
            binding.transPanelLayout.dateTabLayout.selectTab(1)
            viewModel.recordTime.postValue(viewModel.recordTime.value)
            AppPreferences.setTransTimeEnabled(false)
        }

        // Before the picker is first built this is skipped; createTimePicker then reads the stored
        // preference when it constructs the picker.
        timePicker?.setTimeVisible(timeSelect)
    }

    /**
     * With ignoreCost true a selected cost_btn row keeps its state; otherwise whatever row is
     * selected gets its panel closed through switchPanel.
     */
    fun refreshPanel(ignoreCost: Boolean) {
        if (ignoreCost) {
            if (selectedItemId != R.id.cost_btn) {
                switchPanel(selectedItemId)
            }
        } else {
            switchPanel(selectedItemId)
        }
    }

    /**
     * Forwards changed memo text to the host; called from the memo watcher only when the text
     * really differs.
     */
    private fun dispatchMemo(memo: String) {
        listener?.onMemoChanged(memo)
        getViewModel()?.getErrorMessage()?.value = memo
    }

    /**
     * Opening counterpart of switchPanel: builds or reuses the wheel, shows it, and notifies the
     * listener afterwards. Ids other than category and time only send that notification.
     */
    fun switchPanelFor(i: Int) {
        if (i == R.id.category_item) {
            val categoryOptions = viewModel.categories.value
            if (!categoryOptions.isNullOrEmpty()) {
                createCategoryWheel()
                showCategoryPanel()
            }
        } else if (i == R.id.time_item) {
            createTimePicker()
            showTimePanel()
        }

        notifyPanelShown()
    }

    fun showTimePanel() {
        // The wheel is made visible and its row selected before showPanel runs, so the slide-up
        // animation shows the right content.
        timePicker?.visibility = View.VISIBLE
        selectField(binding.timeItem)
        showPanel()
    }

    /**
     * Same order as showTimePanel, for the category wheel and row.
     */
    fun showCategoryPanel() {
        categoryWheelLayout?.visibility = View.VISIBLE
        selectField(binding.categoryItem)
        showPanel()
    }

    /**
     * 展开类容面板
     */
    fun showPanel() {
        // Both the control bar and the frame must be visible for the wheel to show; hidePanels
        // reverses exactly these two.
        binding.transPanelLayout.panelControlLayout.visibility = View.VISIBLE
        binding.transPanelLayout.containerFrame.visibility = View.VISIBLE
        // slideUpAnimation is loaded in setupWheelsAndTabs, which onActivityCreated runs before
        // any tap can get here.
        binding.transPanelLayout.containerFrame.startAnimation(slideUpAnimation)
        panelShown = true
        // onClick sets selectedItemId before it calls switchPanelFor, so the time panel gets the
        // time and date tabs and every other panel gets the other tab bar.
        if (selectedItemId == R.id.time_item) {
            binding.transPanelLayout.dateTabLayout.visibility = View.VISIBLE
            binding.transPanelLayout.tabLayoutBinding.root.visibility = View.GONE
        } else {
            binding.transPanelLayout.dateTabLayout.visibility = View.GONE
            binding.transPanelLayout.tabLayoutBinding.root.visibility = View.VISIBLE
        }
    }


    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // Closes the soft keyboard for whichever of the three fields the input method is serving;
        // inputMethodManager is set in onActivityCreated and the non-null assertions throw if this
        // runs before that.
        if (inputMethodManager!!.isActive(binding.memoLayout.memoEditText)) {
            inputMethodManager!!.hideSoftInputFromWindow(
                binding.memoLayout.memoEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        if (inputMethodManager!!.isActive(binding.characterLayout.characterEditText)) {
            inputMethodManager!!.hideSoftInputFromWindow(
                binding.characterLayout.characterEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        if (inputMethodManager!!.isActive(binding.colorLayout.colorEditText)) {
            inputMethodManager!!.hideSoftInputFromWindow(
                binding.colorLayout.colorEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * 取消选中
     *
     * @param view
     */
    fun deselectField(view: View?) {
        // Takes a row or a field container: it always clears the selected state, and for the three
        // field containers also hides the cursor and puts the hint back only when the text is
        // blank, so a hint never appears over typed text.
        if (view != null) {
            view.isSelected = false

            if (view.id == R.id.memo_ly) {
                binding.memoLayout.memoEditText.isCursorVisible = false
                binding.memoLayout.containerLayout.isSelected = false
                if (TextUtils.isEmpty(binding.memoLayout.memoEditText.text.toString().trim())) {
                    binding.memoLayout.memoEditText.hint = getString(R.string.symbol_colon)
                }
            }

            if (view.id == R.id.character_ly) {
                binding.characterLayout.characterEditText.isCursorVisible = false
                binding.characterLayout.characterEditText.isSelected = false
                if (TextUtils.isEmpty(binding.characterLayout.characterEditText.text.toString().trim())) {
                    binding.characterLayout.characterEditText.hint = getString(R.string.symbol_colon)
                }
            }

            if (view.id == R.id.color_ly) {
                binding.colorLayout.colorEditText.isCursorVisible = false
                binding.colorLayout.colorEditText.isSelected = false
                if (TextUtils.isEmpty(binding.colorLayout.colorEditText.text.toString().trim())) {
                    binding.colorLayout.colorEditText.hint = getString(R.string.symbol_colon)
                }
            }
        }
    }

    /**
     * 取消所有输入框的选中
     */
    fun deselectAllFields() {
        // Passes the containers, not the EditTexts, because deselectField matches on container
        // ids.
        deselectField(binding.memoLayout.containerLayout)
        deselectField(binding.characterLayout.container)
        deselectField(binding.colorLayout.container)
    }

    /**
     * All three watchers call this, so the whole content scroll view moves, not only the memo
     * field.
     */
    fun scrollMemoBy(x: Int, y: Int) {
        binding.contentScrollView.smoothScrollBy(x, y)
    }

    /**
     * 选中
     *
     * @param view
     */
    fun selectField(view: View?) {
        // Reverse of deselectField: the hint is cleared while a field is selected and restored on
        // deselect only if the field is still blank.
        if (view != null) {
            view.isSelected = true
            if (view.id == R.id.memo_ly) {
                binding.memoLayout.memoEditText.isCursorVisible = true
                binding.memoLayout.memoEditText.hint = ""
            }
            if (view.id == R.id.character_ly) {
                binding.characterLayout.characterEditText.isCursorVisible = true
                binding.characterLayout.characterEditText.hint = ""
            }
            if (view.id == R.id.color_ly) {
                binding.colorLayout.colorEditText.isCursorVisible = true
                binding.colorLayout.colorEditText.hint = ""
            }
        }
    }

    ///////////////////////////////// 逻辑 /////////////////////////////////////////////////////////

    fun initDefaults() {

    }

    /**
     * 设置点击、输入和触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupListeners() {
        // Every click in this form is handled by onClick below, which tells views apart by id.
        binding.categoryItem.setOnClickListener(this)
        binding.timeItem.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.saveNewButton.setOnClickListener(this)
        binding.transPanelLayout.tabOkButton.setOnClickListener(this)

        binding.memoLayout.memoEditText.setOnClickListener(this)
        binding.memoLayout.memoEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Only a real change is pushed to the host and the view model. setText in
            // restoreFields and clearInputs also runs this watcher.
            override fun afterTextChanged(s: Editable) {
                val txt = s.toString()
                if (txt != memoText) {
                    memoText = txt
                    dispatchMemo(txt)
                    viewModel.description.value = txt
                }
                // 多行编辑时滑屏
                val cursorLine: Int = getCursorLine(binding.memoLayout.memoEditText)
                if (memoLineCount != cursorLine) {
                    if (cursorLine > memoLineCount) {
                        val lineCount: Int = cursorLine - memoLineCount
                        val y = lineCount * binding.memoLayout.memoEditText.lineHeight
                        scrollMemoBy(0, y)
                    }
                    memoLineCount = cursorLine
                }
            }
        })

        // On ACTION_UP the tap goes to onClick with this field; returning false leaves the touch
        // to the EditText, so cursor placement and the keyboard work as usual. One tap can reach
        // onClick both here and through the click listener.
        binding.memoLayout.memoEditText.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                onClick(binding.memoLayout.memoEditText)
            }
            false
        }

        binding.characterLayout.characterEditText.setOnClickListener(this)
        // Same pattern as the memo watcher, but changes only go to viewModel.character and are not
        // reported to the host.
        binding.characterLayout.characterEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val txt = s.toString()
                if (txt != characterText) {
                    characterText = txt
                    viewModel.character.value = txt
                }
                // 多行编辑时滑屏
                val cursorLine: Int = getCursorLine(binding.characterLayout.characterEditText)
                // Same scroll rule as the memo field, using this field's own line height and last
                // line.
                if (characterLineCount != cursorLine) {
                    if (cursorLine > characterLineCount) {
                        val lineCount: Int = cursorLine - characterLineCount
                        val y = lineCount * binding.characterLayout.characterEditText.lineHeight
                        scrollMemoBy(0, y)
                    }
                    characterLineCount = cursorLine
                }
            }
        })
        binding.characterLayout.characterEditText.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                onClick(binding.characterLayout.characterEditText)
            }
            false
        }

        binding.colorLayout.colorEditText.setOnClickListener(this)
        // Same pattern again for the color field, writing to viewModel.color.
        binding.colorLayout.colorEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val txt = s.toString()
                if (txt != colorText) {
                    colorText = txt
                    viewModel.color.value = txt
                }
                // 多行编辑时滑屏
                val cursorLine: Int = getCursorLine(binding.colorLayout.colorEditText)
                // Same scroll rule, with colorLineCount as the remembered line.
                if (colorLineCount != cursorLine) {
                    if (cursorLine > colorLineCount) {
                        val lineCount: Int = cursorLine - colorLineCount
                        val y = lineCount * binding.colorLayout.colorEditText.lineHeight
                        scrollMemoBy(0, y)
                    }
                    colorLineCount = cursorLine
                }
            }
        })
        binding.colorLayout.colorEditText.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                onClick(binding.colorLayout.colorEditText)
            }
            false
        }

    }

    /**
     * Keeps the base class behavior and records visibility for the LiveData observers.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        userVisible8 = visible
    }

    /**
     * 订阅的事件
     */
    override fun getSupportedKeys(): Array<String> {
        // Only these three event keys reach onReceive2.
        return arrayOf(
            "excrement_trans_add",
            "excrement_trans_update",
            "excrement_trans_delete"
        )
    }

    /**
     * Each of the three events is handled the same way: the host is told via notifySaving and
     * notifyLoading, then newAfterSave decides between clearing the form for another entry and
     * finishing the activity.
     */
    override fun onReceive2(key: String, bundle: Bundle) {
        when (key) {
            "excrement_trans_add", "excrement_trans_update", "excrement_trans_delete" -> {
                if (newAfterSave) {
                    notifySaving(true)
                    notifyLoading(true)
                    clearInputs()
                } else {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * 清空输入框文字
     */
    fun clearInputs() {
        // Clearing the text runs each watcher, which pushes empty strings to the view model and
        // the host before resetForm resets the form state.
        binding.memoLayout.memoEditText.setText("")
        binding.characterLayout.characterEditText.setText("")
        binding.colorLayout.colorEditText.setText("")
        binding.memoLayout.memoEditText.hint = getString(R.string.symbol_colon)
        binding.characterLayout.characterEditText.hint = getString(R.string.symbol_colon)
        binding.colorLayout.colorEditText.hint = getString(R.string.symbol_colon)
        viewModel.resetForm()
    }

    /**
     * Order matters: listeners and observers go first, so restoreFields' setText and recordTime
     * updates reach them; setupWheelsAndTabs creates the adapter, animation and tabs before any
     * panel can open; the listener hears about attachment last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        observeViewModel()
        setupWheelsAndTabs()
        inputMethodManager =
            hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (savedInstanceState == null) {
            initDefaults()
        }
        observeCategories()
        updateTimeTabVisibility()
        restoreFields()
        notifyFragmentAttached()
    }

    fun notifyFragmentAttached() {
        listener?.onFragmentAttached(this)
    }

    fun notifyLoading(loading: Boolean) {
        listener?.setLoading(loading)
    }

    fun notifySaving(saving: Boolean) {
        listener?.setSaving(saving)
    }

    fun notifyPanelVisible(panelVisible: Boolean) {
        listener?.setPanelVisible(panelVisible)
    }

    fun notifyPanelReset() {
        listener?.onPanelReset()
    }

    fun notifyPanelShown() {
        listener?.onPanelShown()
    }

    /**
     * 在此确认哪个 View 被点击
     */
    override fun onClick(v: View) {
        // Central click handler for rows, fields, panel buttons and save buttons; field,
        // panel-button and voice taps return early, while save taps run on into the common
        // keyboard and panel handling below.
        val clickedId = v.id
        // Every click except one on the memo field tells the host the panel is not visible.
        if (clickedId != R.id.memo_et) {
            notifyPanelVisible(false)
        }
        // These two ids return before any selection, keyboard or panel change.
        if (clickedId == R.id.iv_add_trans_panel_edit) {
            return
        }

        if (clickedId == R.id.iv_add_trans_panel_search) {
            return
        }

        when (clickedId) {
            // Closes the panel of the current row and keeps selectedItemId, so tapping that row
            // again reopens it.
            R.id.tab_ok_btn -> {
                switchPanel(selectedItemId)
                return
            }
            // Moves the selected look to the memo field and closes whatever wheel panel is open;
            // the next two cases do the same for their fields.
            R.id.memo_et -> {
                deselectAllFields()
                selectField(binding.memoLayout.containerLayout)
                switchPanel(selectedItemId)
                return
            }
            R.id.character_et -> {
                deselectAllFields()
                selectField(binding.characterLayout.container)
                switchPanel(selectedItemId)
                return
            }
            R.id.color_et -> {
                deselectAllFields()
                selectField(binding.colorLayout.container)
                switchPanel(selectedItemId)
                return
            }
            // The voice icon is hidden in setupWheelsAndTabs, but a click is still handled: the
            // keyboard closes before the permission request starts.
            R.id.voice_input_iv -> {
                hideKeyboard()
                requestVoiceInput()
                EventTracker6.logClickEvent("新记一笔_语音备注")
                return
            }
            // No return here: after saveTrans starts, the save taps also run the keyboard and
            // panel code below. save_btn finishes after saving and save_and_new_btn keeps the
            // screen for a new entry.
            R.id.save_btn -> {
                saveTrans(true, false)
            }
            R.id.save_and_new_btn -> {
                saveTrans(false, true)
            }
        }

        // Holds the row selected before this tap, so its panel can still be closed after
        // selectedItemId moves on.
        val selected = selectedItemId
        // Example: with the category panel open, tapping the category row again gives false, so
        // the panel closes and stays closed; tapping the time row gives true, so category closes
        // and time opens.
        val needToSwitchPanel = !(selectedItemId == clickedId && panelShown)
        // HIDE_NOT_ALWAYS is the same flag hideKeyboard uses. A field's
        // keyboard is closed only when a different view was tapped.
        if (inputMethodManager?.isActive(binding.memoLayout.memoEditText)!! && clickedId != R.id.memo_et) {
            deselectField(binding.memoLayout.containerLayout)
            inputMethodManager?.hideSoftInputFromWindow(binding.memoLayout.memoEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        if (inputMethodManager?.isActive(binding.characterLayout.characterEditText)!! && clickedId != R.id.character_et) {
            deselectField(binding.characterLayout.container)
            inputMethodManager?.hideSoftInputFromWindow(binding.characterLayout.characterEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        if (inputMethodManager?.isActive(binding.colorLayout.colorEditText)!! && clickedId != R.id.color_et) {
            deselectField(binding.colorLayout.container)
            inputMethodManager?.hideSoftInputFromWindow(binding.colorLayout.colorEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        when (clickedId) {
            // Only these three ids become the selected row; save buttons leave it unchanged, so
            // switchPanelFor with their id only notifies the listener.
            R.id.cost_btn, R.id.category_item, R.id.time_item -> selectedItemId = clickedId
        }
        // 当前选中什么输入该面板, 时间, 分类
        switchPanel(selected)
        // Opens the panel for the tapped row after the old one was closed above.
        if (needToSwitchPanel) {
            switchPanelFor(clickedId)
        }
    }

    /**
     * Only a denial has an effect: it shows a toast explaining the audio permission; a grant does
     * nothing here.
     */
    private class PermissionCallback : StringArrayCallback {
        override fun onSucceed(permissions: Array<out String>) {}
        override fun onFailed(permissions: Array<out String>) {
            ToastUtils.show(BaseApplication.getString(BaseR.string.permission_request_audio_desc))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding inflated without attaching; the fragment manager attaches the returned root.
        binding = AddTransExcrementFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun setupWheelsAndTabs() {
        // The voice icon is hidden for this form, though onClick still handles its id.
        binding.memoLayout.voiceInputIcon.visibility = View.GONE

        // 扩大输入框的点击区域
        binding.memoLayout.containerLayout.post {
            // Runs after layout so getHitRect has real bounds. The rect is in the parent's
            // coordinates, so moving its left edge to 0 lets taps in the label area left of the
            // field reach it; that is why the delegate sits on the parent.
            val rect = Rect()
            binding.memoLayout.memoEditText.getHitRect(rect)
            rect.left = 0
            val touchDelegate = TouchDelegate(rect, binding.memoLayout.memoEditText)
            (binding.memoLayout.memoEditText.parent as View).touchDelegate = touchDelegate
        }

        binding.characterLayout.container.post {
            // Same hit-area widening for the character field.
            val rect = Rect()
            binding.characterLayout.characterEditText.getHitRect(rect)
            rect.left = 0
            val touchDelegate = TouchDelegate(rect, binding.characterLayout.characterEditText)
            (binding.characterLayout.characterEditText.parent as View).touchDelegate = touchDelegate
        }

        binding.colorLayout.container.post {
            // Same hit-area widening for the color field.
            val rect = Rect()
            binding.colorLayout.colorEditText.getHitRect(rect)
            rect.left = 0
            val touchDelegate = TouchDelegate(rect, binding.colorLayout.colorEditText)
            (binding.colorLayout.colorEditText.parent as View).touchDelegate = touchDelegate
        }

        // Shared by both wheels, so each fills the whole panel container.
        wheelViewLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Read by showPanel each time a panel opens.
        slideUpAnimation = AnimationUtils.loadAnimation(hostActivity, BaseR.anim.slide_up_in)
        // Created once here; createCategoryWheel fills it with items each time it builds a wheel.
        categoryAdapter = ExcrementCategoryWheelViewAdapter(
            requireContext(),
            R.layout.add_trans_wheelview_simple_item_gravity_center_v12
        )

        val layout = binding.transPanelLayout.dateTabLayout
        // Positions 0 and 1 match the check in TabSelectionListener; both are added with the
        // selected flag set to false.
        layout.addTabAt(layout.newTab().setText("时刻"), 0, false)
        layout.addTabAt(layout.newTab().setText("日期"), 1, false)
        layout.addOnTabSelectedListener(TabSelectionListener(layout, this))
    }

    /**
     * 按当前账本的设置显示或隐藏
     */
    fun updateTimeTabVisibility() {
        // Despite the name, this shows the save-button container only when the current account
        // book is a cloud book and hides it otherwise.
        val timeSelect =
            AccountBookManager.getInstance().getCurrentBook().isCloudBook()
        if (!timeSelect) {
            binding.saveButtonContainer.visibility = View.GONE
        } else {
            binding.saveButtonContainer.visibility = View.VISIBLE
        }
    }

    /**
     * 处理时间 tab 的选中情况
     */
    class TabSelectionListener(
        private val tabLayout: SuiTabLayout,
        private val fragment: ExcrementTransFragment
    ) : SuiTabLayout.OnTabSelectedListener {
        /**
         * Acts only while the tab layout is visible, which showPanel allows only for the time row;
         * position 0 turns on the time of day and any other position turns it off.
         */
        override fun onTabSelected(tab: SuiTabLayout.Tab) {
            if (tabLayout.visibility == View.VISIBLE) {
                if (tab.position == 0) {// 时刻
                    fragment.applyTimeMode(true)
                } else {// 日期
                    fragment.applyTimeMode(false)
                }
            }
        }

        override fun onTabUnselected(tab: SuiTabLayout.Tab) {}

        override fun onTabReselected(tab: SuiTabLayout.Tab) {}
    }

    /**
     * 创建分类选择器
     */
    fun createCategoryWheel(): View? {
        // The cached layout is reused only while it is still in the container under its id;
        // otherwise a new one is inflated and replaces it in the cache under key 1.
        categoryWheelLayout = cachedViews.get(1) as LinearLayout?
        if (categoryWheelLayout != null &&
            binding.transPanelLayout.panelWheelContainer.findViewById<View?>(R.id.excrement_category) != null
        ) {
            return categoryWheelLayout
        }

        // 一级分类
        categoryWheelLayout =
            LayoutInflater.from(activity)
                .inflate(R.layout.add_trans_one_level_wheelview_v12, null) as LinearLayout
        // This id is what the findViewById check above looks for on later calls.
        categoryWheelLayout?.id = R.id.excrement_category
        cachedViews.put(1, categoryWheelLayout)

        this.categoryWheelView =
            categoryWheelLayout?.findViewById<View>(R.id.new_wv) as WheelViewV12

        // The new position indexes categories directly, so the list given to the adapter and
        // categories must stay in the same order. categoryIndex skips repeated reports of the
        // same position.
        categoryWheelView?.addChangingListener { wheel: WheelView?, oldValue: Int, newValue: Int ->
            if (categoryIndex != newValue) {
                categoryIndex = newValue
                viewModel.selectedCategory.value =
                    viewModel.categories.value?.get(categoryIndex)
                binding.categoryItem.setContent(viewModel.selectedCategory.value?.name)
            }
        }
        // Sets the wheel to show five rows.
        configureWheelView(categoryWheelView!!)

        categoryAdapter?.setItems(viewModel.categories.value)
        categoryWheelView?.setViewAdapter(categoryAdapter)
        // The wheel opens at the selected category's position in the loaded list. selectedCategory
        // must already be set here; observeCategories is what fills it.
        val selectedId = viewModel.selectedCategory.value?.id
        // Example: category ids [7, 9, 12] with selected id 9 give index 1; an id not in the list
        // gives -1, which becomes 0; a null list also gives 0. Setting categoryIndex before
        // setCurrentItem makes the listener ignore a report for that same position.
        categoryIndex = viewModel.categories.value?.indexOfFirst { it.id == selectedId }?.coerceAtLeast(0) ?: 0
        categoryWheelView?.setCurrentItem(categoryIndex)

        // The category wheel and the time picker share this container; their visibility decides
        // which one shows.
        binding.transPanelLayout.panelWheelContainer.addView(
            categoryWheelLayout,
            wheelViewLayoutParams
        )
        return categoryWheelLayout
    }

    // 设定滑轮滚动时显示的行数：比如总共20个选项，要滑动的时候显示3行、5行还是7行
    fun configureWheelView(pickedValue: WheelView) {
        // For example, with 20 categories the wheel shows five rows at a time while scrolling.
        pickedValue.setVisibleItems(5)
    }

    /**
     * 创建时间选择器
     */
    fun createTimePicker(): View? {
        // Same caching rule as the category wheel, under key 2; a new picker starts in
        // date-and-time or date-only mode from the stored preference.
        timePicker = cachedViews.get(2) as WheelDatePickerV12?
        if (timePicker != null &&
            binding.transPanelLayout.panelWheelContainer.findViewById<View>(R.id.excrement_time) != null
        ) {
            return timePicker
        }

        timePicker = WheelDatePickerV12(hostActivity, AppPreferences.isTransTimeEnabled())
        timePicker!!.id = R.id.excrement_time
        // Rebuilds milliseconds from the picker's parts, using the current recordTime as the base
        // (or now when unset); setting the value runs the recordTime observer, which rewrites the
        // time row.
        val listener = WheelDatePickerV12.DateChangedListener { picker, year, month, day, hour, minute, second, milliSecond ->
            viewModel.recordTime.value = DatePartsUtils.toMillis(
                viewModel.recordTime.value ?: System.currentTimeMillis(),
                year, month, day, hour, minute, second, milliSecond)
        }
        // The picker opens at the current recordTime, or at the present moment when none is set.
        val obj = DatePartsUtils.fields(viewModel.recordTime.value ?: System.currentTimeMillis())
        timePicker?.setDateTime(
            obj.year,
            obj.month,
            obj.day,
            obj.hour,
            obj.minute,
            obj.second,
            obj.millisecond,
            listener
        )
        cachedViews.put(2, timePicker)

        binding.transPanelLayout.panelWheelContainer.addView(timePicker, wheelViewLayoutParams)
        return timePicker
    }

    /**
     * Without a network connection it only shows a toast. Otherwise it asks for RECORD_AUDIO with
     * an explanation screen and hands the result to PermissionCallback; no recording starts in
     * this class.
     */
    fun requestVoiceInput() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_311))
            return
        }
        PermissionHelper.requestPermissions(
            PermissionRequest2.Builder2()
                .setContext(hostActivity)
                .addPermissionWithTips(
                    Manifest.permission.RECORD_AUDIO,
                    PermissionScreenTips(
                        ContextCompat.getDrawable(
                            requireContext(),
                            BaseR.drawable.ic_permission_common
                        )?.toBitmap(),
                        BaseApplication.getString(BaseR.string.permission_request_audio_title),
                        BaseApplication.getString(BaseR.string.permission_request_audio_tips)
                    ),
                    false
                )
                .setCallback(PermissionCallback())
                .build()
        )
    }

    ///////////////////////////////// live data 观察逻辑 /////////////////////////////////////////////////////////

    fun observeCategories() {
        // On each category emission selectedCategory ends up non-null: an existing choice is kept,
        // else the first loaded category is chosen, else a placeholder from createNoAction is
        // used.
        viewModel.categories.observe(viewLifecycleOwner) {
            // 如果没有默认分类, 就选中第一个
            if (viewModel.selectedCategory.value == null && !viewModel.categories.value.isNullOrEmpty()) {
                viewModel.selectedCategory.value = viewModel.categories.value!![0]
            }
            if (viewModel.selectedCategory.value == null) {
                viewModel.selectedCategory.value = ExcrementCategoryVo.createNoAction()
            }
            onCategoriesLoaded()
        }
    }

    fun observeViewModel() {
        // Keeps the category row text in step with the selected category, however it was set.
        viewModel.selectedCategory.observe(viewLifecycleOwner) { vo: ExcrementCategoryVo ->
            binding.categoryItem.setContent(vo.name)
        }
        // Codes 1, 2 and 3 each notify the host and show a blocking dialog, then reset the code to
        // 0, which matches no branch, so the dialog is not shown again on a later observation.
        viewModel.errorType.observe(viewLifecycleOwner) { errorType: Int? ->
            // 如果用户不可见, 直接返回
            if (userVisible8 || viewModel.feedTransBean != null) {
                when (errorType) {
                    1 -> {
                        notifySaving(true)
                        notifyLoading(true)
                        TextContentDialog.Builder(hostActivity)
                            .setTitle("提示")
                            .setContent("请先登录随手记")
                            .setCancelable(false)
                            .setPositiveButton(
                                "登录"
                            ) { dialog, _ ->
                                ActivityNavHelper.openLogin(hostActivity)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                        viewModel.errorType.value = 0
                    }
                    2 -> {
                        notifySaving(true)
                        notifyLoading(true)
                        TextContentDialog.Builder(hostActivity)
                            .setTitle("提示")
                            .setContent("离线账本不能记哺乳")
                            .setCancelable(false)
                            .setPositiveButton("确定", null)
                            .show()
                        viewModel.errorType.value = 0
                    }
                    3 -> {
                        notifySaving(true)
                        notifyLoading(true)
                        TextContentDialog.Builder(hostActivity)
                            .setTitle("提示")
                            .setContent("请先填写宝宝资料哦~")
                            .setCancelable(false)
                            .setPositiveButton(
                                "确定"
                            ) { dialog, which ->
                                MRouter.get().build("/baby/baby_data")
                                    .navigation(hostActivity)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                        viewModel.errorType.value = 0
                    }
                }
            }
        }
        // Any current loading dialog is dismissed first; a non-empty message opens a new one,
        // while null or empty only dismisses.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer { msg ->
            // 如果用户不可见, 直接返回
            if (!userVisible8 && viewModel.feedTransBean == null) {
                return@Observer
            }
            loadingDialog?.dismiss()
            if (!msg.isNullOrEmpty()) {
                loadingDialog =
                    ProgressDialog2.FACTORY.createWithMessage(
                        hostActivity,
                        msg
                    )
            }
        })
        // The host is notified before the visibility check, so it hears of errors even while the
        // form is hidden; the dialog dismissal and toast happen only when visible.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { msg ->
            notifySaving(true)
            notifyLoading(true)
            // 如果用户不可见, 直接返回
            if (!userVisible8 && viewModel.feedTransBean == null) {
                return@Observer
            }
            loadingDialog?.dismiss()
            ToastUtils.show(msg)
        })
        // The row shows the long format when the time of day is enabled and the short format when
        // only the date is used.
        viewModel.recordTime.observe(viewLifecycleOwner) { curValue ->
            val timeEnabled = AppPreferences.isTransTimeEnabled()
            if (timeEnabled) {
                binding.timeItem.setContent(TimeUtil.formatLongDate(curValue!!))
            } else {
                binding.timeItem.setContent(TimeUtil.formatShortDate(curValue!!))
            }
        }
    }

    /**
     * Must be set before onActivityCreated for the attachment notification to reach the host.
     */
    fun setListener(listener: ExcrementTransListener) {
        this.listener = listener
    }

    //////////////////////////////////////////////////////////////////////////////////

    fun restoreFields() {
        // Fills the view model from the edit bean, or from null when none is passed, then copies
        // non-empty texts into the fields; their watchers then push the same values back.
        viewModel.fillFromBean(arguments?.getParcelable<FeedTransBean>("edit_data"))

        if (viewModel.description.value?.isNotEmpty()!!) {
            binding.memoLayout.memoEditText.setText(viewModel.description.value)
        }

        if (viewModel.character.value?.isNotEmpty()!!) {
            binding.characterLayout.characterEditText.setText(viewModel.character.value)
        }

        if (viewModel.color.value?.isNotEmpty()!!) {
            binding.colorLayout.colorEditText.setText(viewModel.color.value)
        }
    }

    /**
     * 是否已选分类
     */
    fun isCategorySelected(): Boolean {
        // A null category or one with id -1 counts as unselected and shows a toast.
        val hasNotSelected = viewModel.selectedCategory.value == null
                || viewModel.selectedCategory.value?.id == -1
        if (hasNotSelected) {
            ToastUtils.show(BaseApplication.context.getString(R.string.trans_common_res_id_764))
            return false
        }
        return true
    }

    /**
     * Flags are set so the delete event that follows reaches the finish branch of onReceive2.
     */
    fun prepareNewTrans() {
        finishAfterSave = true
        newAfterSave = false
        viewModel.deleteTrans()
    }

    /**
     * Validation runs first; on failure the host is notified and nothing is saved. The flags are
     * set before viewModel.saveTrans so onReceive2 reads them when the save event arrives; the
     * event log only runs when the host is AddTransActivityV12.
     */
    fun saveTrans(finishOnSuccess: Boolean, newAfter: Boolean) {
        if (!isCategorySelected()) {
            notifySaving(true)
            notifyLoading(true)
            return
        }
        switchPanel(selectedItemId)
        finishAfterSave = finishOnSuccess
        newAfterSave = newAfter
        viewModel.saveTrans()
        // 埋点
        if (activity is AddTransActivityV12) {
            val params = (activity as AddTransActivityV12).buildEventParamsString(true)
            EventTracker6.logClickWithExtra("首页_记一笔_成功保存", params)
        }
    }

    /**
     * 取消各输入框的选中状态并滚动到顶部
     *
     * @param ignoreCost
     */
    /**
     * The host's memo focus: the memo takes the cursor (true), or every field lets go of it and the
     * page scrolls back to the top (false), as resetFieldFocus does.
     */
    fun updateMemoFocus(focused: Boolean) {
        // The focused branch only changes the memo field; it neither scrolls nor touches the other
        // two fields.
        if (focused) {
            binding.memoLayout.memoEditText.isCursorVisible = true
            binding.memoLayout.memoEditText.hint = ""
            binding.memoLayout.containerLayout.isSelected = true
        } else {
            resetFieldFocus(false)
        }
    }

    /**
     * With ignoreCost true nothing changes. Otherwise the page scrolls to the top and each field
     * loses its cursor and selected look, getting its hint back only when blank.
     */
    fun resetFieldFocus(ignoreCost: Boolean) {
        if (!ignoreCost) {
            binding.contentScrollView.smoothScrollTo(0, 0)
            binding.memoLayout.memoEditText.isCursorVisible = false
            binding.memoLayout.containerLayout.isSelected = false
            if (TextUtils.isEmpty(binding.memoLayout.memoEditText.text.toString().trim())) {
                binding.memoLayout.memoEditText.hint = getString(R.string.symbol_colon)
            }

            binding.characterLayout.characterEditText.isCursorVisible = false
            binding.characterLayout.container.isSelected = false
            if (TextUtils.isEmpty(binding.characterLayout.characterEditText.text.toString().trim())) {
                binding.characterLayout.characterEditText.hint = getString(R.string.symbol_colon)
            }

            binding.colorLayout.colorEditText.isCursorVisible = false
            binding.colorLayout.container.isSelected = false
            if (TextUtils.isEmpty(binding.colorLayout.colorEditText.text.toString().trim())) {
                binding.colorLayout.colorEditText.hint = getString(R.string.symbol_colon)
            }
        }
    }

    /**
     * Each method is reached through one of the fragment's notify or dispatch methods, or from
     * setupListeners' memo watcher via dispatchMemo.
     */
    interface ExcrementTransListener {
        fun setPanelVisible(visible: Boolean)
        fun setLoading(loading: Boolean)
        fun setSaving(saving: Boolean)
        fun onMemoChanged(memo: String)
        fun onPanelShown()
        fun onFragmentAttached(fragment: Fragment)
        fun onPanelReset()
    }

    /**
     * 分类加载完成后的回调
     */
    fun onCategoriesLoaded() {}

}
