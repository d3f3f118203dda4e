/*
 * Bottom sheet for choosing a transaction date and an optional time. It has two alternative
 * bodies: a flat panel (a month grid plus a switch-controlled expandable time picker) and a tabbed
 * panel with date and time wheels. The current* fields track the month shown in the grid and seed
 * every picker. The selected* fields are changed by grid clicks and the flat time picker, and the
 * submit buttons hand them to the OnDateChangedListener. Construction runs initDateFields before
 * refreshDateHeader so the week info exists before the adapter is filled, and applyDateMillis
 * repeats that sequence later. setPickerMode decides which body is visible.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.TransDatePickerPanelDialogBinding
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.data.entity.BookUserEntity.AddTransMode

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.max

import unnamed.DatePickerCalendarUtils as CalendarUtils
import unnamed.EventTracker
import unnamed.OperationAnalytics
import unnamed.ScreenUtils
import unnamed.dipToPx

/**
 * 记账点时间面板弹窗
 *
 * @param tradeType 交易类别
 * @param dateData 交易日期
 * @param context 上下文
 * @param addTransMode 记账风格
 * @param theme 主题样式
 * @param needUpEvent 是否需要上报事件
 */
class TransDatePanelDialog(
    val tradeType: String,
    dateData: Date ?= Date(System.currentTimeMillis()),
    context: Context,
    private val addTransMode: AddTransMode = AddTransMode.STANDARD,
    theme: Int = R.style.BottomSheetDialog,
    val needUpEvent: Boolean = true,
) :
    BottomSheetDialog(context, theme) {
    /**
     * First accessed in the init block, which inflates the whole layout, including both bodies and
     * the included header and picker bindings.
     */
    private val binding : TransDatePickerPanelDialogBinding by lazy {
        TransDatePickerPanelDialogBinding.inflate(layoutInflater)
    }
    /**
     * Holds the moment the dialog was built and is never updated, so the grid marks "today"
     * relative to construction time.
     */
    private val calendar = Calendar.getInstance()
    /**
     * currentYear and currentMonth are the month the grid displays, with the month 1-based because
     * it comes from the "MM" pattern. The -1 values are replaced by initDateFields before anything
     * reads them.
     */
    private var currentYear = -1
    private var currentMonth = -1
    /**
     * Number of blank cells before day 1 in the grid, and (with daysInMonth) recomputed by
     * updateWeekInfo whenever currentYear/currentMonth change.
     */
    private var firstWeekDay = -1
    private var daysInMonth = -1
    private var currentDay = -1
    private var currentHour = 0
    private var currentMinute = 0
    /**
     * The selection handed to the listener, month 1-based like currentMonth. It changes only on
     * day clicks, time-picker changes, the wheel save button and initDateFields, never on month
     * navigation.
     */
    private var selectedYear =0
    private var selectedMonth =0
    private var selectedDay =0
    private var selectedHour =0
    private var selectedMinute = 0

    private var dateExpanded = true
    private var timeExpanded = false
    private val dateAdapter = TransPanelDateRvAdapter(context)
    private var dateChangedListener: OnDateChangedListener? = null
    init {
        initDateFields(dateData)
        //动态控制设置日期和时间选择框
        val topHeight = (ScreenUtils.getScreenHeight(context)*0.6f).toInt()
        val bottomHeight_395 = dipToPx(context,395f)
        val bottomHeight = max(topHeight,bottomHeight_395)
        val view = binding.root as LinearLayout
        val dateNormalLl = view.findViewById<LinearLayout>(R.id.transPanelDateNormalLl)
        dateNormalLl.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bottomHeight)
        setContentView(view)

        // The sheet container exists only after setContentView, so this lookup must follow it.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        //跳过折叠状态,如果希望支持折叠状态(半展开),则将此属性设置为false
        behavior.skipCollapsed = true
        //可以拖拽隐藏
        behavior.isHideable = true
        //直接设置为展开
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Flat-panel submit passes selectedMonth minus 1, so March (3) is sent as 2, and takes
        // withTime from the switch state. The dialog is not dismissed here.
        binding.transPanelDateNormalSubmitTv.setOnClickListener {
            dateChangedListener?.onDateChanged(
                selectedYear, selectedMonth-1, selectedDay,
                selectedHour, selectedMinute,binding.panelDatePickerNormalBinding.timeSwitchSw.isChecked)
            if(needUpEvent){
                EventTracker.logClickWithExtra("记一笔日期弹窗_完成按钮", OperationAnalytics.buildEventJson(waterType = TradeType.findByValue(tradeType).title))
            }
        }
        // Wheel-panel save copies the date wheel's triple and the time wheel's pair into selected*
        // and passes them through unchanged, with withTime taken from the time wheel's third
        // value. current* is left as it was.
        binding.transPanelHeaderWheelTabBinding.panelSaveBtn.setOnClickListener {
            selectedYear = binding.dateWheelModePicker.getDateData().first
            selectedMonth = binding.dateWheelModePicker.getDateData().second
            selectedDay = binding.dateWheelModePicker.getDateData().third
            selectedYear = binding.dateWheelModePicker.getDateData().first
            selectedHour = binding.timeWheelModePicker.getTimeData().first
            selectedMinute = binding.timeWheelModePicker.getTimeData().second
            val withTime = binding.timeWheelModePicker.getTimeData().third
            dateChangedListener?.onDateChanged(
                selectedYear, selectedMonth, selectedDay,
                selectedHour, selectedMinute, withTime)
            if(needUpEvent){
                EventTracker.logClickWithExtra("记一笔日期弹窗_完成按钮", OperationAnalytics.buildEventJson(waterType = TradeType.findByValue(tradeType).title))
            }
        }
        // Order matters: the header and adapter need the week info from initDateFields, and the
        // three setTime/setDate calls seed both bodies from the same current* values.
        refreshDateHeader()
        initDateListeners()
        updateTimeText()
        initTimeListeners()
        binding.panelDatePickerNormalBinding.timeExpandPicker.setTime(currentHour, currentMinute)
        binding.timeWheelModePicker.setTime(currentHour, currentMinute)
        binding.dateWheelModePicker.setDate(currentYear, currentMonth, currentDay)
        // Collapses the flat time panel so it agrees with timeExpanded = false; animateExpand
        // later grows it to 240dp.
        binding.panelDatePickerNormalBinding.timeExpandLl.layoutParams.height = 0
        initTabLayout()
    }

    @SuppressLint("SimpleDateFormat")
    private fun initDateFields(dateData: Date?) {
        val date = dateData?: Calendar.getInstance().time
        // Each field is read with SimpleDateFormat in the default time zone, so "MM" yields 1-12
        // and "HH" yields 0-23.
        currentYear = SimpleDateFormat("yyyy").format(date).toInt()
        currentMonth = SimpleDateFormat("MM").format(date).toInt()
        currentDay =  SimpleDateFormat("dd").format(date).toInt()
        currentHour = SimpleDateFormat("HH").format(date).toInt()
        currentMinute = SimpleDateFormat("mm").format(date).toInt()
        selectedYear = currentYear
        selectedMonth = currentMonth
        selectedDay = currentDay
        selectedHour = currentHour
        selectedMinute = currentMinute
        updateWeekInfo()
    }
    @SuppressLint("SetTextI18n")
    private fun refreshDateHeader() {
        // Header shows the displayed date with its weekday name. The adapter gets fresh data, and
        // the adapter and a new 7-column layout manager are reassigned on every call, including
        // from applyDateMillis.
        binding.panelDatePickerNormalBinding.dateContentTv.text =
            "${currentYear}年${currentMonth}月${currentDay}日" +
                    " ${CalendarUtils.getWeekdayName(currentYear, currentMonth, currentDay)}"
        binding.panelDatePickerNormalBinding.dateMonthYearTv.text = "${currentYear}年${currentMonth}月"
        dateAdapter.data = Triple(firstWeekDay, currentMonth, daysInMonth)
        binding.panelDatePickerNormalBinding.dateRv.adapter = dateAdapter
        binding.panelDatePickerNormalBinding.dateRv.layoutManager = DateGridLayoutManager(context)
    }
    private fun initDateListeners() {
        val view = binding.panelDatePickerNormalBinding.dateExpandLl
        // The collapsed date row reopens the grid to 294dp, hides itself and closes the time
        // panel, so at most one of the two panels is open.
        binding.panelDatePickerNormalBinding.dateCl.setOnClickListener {
            if (!dateExpanded) {
                animateExpand(view, !dateExpanded,dipToPx(context,294f))
                dateExpanded = !dateExpanded
            }
            binding.panelDatePickerNormalBinding.dateCl.visibility = View.GONE
            if (timeExpanded) {
                val timeView = binding.panelDatePickerNormalBinding.timeExpandLl
                animateExpand(timeView, !timeExpanded,dipToPx(context,240f))
                timeExpanded = !timeExpanded
            }
            if(needUpEvent){
                EventTracker.logClickWithExtra("记一笔日期弹窗_时刻_关闭按钮", OperationAnalytics.buildEventJson(waterType = TradeType.findByValue(tradeType).title))
            }
        }
        binding.panelDatePickerNormalBinding.dateMonthDecreaseIv.setOnClickListener {
            // Going back from January wraps to December and decrements the year; e.g. 2024/1
            // becomes 2023/12. The check after the assignment can only see 12 when the month was 1
            // before.
            currentMonth = if (currentMonth == 1) 12 else currentMonth - 1
            if (currentMonth == 12) currentYear--
            updateWeekInfo()
            // Only the displayed month changes, so the selection highlight appears only while the
            // grid shows the selected month.
            dateAdapter.data = Triple(firstWeekDay, currentMonth, daysInMonth)
            dateAdapter.notifyDataSetChanged()
            binding.panelDatePickerNormalBinding.dateMonthYearTv.text = "${currentYear}年${currentMonth}月"
        }

        binding.panelDatePickerNormalBinding.dateMonthIncreaseIv.setOnClickListener {
            // Going forward from December wraps to January and increments the year; e.g. 2023/12
            // becomes 2024/1.
            currentMonth = if (currentMonth == 12) 1 else currentMonth + 1
            if (currentMonth == 1) currentYear++
            updateWeekInfo()
            dateAdapter.data = Triple(firstWeekDay, currentMonth, daysInMonth)
            dateAdapter.notifyDataSetChanged()
            binding.panelDatePickerNormalBinding.dateMonthYearTv.text = "${currentYear}年${currentMonth}月"
        }
    }
    private fun initTabLayout(){
        val tabLayout = binding.transPanelHeaderWheelTabBinding.titleTabLayout
        val timePicker = binding.timeWheelModePicker
        val datePicker = binding.dateWheelModePicker
        // Tab 0 ("日期") starts selected, which matches the listener's rule that position 0 shows
        // the date wheel.
        tabLayout.addTab(tabLayout.newTab().setText("日期"),true)
        tabLayout.addTab(tabLayout.newTab().setText("时刻"),false)
        tabLayout.addOnTabSelectedListener(TabPickerSwitchListener(timePicker,datePicker))
    }
    @SuppressLint("SetTextI18n")
    private fun updateTimeText() {
        val timeView = binding.panelDatePickerNormalBinding.timePanelTv
        val timeSwitch = binding.panelDatePickerNormalBinding.timeSwitchSw
        // Label is built from current*, zero-padded; e.g. 9:05 shows as "09:05". It is visible
        // only while the time switch is on.
        timeView.text = "%1$02d:%2$02d".format( currentHour, currentMinute)
        if(timeSwitch.isChecked){
            timeView.visibility = View.VISIBLE
        }else{
            timeView.visibility = View.GONE
        }
    }
    private fun initTimeListeners() {
        val dateView = binding.panelDatePickerNormalBinding.dateExpandLl
        val timeView = binding.panelDatePickerNormalBinding.timePanelTv
        val timeSwitch = binding.panelDatePickerNormalBinding.timeSwitchSw
        // The time row does nothing while the switch is off. Otherwise it collapses the grid,
        // shows the collapsed date row and opens the time panel, mirroring the date row's click
        // handler.
        binding.panelDatePickerNormalBinding.timeCl.setOnClickListener {
            if(!timeSwitch.isChecked){
                return@setOnClickListener
            }
            if (dateExpanded) {
                animateExpand(dateView, !dateExpanded,dipToPx(context,294f))
                dateExpanded = !dateExpanded
            }
            binding.panelDatePickerNormalBinding.dateCl.visibility = View.VISIBLE
            if (!timeExpanded) {
                val timePicker = binding.panelDatePickerNormalBinding.timeExpandLl
                animateExpand(timePicker, !timeExpanded,dipToPx(context,240f))
                timeExpanded = !timeExpanded
            }
        }
        // Turning the switch on repeats the time-row behaviour and also shows the time label.
        // Turning it off returns to the date-only state and hides the label. Each branch checks
        // the flags first, so no panel is animated toward the state it is already in.
        timeSwitch.setOnCheckedChangeListener{ _, isChecked ->
            if(isChecked){
                if(dateExpanded){
                    animateExpand(dateView,!dateExpanded,dipToPx(context,294f))
                    dateExpanded = !dateExpanded
                }
                binding.panelDatePickerNormalBinding.dateCl.visibility = View.VISIBLE
                timeView.visibility = View.VISIBLE
                if(!timeExpanded){
                    val timePicker = binding.panelDatePickerNormalBinding.timeExpandLl
                    animateExpand(timePicker,!timeExpanded,dipToPx(context,240f))
                    timeExpanded = !timeExpanded
                }
            }else{
                if (!dateExpanded) {
                    animateExpand(dateView, !dateExpanded,dipToPx(context,294f))
                    dateExpanded = !dateExpanded
                }
                binding.panelDatePickerNormalBinding.dateCl.visibility = View.GONE
                timeView.visibility = View.GONE
                if (timeExpanded) {
                    val timePicker = binding.panelDatePickerNormalBinding.timeExpandLl
                    animateExpand(timePicker,!timeExpanded,dipToPx(context,240f))
                    timeExpanded = !timeExpanded
                }
            }
        }

        // Picker changes update selected* and the label, but not current*.
        binding.panelDatePickerNormalBinding.timeExpandPicker.setOnTimeChangedListener(object : PaneTimeWheelNormalPicker.TimeChangedListener {
            override fun onTimeChanged(timeDataPair: Pair<Int, Int>) {
                selectedHour = timeDataPair.first
                selectedMinute = timeDataPair.second
                timeView.text = "%1$02d:%2$02d".format(selectedHour, selectedMinute)
            }
        })
    }

    /**
     * Hides the time row and its divider together; the switch keeps its state, so the flat submit
     * still reports whatever it holds.
     */
    fun setTimeRowVisible(visible: Boolean) {
        val timeRow = binding.panelDatePickerNormalBinding.timeCl
        val bottomLine = binding.panelDatePickerNormalBinding.bottomLine
        if (visible) {
            timeRow.visibility = View.VISIBLE
            bottomLine.visibility = View.VISIBLE
        } else {
            timeRow.visibility = View.GONE
            bottomLine.visibility = View.GONE
        }
    }

    /**
     * 设置时刻开关状态
     * @param isOpen 是否开启
     * @return TransDatePanelDialog
     */
    fun setTimeChecked(isOpen:Boolean): TransDatePanelDialog {
        binding.panelDatePickerNormalBinding.timeSwitchSw.isChecked = isOpen
        updateTimeText()
        return this
    }

    /**
     * 日期变更回调接口
     * @property onDateChanged 年，月，日，时，分，是否显示时刻
     */
    fun interface OnDateChangedListener {
        fun onDateChanged(year: Int, month: Int, day: Int, hour: Int, minute:Int,withTime: Boolean)
    }
    /**
     * Only one listener is held; a second call replaces the first.
     */
    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        dateChangedListener = listener
    }
    /**
     * Starts in flat mode; setPickerMode must be called for the wheel body to be shown.
     */
    private var pickerModeKey: String = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.key

    fun setPickerMode(key:String){
        pickerModeKey = key
        // In STANDARD mode the flat body appears only for keys that isFlatOrDrawer accepts, and
        // otherwise the wheel body does. Every other mode always uses the flat body. In every case
        // the two bodies get opposite visibility.
        when(addTransMode){
            AddTransMode.STANDARD->{
                binding.transPanelDateNormalLl.visibility = if(BookUserEntity.PickerPanelMode.isFlatOrDrawer(pickerModeKey)) View.VISIBLE else View.GONE
                binding.transPanelDateModeLl.visibility = if(binding.transPanelDateNormalLl.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            else -> {
                binding.transPanelDateNormalLl.visibility = View.VISIBLE
                binding.transPanelDateModeLl.visibility = if(binding.transPanelDateNormalLl.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }


    override fun show() {
        super.show()
        // The view event is logged after super.show, so it is logged only once show has run.
        if(needUpEvent){
            EventTracker.logViewWithExtra("记一笔日期弹窗页", OperationAnalytics.buildEventJson(waterType = TradeType.findByValue(tradeType).title))
        }
    }


    inner class TransPanelDateRvAdapter(val context: Context?): RecyclerView.Adapter<TransPanelDateRvAdapter.TransPanelDateRvHV>(){
        /**
         * Triple of (leading blank cells, month, days in month), which must be assigned before the
         * RecyclerView asks for the item count.
         */
        lateinit var data: Triple<Int,Int,Int>
        override fun getItemCount(): Int {
            // Cells are blanks plus days; e.g. 3 blanks and 30 days give 33 cells, which makes
            // five rows.
            return data.third+ data.first
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransPanelDateRvHV {
            val view = LayoutInflater.from(context).inflate(R.layout.trans_panel_date_item,parent,false)
            return TransPanelDateRvHV(view)
        }

        override fun onBindViewHolder(holder: TransPanelDateRvHV, position: Int) {
            // Maps a cell to a day number; with 3 blanks, positions 0-2 give 0 or less (blank) and
            // position 3 gives day 1.
            val day = position + 1 - data.first
            // Index of the last row: 28 cells give 3 (four rows, 22dp bottom margin), 33 give 4
            // (8dp), and 36 or more give 5 (0). Fewer than four rows cannot occur, since a month
            // has at least 28 days.
            val row = (itemCount -1)/7
            when(row){
                3 -> setItemMargins(holder.itemView, 0, 0, 0, dipToPx(context!!,22f))
                4 -> setItemMargins(holder.itemView,0,0,0,dipToPx(context!!,8f))
                5 -> setItemMargins(holder.itemView,0,0,0,0)
            }
            if (day > 0) {
                holder.contentText.text = day.toString()
                // Resets the unselected style first because the holder may be recycled from a
                // selected cell.
                styleDayItem(holder, false)
                // Calendar.MONTH is 0-based, hence the +1 to compare with the 1-based
                // currentMonth.
                if(calendar.get(Calendar.YEAR) == currentYear && calendar.get(Calendar.MONTH)+1 == currentMonth && calendar.get(Calendar.DAY_OF_MONTH) == day){
                    // Today's cell shows "今" instead of its number, and is highlighted only if it
                    // is also the selection.
                    holder.contentText.text = "今"
                }
                if(currentYear == selectedYear && currentMonth == selectedMonth && day == selectedDay){
                    styleDayItem(holder, true)
                }
                // A click selects this day in the displayed month. notifyDataSetChanged rebinds
                // every cell so the highlight moves, and the header is rewritten from selected*
                // rather than current*.
                holder.itemView.setOnClickListener {
                    selectedYear = currentYear
                    selectedMonth = currentMonth
                    selectedDay = day
                    notifyDataSetChanged()
                    binding.panelDatePickerNormalBinding.dateContentTv.text = "${selectedYear}年${selectedMonth}月${selectedDay}日" +
                            " ${CalendarUtils.getWeekdayName(selectedYear, selectedMonth, selectedDay)}"
                    if(needUpEvent){
                        EventTracker.logClickWithExtra("记一笔日期弹窗_选择日期", OperationAnalytics.buildEventJson(waterType = TradeType.findByValue(tradeType).title))
                    }
                }
            } else {
                // Blank cells are cleared and given a no-op click handler, which replaces any
                // handler left from a recycled day cell.
                holder.todayBackground.visibility = View.GONE
                holder.contentText.text = ""
                holder.itemView.setOnClickListener {  }
            }
        }
        inner class TransPanelDateRvHV(itemView: View): RecyclerView.ViewHolder(itemView){
            val todayBackground: ImageView = itemView.findViewById(R.id.trans_panel_date_rv_item_today_bg_iv)
            val contentText: TextView = itemView.findViewById(R.id.trans_panel_date_rv_item_content_tv)
        }
        /**
         * Selected cells get the background, white text at 12dp and a context!! lookup. Unselected
         * cells hide the background and use 16dp text.
         */
        private fun styleDayItem(holder: TransPanelDateRvHV, isSelected: Boolean) {
            if (isSelected) {
                holder.todayBackground.visibility = View.VISIBLE
                holder.contentText.setTextColor(context!!.resources.getColor(com.zenlanix.lib.base.R.color.white))
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(context!!,12f).toFloat())
            } else {
                holder.todayBackground.visibility = View.GONE
                context?.let {
                    holder.contentText.setTextColor(ContextCompat.getColor(it, com.beltezo.widget.R.color.color_on_surface))
                }
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(context!!,16f).toFloat())
            }
        }
    }
    private fun setItemMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Margins are changed only when the item's layout params support them; otherwise the call
        // does nothing.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLp = view.layoutParams as ViewGroup.MarginLayoutParams
            marginLp.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }
    private fun updateWeekInfo() {
        // Shifts the offset from CalendarUtils by one and wraps it into 0-6 for non-negative
        // offsets; e.g. 6 becomes 0, leaving no blank cells.
        firstWeekDay = (CalendarUtils.getFirstWeekdayOffset(currentYear, currentMonth) + 1) % 7
        daysInMonth = CalendarUtils.getDaysInMonth(currentYear, currentMonth)

    }
    /**
     * Chainable form of applyDateMillis for use on the builder-style calls.
     */
    fun setDateMillis(dateTime:Long): TransDatePanelDialog {
        applyDateMillis(dateTime)
        return this
    }

    /**
     * Resets both current* and selected* to the given instant, so a browsed month or an earlier
     * selection is discarded. The time switch and the panels' expanded state are left alone.
     */
    fun applyDateMillis(dateTime: Long) {
        initDateFields(Date(dateTime))
        refreshDateHeader()
        updateTimeText()
        binding.panelDatePickerNormalBinding.timeExpandPicker.setTime(currentHour, currentMinute)
        binding.timeWheelModePicker.setTime(currentHour, currentMinute)
        binding.dateWheelModePicker.setDate(currentYear, currentMonth, currentDay)
    }

    private fun  animateExpand(
        view: View,
        expand: Boolean,
        fixHeight:Int,
        duration: Long = animDuration
    ) {
        // Animates the height ratio from 0 to 1 when expanding and from 1 to 0 when collapsing.
        val (startRatio, endRatio) = if (expand) 0f to 1f else 1f to 0f
        ValueAnimator.ofFloat(startRatio, endRatio).apply {
            this.duration = duration
            addUpdateListener { animator ->
                val factor = animator.animatedValue as Float
                // Intermediate frames scale fixHeight, e.g. 882px at 0.5 gives 441. The last frame
                // snaps to exactly fixHeight or 0, so truncation cannot leave a panel a pixel
                // short.
                view.layoutParams.height = if (factor == endRatio) {
                    if (expand) fixHeight else 0
                }else{
                    (fixHeight * factor).toInt()
                }
                view.requestLayout()
            }
        }.start()
    }
    /**
     * Initialized after the init block, but it is read only when animateExpand runs from click or
     * switch listeners, which happens after construction has finished.
     */
    private val animDuration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
}
