/*
 * Shows a calendar of bookkeeping transactions, with a list of the selected day's entries below
 * it, and lets the user add, copy, edit or delete those entries. onCreate first injects the routed
 * arguments. It then picks the book to query, switches to that book when needed and starts loading
 * in CalendarTransVM, and only after that builds the views, wires the calendar callbacks and
 * subscribes to events. Calendar callbacks for selection, week, month and view changes go to the
 * view model. The view model answers with EventNotify events, which this activity turns into
 * scrolling, navigation, tracking or permission requests. The Compose toolbar, header, list and
 * expanded calendar all read the same view model's uiState.
 */
package com.beltezo.cloud.ui.calendar

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.ActivityCalendarTransBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.calendar.screen.BottomTransContent
import com.beltezo.cloud.ui.calendar.screen.BottomTransHeader
import com.beltezo.cloud.ui.calendar.screen.CalendarExpandScreen
import com.beltezo.cloud.ui.calendar.screen.CalendarToolBar
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.beltezo.cloud.ui.calendar.widget.CustomWeekBar
import com.beltezo.cloud.ui.supertrans.BaseTransActivity
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.SCTheme
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.BookKeepingNavigator
import unnamed.CALENDAR
import unnamed.DateUtil
import unnamed.EventTracker3
import unnamed.LogHelper
import unnamed.observeEvents
import unnamed.setOnSingleClickListener as setThrottleClickListener

class CalendarTransActivity : BaseTransActivity() {
    /**
     * The holder creates the view model lazily on first access through the viewModel getter. That
     * first access happens in onCreate, after router injection.
     */
    private val viewModelHolder = ViewModelUtil.lazyViewModel(this, CalendarTransVM::class)
    /**
     * Overridden with an empty body, so this activity adds no system-bar setup of its own.
     */
    override fun setupSystemBars() {}
    /**
     * Assigned in onCreate; any method that touches binding relies on onCreate having run first.
     */
    lateinit var binding: ActivityCalendarTransBinding

    /**
     * Filled by router injection in onCreate; null or empty means the currently open book is
     * queried.
     */
    @Autowired
    @JvmField
    var bookId: String? = null

    /**
     * Defaults to the start of today unless the router injects a value. It drives the initial
     * scroll position and the first data load.
     */
    @Autowired
    @JvmField
    var selectTime: Long = DateUtil.getTodayStart()

    /**
     * Back collapses an expanded calendar first, so leaving the page takes a second press.
     */
    override fun onBackPressed() {
        if (viewModel.uiState.value.isExpandCalendar) {
            viewModel.onExpandCalendar(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Bound to the main looper so the delayed alpha restore runs on the UI thread, where the view
     * is touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so that removeCallbacks can cancel an already scheduled restore.
     */
    private val restoreAlphaRunnable = Runnable { resetButtonAlpha() }

    /** When the page was last shown (onResume); the leave event reports the time since. */
    private var startTime = 0L
    /**
     * Called through restoreAlphaRunnable once scrolling has paused, returning the add button to
     * full opacity.
     */
    private fun resetButtonAlpha() {
        binding.addTransIv.alpha = 1f
    }

    /**
     * Background colours are looked up from resources again so that the values for the new
     * configuration apply. Passing a null theme means no theme attributes are resolved.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.nestedScrollView.setBackgroundColor(
            ResourcesCompat.getColor(
                /* res = */
                resources,
                /* id = */
                R.color.calendar_bottom_bg,
                /* theme = */
                null
            )
        )
        binding.calendarLayout.setBackgroundColor(
            ResourcesCompat.getColor(
                /* res = */
                resources,
                /* id = */
                R.color.calendar_bg,
                /* theme = */
                null
            )
        )
        // Only a CustomWeekBar is re-themed; any other week bar type is left unchanged.
        binding.calendarView.weekBar.let {
            when (it) {
                is CustomWeekBar -> {
                    it.applyTheme()
                }
            }
        }
        // Scrolls back to the selected date so the same day stays in view after the change.
        binding.calendarView.let {
            it.scrollToCalendar(it.selectedCalendar.year, it.selectedCalendar.month, it.selectedCalendar.day)
        }
    }

