/*
 * Lets the user create a new to-do job or edit an existing one, with a name, a memo and an
 * optional reminder time, then passes the result to the view model and closes. onCreate reads the
 * job fields from intent extras and fills the form, then sets up the toolbar, the observers and
 * the listeners, in that order. A mode number held in the view model drives the screen: 1 means
 * the date picker is open, 2 means the memo is being edited, and anything else means neither.
 * Clicks call setEditMode, and the mode observer in subscribeUi passes the value to
 * applyModeState, which switches the memo, the date section and the bottom panel together. The
 * reminder lives in the notifyTime field, where 0 means none; the wheel picker writes it and
 * saveTodoJob reads it.
 */
package com.beltezo.biz.todocard.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.biz.todocard.viewmodel.AddTodoJobViewModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityAddOrEditTodoJobBinding
import com.beltezo.widget.wheelview.WheelDatePickerV12
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.AppPreferences
import unnamed.DatePartsUtils
import unnamed.EventTracker6
import unnamed.TimeUtil
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewAnimations2
import unnamed.dipToPx

class AddOrEditTodoJobActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityAddOrEditTodoJobBinding
    companion object

    private var finished:Int = 0
    /**
     * Used only when saving with a job mode other than 0; mode 0 stamps the current time instead.
     */
    private var createTime:Long = 0L
    /**
     * Loaded once on first use, then shared by setBottomPanelVisible and showTimePanel.
     */
    private val slideUpInAnimation by lazy {
        AnimationUtils.loadAnimation(mContext, com.zenlanix.lib.base.R.anim.slide_up_in)
    }

    private val inputMethodManager: InputMethodManager by lazy {
        mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private var todoListId: String? = ""
    private var todoJobMode: Int? = 0        // 新建待办或者编辑待办
    private var todoJobName: String? = ""
    private var todoJobMemo: String? = ""
    /**
     * Reminder time in epoch milliseconds; 0 means no reminder, and that is what gets saved when
     * none is chosen.
     */
    private var notifyTime: Long = 0L
    private val viewModel: AddTodoJobViewModel by lazy {
        ViewModelProvider(this).get(AddTodoJobViewModel::class.java)
    }

    /**
     * Returns false and shows a toast when the trimmed name is empty; each rejected case in the
     * when maps to a hint string id.
     */
    private fun validateName(name: String): Boolean {
        val hintId = when {
            TextUtils.isEmpty(name) -> R.string.todo_job_res_id_4
            else -> null
        }

        if (hintId != null) {
            ToastUtils.showToast(getString(hintId))
            return false
        }

        return true
    }

    /**
     * Saves with mode 0, which differs from the save button's mode 1 only in which click event is
     * logged.
     */
    override fun onCustomMenuClick(params: ToastParams) {
        super.onCustomMenuClick(params)
        saveTodoJob(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddOrEditTodoJobBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // onCreate treats any value other than 1 as a new job, including a missing extra;
        // saveTodoJob stamps a fresh creation time only for 0.
        todoJobMode = intent?.getIntExtra("extra_todo_job_mode", 0)
        todoJobName = intent?.getStringExtra("extra_todo_job_name")
        todoJobMemo = intent?.getStringExtra("extra_todo_job_memo")
        notifyTime = intent.getLongExtra("extra_todo_job_notify_time", 0L)
        createTime = intent.getLongExtra("extra_todo_job_create_time", 0L)
        finished = intent.getIntExtra("extra_todo_job_finished", 0)
        todoListId = intent?.getStringExtra("extra_todo_list_id")

        if(todoJobMode != 1){
            setBackTitle2("新建待办事项")
            // A new job starts with no reminder, whatever notify time extra was passed.
            notifyTime = 0L
            binding.v12TimeItemView.setContent("无")
        }else{
            // 编辑带办待办
            setBackTitle2("编辑待办事项")
            binding.headerLayput.nameEt.setText(todoJobName)
            binding.memoEt.setText(todoJobMemo)
            if (notifyTime != 0L) {
                binding.v12TimeItemView.setContent(TimeUtil.formatLongDate(notifyTime))
                // Seeds the view model with the saved reminder, which ensureDatePicker later reads
                // through getNotifyTime to position the wheels.
                viewModel.getNotifyTimeData().value = notifyTime
            } else {
                binding.v12TimeItemView.setContent("无")
            }
            // Puts the cursor at the end of the name; the !! throws if an edit intent has no name
            // extra.
            binding.headerLayput.nameEt.setSelection(todoJobName!!.length)
        }
        initToolbar2()
        subscribeUi()
        initListeners()

        EventTracker6.logView("待办卡片_新建待办_浏览")
    }

    private fun initListeners() {
        // Only switches to mode 1; the mode observer then activates the date section and shows the
        // bottom panel.
        binding.v12TimeItemView.setOnClickListener(View.OnClickListener {
            setEditMode(1)
        })
        binding.adTradeTimeTv.setOnClickListener(View.OnClickListener {
            setEditMode(1)
            // Expands the time section and shrinks the trade-time label; closeTimeItem plays both
            // animations in reverse.
            ViewAnimations2.animateViewHeight(binding.timeItemFl, true)
            ViewAnimations2.animateWidth(binding.adTradeTimeLl, binding.adTradeTimeTv, false)
        })
        binding.closeTimeItem.setOnClickListener(View.OnClickListener {
            setEditMode(-1)
            ViewAnimations2.animateViewHeight(binding.timeItemFl, false)
            ViewAnimations2.animateWidth(binding.adTradeTimeLl, binding.adTradeTimeTv, true)
            // 取消的时候，需要移除设置提醒时间
            if (notifyTime == 0L) {
                // Current time is used only so the collapsed label shows a date; notifyTime is
                // then reset to 0, so the job saves without a reminder.
                notifyTime = System.currentTimeMillis()
            }
            binding.adTradeTimeTv.setText(TimeUtil.formatLongDate(notifyTime))
            notifyTime = 0L
        })
        binding.tabOkBtn.setOnClickListener(View.OnClickListener {
            setEditMode(-1)
        })
        // Returning false lets the EditText still handle the touch, for the cursor and the
        // keyboard; only ACTION_UP switches to memo mode 2.
        binding.memoEt.setOnTouchListener(OnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                setEditMode(2)
            }
            false
        })
        binding.memoEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 更新全局变化的memo
                viewModel.jobId = s.toString()
            }

        })

        // Tab 0 is time of day and tab 1 is date; both are added unselected, and showDatePanel
        // picks one later from the saved preference.
        binding.bottomPanelTabLy.addTabAt(binding.bottomPanelTabLy.newTab().setText("时刻"), 0, false)
        binding.bottomPanelTabLy.addTabAt(binding.bottomPanelTabLy.newTab().setText("日期"), 1, false)

        binding.bottomPanelTabLy.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: SuiTabLayout.Tab) {

            }

            // Position 0 turns the time-of-day wheels on and any other tab turns them off;
            // applyDateMode also stores the choice in AppPreferences.
            override fun onTabSelected(tab: SuiTabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        /**
                         * 当选择[设置交易时刻]时
                         */
                        applyDateMode(true)
                    }
                    else -> {
                        /**
                         * 当选择[设置交易日期]时
                         */
                        applyDateMode(false)
                    }
                }
            }

            override fun onTabUnselected(tab: SuiTabLayout.Tab) {

            }
        })

        binding.saveTv.setOnClickListener {
            saveTodoJob(1)
        }
    }

    /**
     * mode only selects the logged event: 0 from the toolbar menu, 1 from the save button.
     */
    private fun saveTodoJob(mode:Int){
        val jobName = binding.headerLayput.nameEt.text.toString().trim()
        if(!validateName(jobName)){
            return
        }
        // 保存数据
        val jobMomo = binding.memoEt.text.toString()
        // 新建待办的时候，需要更新创建日期为现在
        val vo = when(todoJobMode){
            // Mode 0 gets the current time as creation time; other modes keep the createTime read
            // from the intent.
            0 ->{
                TodoJobVo(jobName, notifyTime, jobMomo, finished, System.currentTimeMillis())
            }
            else->{
                TodoJobVo(jobName, notifyTime, jobMomo, finished, createTime)
            }
        }
        // If the list id extra was absent, nothing is saved, no message is shown and the screen
        // stays open.
        if(todoListId != null){
            viewModel.saveJob(
                todoJobMode, todoListId!!, vo
            )
            if(mode == 0){
                EventTracker6.logClickEvent("待办卡片_新建待办_完成")
            }else{
                EventTracker6.logClickEvent("待办卡片_新建待办_保存")
            }
            finish()
        }
    }


    override fun onPause() {
        // Hides the keyboard for both the name field and the memo field when the screen leaves the
        // foreground.
        hideKeyboard()
        super.onPause()
    }

    /**
     * 设置当前可编辑的模块：备注或交易提醒日期。
     */
    private fun setEditMode(editModeToSet: Int) {
        // Any value other than 1 or 2, such as the -1 sent by the close and OK buttons, becomes
        // mode 0.
        when (editModeToSet) {
            1 -> {
                viewModel.toggleMode(1)
            }
            2 -> {
                viewModel.toggleMode(2)
            }
            else -> {
                viewModel.toggleMode(0)
            }
        }
    }

    /**
     * For example, tapping the memo sends 2: the memo becomes active, the date section closes and
     * the bottom panel hides; 1 does the opposite, and any other value turns all three off.
     */
    private fun applyModeState(mode: Int) {
        when (mode) {
            1 -> {
                setNameInputActive(false)
                setDateSectionActive(true)
                setBottomPanelVisible(true)
            }
            2 -> {
                setNameInputActive(true)
                setDateSectionActive(false)
                setBottomPanelVisible(false)
            }
            else -> {
                setNameInputActive(false)
                setDateSectionActive(false)
                setBottomPanelVisible(false)
            }
        }
    }

    /**
     * 设置备注的输入界面"激活"态/"关闭"态，该状态下会有不同的UI表现
     *
     * @param isActive 为"激活"态/"关闭"态
     */
    private fun setNameInputActive(isActive: Boolean) {
        binding.memoEt.isCursorVisible = isActive
        binding.memoLy.isSelected = isActive
        if (isActive) {
            // clear hint
            binding.memoEt.hint = ""
        } else {
            // set hint
            binding.memoEt.hint = "..."
            // Switching the memo off also hides the keyboard attached to it.
            inputMethodManager.hideSoftInputFromWindow(binding.memoEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS, null)
        }
    }

    /**
     * 设置底部模块是否显示(主要是交易期时刻设置模块）
     */
    private fun setBottomPanelVisible(isVisible: Boolean) {
        binding.panelLy.apply {
            if (isVisible) {
                visibility = View.VISIBLE
                // The slide-up animation restarts each time the panel is shown.
                startAnimation(slideUpInAnimation)
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * 设置交易时间选择器区域的"激活"态/"关闭"态，该状态下会有不同的UI表现
     *
     * @param isActive 为"激活"态/"关闭"态
     */
    private fun setDateSectionActive(isActive: Boolean) {
        // Active opens the picker through showDatePanel; inactive goes through showDateSection,
        // which hides the panels and the picker.
        binding.timeItemFl.isSelected = isActive
        if (isActive == true) {
            showDatePanel()
        } else {
            showDateSection()
        }
    }

    /**
     * 隐藏日期选择器区域
     */
    private fun showDateSection() {
        hideAllPanels()
        // The picker is still built here, hidden, so it exists even if the date panel was never
        // opened.
        ensureDatePicker()
        datePicker?.visibility = View.GONE
        binding.bottomPanelTabLy.visibility = View.GONE
        (binding.panelShadowIv.layoutParams as FrameLayout.LayoutParams).apply {
            // With the tabs hidden, the shadow moves down 32dp; showDatePanel sets it back to 0.
            topMargin = dipToPx(mContext, 32f)
            (binding.panelShadowIv.layoutParams) = this
        }
    }

    /**
     * 隐藏所有面板
     */
    private fun hideAllPanels() {
        binding.panelControlRl.visibility = View.GONE
        binding.panelLy.visibility = View.GONE
    }

    /**
     * 显示日期面板
     */
    private fun showDatePanel() {
        ensureDatePicker()
        datePicker?.visibility = View.VISIBLE
        binding.bottomPanelTabLy.visibility = View.VISIBLE
        (binding.panelShadowIv.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = 0
            (binding.panelShadowIv.layoutParams) = this
        }
        // The tab is chosen from the saved preference, so the panel reopens in the mode the user
        // last picked.
        if (AppPreferences.isTransTimeEnabled()) {
            binding.bottomPanelTabLy.selectTab(0)
        } else {
            binding.bottomPanelTabLy.selectTab(1)
        }
        // Shows the control area and the panel, then slides the panel up.
        showTimePanel()
    }

    /**
     * 显示时间面板
     */
    private fun showTimePanel() {
        binding.panelControlRl.visibility = View.VISIBLE
        binding.panelLy.visibility = View.VISIBLE
        binding.panelLy.startAnimation(slideUpInAnimation)
    }

    // 隐藏输入法
    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding.headerLayput.nameEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        inputMethodManager.hideSoftInputFromWindow(binding.memoEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // 日期选择器
    private var datePicker: WheelDatePickerV12? = null
    private fun ensureDatePicker() {
        // Built lazily, only once; later calls reuse it, and it is added to
        // panelWheelViewContainer only on creation, so it is never attached twice.
        if (datePicker == null) {
            // The second argument decides from the saved preference whether the time-of-day wheels
            // appear.
            datePicker = WheelDatePickerV12(mContext, AppPreferences.isTransTimeEnabled()).apply {
                // The wheels start from viewModel.getNotifyTime(); the setDateTime callback writes
                // picked values back into the view model with seconds and milliseconds set to 0.
                val dateFields = DatePartsUtils.toDateFields(viewModel.getNotifyTime())
                setDateTime(
                    dateFields.year, dateFields.month, dateFields.day,
                    dateFields.hour, dateFields.minute, dateFields.second, dateFields.millisecond,
                ) { _, year, month, day, hour, minute, _, _ ->
                    viewModel.getNotifyTimeData().value = DatePartsUtils.updateMillis(
                        viewModel.getNotifyTime(), year, month, day, hour, minute, 0, 0
                    )
                }

                // Updates the notifyTime field that saveTodoJob reads, starting from now if no
                // reminder exists; picking 9:30 gives 9:30:00.000 on the chosen day.
                setOnDateChangedListener { view, year, month, day, hour, minute, second, millisecond ->
                    if (notifyTime == 0L) {
                        notifyTime = System.currentTimeMillis()
                    }
                    notifyTime = DatePartsUtils.updateMillis(notifyTime, year, month, day, hour, minute, 0, 0)
                    // Both labels use the long format here, whichever tab is active.
                    binding.v12TimeItemView.setContent(TimeUtil.formatLongDate(notifyTime))
                    binding.adTradeTimeTv.setText(TimeUtil.formatLongDate(notifyTime))
                }
                binding.panelWheelViewContainer.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }


    /**
     * 更改日期的模式
     * 日期模式改变时，需要更新数据
     */
    private fun applyDateMode(usedTimeModel: Boolean) {
        // Saving the choice makes later pickers and later openings of showDatePanel start in the
        // same mode.
        AppPreferences.setTransTimeEnabled(usedTimeModel)
        datePicker?.setTimeVisible(usedTimeModel)
        viewModel.refreshNotifyTime()
    }

    private fun subscribeUi() {
        viewModel.getModeData().observe(this){mode->
            applyModeState(mode ?: 0)
        }
        viewModel.getNotifyTimeData().observe(this){time->
            // 这里只创建了下面的代码块，并不会执行它
            time?.let { notifyTime ->
                {
                    binding.adTradeTimeTv.setText(TimeUtil.formatShortDate(notifyTime))
                    if (AppPreferences.isTransTimeEnabled()){
                        binding.v12TimeItemView.setContent(TimeUtil.formatLongDate(notifyTime))
                        binding.adTradeTimeTv.setText(TimeUtil.formatShortDate((notifyTime)))
                    }else{
                        binding.v12TimeItemView.setContent(TimeUtil.formatShortDate(notifyTime))
                        binding.adTradeTimeTv.setText(TimeUtil.formatShortDate(notifyTime))
                    }
                }
            }
        }
        // A title from the view model replaces the whole memo text.
        viewModel.titleData.observe(this){title->
            binding.memoEt.setText(title)
        }
    }

    private fun initToolbar2() {
        setMenuTitle(getString(R.string.save))
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)
        binding.headerLayput.nameLabel.setText(getString(R.string.todo_job_res_id_1))
        binding.headerLayput.nameEt.hint = getString(R.string.todo_job_res_id_2)

        // Focus and the keyboard request wait 100 ms, posted on the name field, before running on
        // the UI thread.
        binding.headerLayput.nameEt.postDelayed({
            binding.headerLayput.nameEt.requestFocus()
            inputMethodManager.showSoftInput(binding.headerLayput.nameEt, 0)
        }, 100)
    }
}