    /**
     * Order matters here: injection must run before bookId and selectTime are read, and binding
     * must exist before initUi and the listeners use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MRouter.get().inject(this)
        binding = ActivityCalendarTransBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //根据是否跨账本查询，切换账本
        val currentBookId = if (bookId.isNullOrEmpty()) AccountBookUtils.getCurrentBookName() else bookId!!
        switchAccountBook(currentBookId)

        viewModel.startLoadData(currentBookId, selectTime)
        viewModel.refreshPermissions()

        initUi()
        bindCalendarListeners()
        subscribeUi()
    }

    /**
     * 切换账本
     */
    private fun switchAccountBook(bookId: String) {
        // The switch happens only for a different book. If no stored book has that id, nothing
        // switches, but loading still uses the id.
        if (bookId != AccountBookUtils.getCurrentBookName()) {
            StoreManager.getAccountBookVos().find { it.bookId == bookId }?.let {
                AccountBookManager.getInstance().switchBook2(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so the leave event measures only the most recent visible stretch.
        startTime = System.currentTimeMillis()
        EventTracker3.view("记账日历页_浏览", bookId = viewModel.bookId, storeId = viewModel.storeId)
    }

    override fun onStop() {
        super.onStop()
        // Reports the time since the last resume in milliseconds as JSON. For example, resumed at
        // 1000 and stopped at 4500 sends "3500".
        EventTracker3.leave(
            "记账日历页_离开",
            "{\"time_op\": \"${System.currentTimeMillis() - startTime}\"}",
            bookId = viewModel.bookId,
            storeId = viewModel.storeId
        )
    }

    /**
     * Every use goes through the lazy holder, so the first call creates the view model.
     */
    private val viewModel get() = viewModelHolder.value
    private fun subscribeUi() = with(binding) {
        viewModel.eventLiveData.observe(this@CalendarTransActivity) { event ->
            when (event) {
                // Logs a back click, then routes through onBackPressed, so an expanded calendar
                // collapses instead of the page finishing.
                CalendarTransVM.EventNotify.Refresh -> {
                    EventTracker3.click(
                        "记账日历页_返回",
                        bookId = viewModel.bookId,
                        storeId = viewModel.storeId
                    )
                    onBackPressed()
                }

                CalendarTransVM.EventNotify.TodayClick -> {
                    calendarView.scrollToCurrent()
                }

                is CalendarTransVM.EventNotify.UpdateCalendar -> {
                    // Marks days that carry data. Unless the load was silent and hasDataCalendar
                    // equals CALENDAR, the current selection is re-sent to the view model with the
                    // extra flag set.
                    calendarView.setSchemeDate(event.calendarMap)
                    if (!event.loadSilent && viewModel.uiState.value.hasDataCalendar == CALENDAR) {
                        calendarView.selectedCalendar?.let {
                            viewModel.onCalendarSelect(it, true)
                        }
                    }
                }

                is CalendarTransVM.EventNotify.OnTransItemClick -> {
                    EventTracker3.click(
                        "记账日历页_流水列表_点击",
                        bookId = viewModel.bookId,
                        storeId = viewModel.storeId
                    )
                    updateTrans(event.transItem, event.transaction)
                }

                is CalendarTransVM.EventNotify.OnTransItemCopy -> {
                    // The tracking position is the shared swipe prefix plus the action name;
                    // delete and edit build theirs the same way.
                    val position =
                        String.format("记账日历页_流水列表_左滑_%s", "复制")
                    EventTracker3.click(position, bookId = viewModel.bookId, storeId = viewModel.storeId)
                    addTrans(event.transItem, event.transaction)
                }

                is CalendarTransVM.EventNotify.OnTransItemDelete -> {
                    val position =
                        String.format("记账日历页_流水列表_左滑_%s", "删除")
                    EventTracker3.click(position, bookId = viewModel.bookId, storeId = viewModel.storeId)
                    // The view model's delete runs only if deleteTrans invokes this callback.
                    deleteTrans(event.transItem) {
                        viewModel.deleteTrans(event.transaction)
                    }
                }

                is CalendarTransVM.EventNotify.OnTransItemEdit -> {
                    val position =
                        String.format("记账日历页_流水列表_左滑_%s", "编辑")
                    EventTracker3.click(position, bookId = viewModel.bookId, storeId = viewModel.storeId)
                    editTrans(event.transItem, event.transaction)
                }

                is CalendarTransVM.EventNotify.OnTransPhotoClick -> {
                    previewImages(event.imageUrlList, event.position)
                }

                is CalendarTransVM.EventNotify.OnExpandCalendarClick -> {
                    calendarView.scrollToCalendar(event.year, event.month, event.day)
                }

                CalendarTransVM.EventNotify.PermissionDenied -> {
                    // Asks for the permission; both the not-permitted and the not-logged-in
                    // outcomes close the page.
                    PermissionManager.requestPermission(
                        this@CalendarTransActivity,
                        "19000004",
                        "记账日历页",
                        notPermission = {
                            finish()
                        },
                        notLogin = {
                            finish()
                        }
                    )
                }
            }
        }
        // After any add, edit or delete event, the month containing the selected day is reloaded.
        // Nothing happens if no day is selected.
        this@CalendarTransActivity.observeEvents(
            *arrayOf(
                "biz_trans_add",
                "biz_trans_edit",
                "biz_trans_delete"
            )
        ) {
            calendarView.selectedCalendar?.let {
                viewModel.loadCurrentMonth(it)
            }
        }
        // When the network becomes available, the calendar is re-initialised from the current
        // selection.
        this@CalendarTransActivity.observeEvents(*arrayOf("networkAvailable")) {
            calendarView.selectedCalendar?.let {
                viewModel.initCalendar(it)
            }
        }

        with(viewModel.deleteResult) {
            // Null results are ignored; a non-null summary opens the sealing dialog.
            observe(this@CalendarTransActivity) { transSummary ->
                showSealingDialog(transSummary ?: return@observe)
            }
        }
    }

    private fun bindCalendarListeners() = with(binding) {
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // An out-of-range pick is only logged as a caught exception; the UI does not react.
            override fun onCalendarOutOfRange(calendar: Calendar?) {
                LogHelper.logCaught(
                    "示例应用",
                    "demoapp",
                    "CalendarTransActivity",
                    IllegalArgumentException("onCalendarOutOfRange: $calendar")
                )
            }

            // Every selection reaches the view model, but only user clicks are tracked. The style
            // label depends on whether the calendar layout is expanded.
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                calendar?.let {
                    viewModel.onCalendarSelect(calendar)

                    if (isClick) {
                        val style = if (calendarLayout.isExpand) "默认样式" else "周视角样式"
                        EventTracker3.click(
                            "记账日历页_日历模块_日历日期_点击", "{\"action_type\": \"$style\"}",
                            bookId = viewModel.bookId, storeId = viewModel.storeId
                        )
                    }
                }
            }

        })
        calendarView.setOnWeekChangeListener { weekCalendars ->
            LogHelper.logDebug("CalendarTransActivity", "setOnWeekChangeListener: $weekCalendars")
            // Passes the newly shown week together with the current selection.
            viewModel.onWeekShow(weekCalendars, calendarView.selectedCalendar)
        }
        calendarView.setOnMonthChangeListener { year, month ->
            LogHelper.logDebug("CalendarTransActivity", "setOnMonthChangeListener: $year-$month")
            // The month arrives as the calendar view's year and month and is loaded as a whole.
            viewModel.loadMonthData(year, month)
        }

        calendarView.setOnViewChangeListener { isMonthView ->
            LogHelper.logDebug("CalendarTransActivity", "setOnViewChangeListener, isMonthView: $isMonthView")

            // Only a switch to week view pushes the visible week; switching to month view does
            // nothing here.
            if (!isMonthView) {
                viewModel.onWeekShow(calendarView.currentWeekCalendars, calendarView.selectedCalendar)
            }
        }
    }

    private fun initUi() = with(binding) {
        val selectCal = java.util.Calendar.getInstance().also { cal -> cal.timeInMillis = selectTime }
        val selectYear = selectCal.get(java.util.Calendar.YEAR)
        // java.util.Calendar months are 0-based and the calendar view's are 1-based, so MONTH 2 is
        // passed as 3.
        calendarView.scrollToCalendar(selectYear, selectCal.get(java.util.Calendar.MONTH) + 1, selectCal.get(java.util.Calendar.DAY_OF_MONTH))
        // Allows dates from January 1 of year Y-100 to December 31 of year Y+100, where Y is the
        // selected year.
        calendarView.setRange(selectYear - 100, 1, 1, selectYear + 100, 12, 31)
        //底部内容布局
        bottomHeaderView.setContent {
            SCTheme {
                BottomTransHeader(viewModel)
            }
        }
        bottomTransView.setContent {
            SCTheme {
                BottomTransContent(viewModel)
            }
        }

        toolbarView.setContent {
            SCTheme {
                val uiState = viewModel.uiState.collectAsState()
                // The toolbar gets the inverse of the expanded flag. Its click toggles expansion,
                // and a tracking event records the direction.
                CalendarToolBar(viewModel, !uiState.value.isExpandCalendar) {
                    // Computed from the state at click time, so every click flips whatever is
                    // currently shown.
                    val newExpand = !uiState.value.isExpandCalendar
                    viewModel.onExpandCalendar(newExpand)
                    //埋点
                    if (newExpand) {
                        EventTracker3.click(
                            "记账日历页_日历模块_顶部日期_展开",
                            bookId = viewModel.bookId,
                            storeId = viewModel.storeId
                        )
                    } else {
                        EventTracker3.click(
                            "记账日历页_日历模块_顶部日期_收起",
                            bookId = viewModel.bookId,
                            storeId = viewModel.storeId
                        )
                    }
                }

                // Runs on every recomposition of the toolbar, so the add button hides whenever the
                // calendar is expanded or the query spans books.
                addTransIv.visibility = if (uiState.value.isExpandCalendar || viewModel.isCrossBookQuery) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }


        //新增一笔按钮
        addTransIv.visibility = if (viewModel.isCrossBookQuery) View.GONE else View.VISIBLE
        // The throttled listener first tracks whether the selected day is today, then builds a
        // transaction for the editor.
        addTransIv.setThrottleClickListener {
            val first = if (calendarView.selectedCalendar.isCurrentDay) "是" else "否"
            EventTracker3.click(
                "记账日历页_记一笔_点击",
                "{\"action_type\": \"$first\"}",
                bookId = viewModel.bookId,
                storeId = viewModel.storeId
            )
            // The editor opens only inside the addTransIfPermitted block.
            addTransIfPermitted {
                Transaction("-1", "").apply {
                    val calendar = java.util.Calendar.getInstance()
                    val selectedCal = calendarView.selectedCalendar
                    if (selectedCal != null) {
                        // The month is converted back to 0-based; hours and minutes keep the
                        // current clock time. With no selection, the current time is used.
                        calendar.set(selectedCal.year, selectedCal.month - 1, selectedCal.day)
                    }
                    transTime = calendar.timeInMillis
                }.let { transaction ->
                    BookKeepingNavigator.openTransactionEditor(
                        this@CalendarTransActivity,
                        transaction,
                        true,
                        isFromTemplateTrans = false,
                        dfrom = "日历流水页面_底部按钮_记一笔",
                        isUseTransTime = true
                    )
                }
            }
        }

        //展开收起的日历
        expandCv.setContent {
            SCTheme {
                CalendarExpandScreen(viewModel)
            }
        }
        //滚动时淡化记一笔按钮，停止后恢复
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            dimAndScheduleRestore()
        })
        // Scrolling the calendar layout dims the add button just as the list does.
        calendarView.setLayoutScrollListener {
            dimAndScheduleRestore()
        }
    }

    private fun dimAndScheduleRestore() {
        // Each scroll event dims the button, cancels any pending restore and schedules a new one.
        // The button therefore comes back only after 100 ms without scroll events.
        binding.addTransIv.alpha = 0.2f
        handler.removeCallbacks(restoreAlphaRunnable)
        handler.postDelayed(restoreAlphaRunnable, 100L)
    }

    companion object {}
}
