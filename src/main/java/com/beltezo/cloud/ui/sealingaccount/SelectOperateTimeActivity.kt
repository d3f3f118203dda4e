/*
 * Lets the user choose a date range for an account book operation and returns it to the caller as
 * an activity result. A Compose bottom sheet hosts an inflated view layout. Tapping a preset row
 * resets every row, marks the chosen one and has selectPreset compute the start and end millis.
 * The custom row instead collects a start day and an end day through a separate date panel dialog.
 * While that panel is open the sheet is hidden through operateState, and the panel's dismiss and
 * date callbacks show it again; confirming sends back the style label and both millis.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.databinding.ActivityOperateTimeBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.trans.R
import com.pritaro.ui.SuiTheme
import com.pritaro.ui.controls.SuiBottomSheetDialog
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.DialogStatus
import unnamed.EventTracker6
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

/**封账时账本操作时间选择页**/
class SelectOperateTimeActivity : BaseActivity() {
    /**
     * Inflated in onCreate before setContent, so the AndroidView factory inside the sheet can hand
     * back its root; every row view below is reached through it.
     */
    private lateinit var binding: ActivityOperateTimeBinding
    private val viewModel by ViewModelUtil.activityViewModel(this, OperateVM::class)

    // 日期选择弹窗
    private lateinit var transDatePanelDialog: TransDatePanelDialog

    // 所有弹窗状态
    private var operateState = MutableStateFlow(DialogStatus())

    // 是否选择了自定义
    private var customTimeSelected = false

    // 选择开始时间
    private var pickingStart = true

    // 年份集合
    private var startYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Like startYear, this starts at the current year. These day fields hold 1-based months
     * (Calendar month plus one), and onConfirmClick turns them into the custom range.
     */
    private var endYear = Calendar.getInstance().get(Calendar.YEAR)

    // 月份集合
    private var startMonth = 1
    /**
     * With endDay set to 1, the initial custom end is the first of December of the current year;
     * the start is the first of January.
     */
    private var endMonth = 12

    // 日期集合
    private var startDay = 1
    private var endDay = 1

    // 当前开始点集合
    private var startTime = -1L

    // 当前结束点集合
    private var endTime = -1L

    // 最终选择的开始时间
    private var resultStartTime = -1L

    // 最终选择的结束时间
    private var resultEndTime = -1L

    // 是否为默认选择项
    private var isDefaultSelection = true

    // 当前展示文本
    private var displayText = ""

    // 当前选择的时间样式
    private var resultStyle = ""

    // 当前选择时间段
    private var rangeText = ""

    // 当前数据来源
    private var sourceFrom = ""

    companion object {}

    /**
     * Builds the sheet UI first and then wires the layout. The calls after setContent must keep
     * their order: initDialog creates transDatePanelDialog and reads sourceFrom, and both
     * bindListeners and the view event at the end rely on them.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        // Must come before setContent, because the AndroidView factory below returns binding.root.
        binding = ActivityOperateTimeBinding.inflate(layoutInflater)
        setContent {
            SuiTheme(transparentBarColor = true) {
                // The sheet opens fully expanded. confirmValueChange always returns true, so every
                // change is allowed. A move to Hidden finishes the activity only when the date
                // panel is not showing, which tells a user dismissal apart from the hide driven by
                // operateState.
                val state = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Expanded,
                    confirmValueChange = {
                        if (it == ModalBottomSheetValue.Hidden && !transDatePanelDialog.isShowing) {
                            finish()
                            EventTracker6.logClickEvent(
                                String.format(
                                    "%s_日期_关闭",
                                    sourceFrom
                                )
                            )
                        }
                        true
                    },
                    skipHalfExpanded = true // 禁用半展开
                )
                val dialogState = operateState.collectAsState().value
                val coroutineScope = rememberCoroutineScope()
                // Runs again on each recomposition, so every change to operateState shows or hides
                // the sheet to match isShow; the date panel handlers toggle that flag.
                coroutineScope.launch {
                    when {
                        dialogState.isShow -> {
                            state.show()// 采用展开显示
                        }

                        else -> {
                            state.hide()
                        }
                    }
                }
                // Closing the sheet this way also finishes the activity and logs the same close
                // event.
                SuiBottomSheetDialog(
                    sheetState = state,
                    title = "选择周期",
                    onDismiss = {
                        finish()
                        EventTracker6.logClickEvent(
                            String.format(
                                "%s_日期_关闭",
                                sourceFrom
                            )
                        )
                    },

                ) {
                    // Puts the inflated XML layout inside the Compose sheet at full width.
                    AndroidView(
                        factory = { binding.root },
                        modifier = Modifier.fillMaxWidth()
                    ) {}
                }
            }
        }

        initDialog()
        initPlaceholder()
        restoreTimeStyle()
        bindListeners()
        // Logged after initDialog, because the event name includes sourceFrom.
        EventTracker6.logView(String.format("%s_日期", sourceFrom))
    }

    fun initPlaceholder() {

    }

    /**
     * Reads sourceFrom and clears every row mark. It then fills the custom start and end labels
     * from the default day fields, which the custom branch of restoreTimeStyle may replace.
     * Finally it creates the date panel.
     */
    fun initDialog() {
        sourceFrom = intent.getStringExtra("sourceFrom") ?: ""
        CloudBookConfigManager.loadPermissionConfigs()
        binding.selectTimeLl.visibility = View.VISIBLE
        resetPresetViews()
        binding.confirmTime.isEnabled = true
        // 初始化自定义文本
        binding.customTimeStartTv2.text = TimeUtil.formatDotDate(TimeUtil.toMillis(startYear, startMonth, startDay))
        binding.customTimeEndTv2.text = TimeUtil.formatDotDate(TimeUtil.toMillis(endYear, endMonth, endDay))
        transDatePanelDialog = TransDatePanelDialog("data", context = mContext)
        // 设置选择样式
        val picker = ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
            BookUserEntity.PickerPanelModeType::class.java, BookUserEntity.PickerPanelModeType()
        )
        // The stored picker style comes from the book user config, with a default
        // PickerPanelModeType as fallback; fromKey maps it to a known mode, and that mode's key is
        // what the panel receives.
        transDatePanelDialog.setPickerMode(BookUserEntity.PickerPanelMode.fromKey(picker.style).key)
        // Only days are picked here; the hours are fixed later, at 00:00:00 for the start and
        // 23:59:59 for the end.
        transDatePanelDialog.setTimeRowVisible(false)
    }


    /**
     * 恢复默认样式
     */
    fun restoreTimeStyle() {
        // 初始化时间样式
        resultStyle = intent.getStringExtra("timeStyle") ?: ""
        // Matches the Chinese style label passed in as timeStyle. A label not listed here leaves
        // every row unmarked, keeps resultStyle as passed and leaves both result times at -1.
        when (resultStyle) {
            "上月" -> {
                binding.lastMonthIv.visibility = View.VISIBLE
                binding.lastMonthTv2.apply {
                    visibility = View.VISIBLE
                    // selectPreset runs right after and calls updateRangeText, which writes the
                    // computed range into this view.
                    text = rangeText
                }
                selectPreset("last_month")
            }

            "去年" -> {
                binding.lastYearIv.visibility = View.VISIBLE
                binding.lastYearTv2.apply {
                    visibility = View.VISIBLE
                    text = rangeText
                }
                selectPreset("last_year")
            }

            "本年" -> {
                binding.currentYearIv.visibility = View.VISIBLE
                binding.currentYearTv2.apply {
                    visibility = View.VISIBLE
                    text = rangeText
                }
                selectPreset("current_year")
            }

            "自定义" -> {
                binding.customIv.visibility = View.VISIBLE
                binding.customsTimeLl.visibility = View.VISIBLE
                customTimeSelected = true
                // Both extras must be decimal strings of epoch millis, because toLong throws on
                // anything else. A value of -1 keeps the default day fields and labels.
                startTime = (intent.getStringExtra("startTime") ?: "").toLong()
                endTime = (intent.getStringExtra("endTime") ?: "").toLong()
                if (startTime != -1L) {
                    binding.customTimeStartTv2.text = TimeUtil.formatDotDate(startTime)
                    // Copies the passed day into the fields that onConfirmClick reads. Calendar
                    // months run from 0 to 11, hence the plus one.
                    val startCal = Calendar.getInstance().apply { timeInMillis = startTime }
                    startYear = startCal.get(Calendar.YEAR)
                    startMonth = startCal.get(Calendar.MONTH) + 1
                    startDay = startCal.get(Calendar.DAY_OF_MONTH)
                }
                if (endTime != -1L) {
                    binding.customTimeEndTv2.text = TimeUtil.formatDotDate(endTime)
                    val endCal = Calendar.getInstance().apply { timeInMillis = endTime }
                    endYear = endCal.get(Calendar.YEAR)
                    endMonth = endCal.get(Calendar.MONTH) + 1
                    endDay = endCal.get(Calendar.DAY_OF_MONTH)
                }
            }

            "全部日期" -> {
                binding.allTimeIv.visibility = View.VISIBLE
                binding.allTimeTv2.visibility = View.VISIBLE
                // updateRangeText never writes to allTimeTv2; its warning text is set only in
                // onAllTimeClick.
                selectPreset("all_time")
            }

            "截止当前" -> {
                binding.upToDateIv.visibility = View.VISIBLE
                binding.upToDateTv2.visibility = View.VISIBLE
                // This label is written here directly, because updateRangeText does not cover
                // upToDateTv2.
                binding.upToDateTv2.text = TimeUtil.formatDotDate(System.currentTimeMillis())
                selectPreset("up_to_data")
            }
        }
    }

    /**
     * Clears every mark before one row is marked again. It also turns custom mode off, so
     * onConfirmClick uses the preset results unless the custom row is chosen afterwards. customIv
     * ends up INVISIBLE, since the later assignment wins.
     */
    fun resetPresetViews() {
        customTimeSelected = false
        binding.lastMonthTv2.visibility = View.GONE
        binding.currentYearTv2.visibility = View.GONE
        binding.lastYearTv2.visibility = View.GONE
        binding.customIv.visibility = View.GONE
        binding.customsTimeLl.visibility = View.GONE
        binding.upToDateTv2.visibility = View.GONE
        binding.upToDateTv2.visibility = View.GONE
        binding.allTimeTv2.visibility = View.GONE
        binding.allTimeIv.visibility = View.INVISIBLE
        binding.upToDateIv.visibility = View.INVISIBLE
        binding.lastMonthIv.visibility = View.INVISIBLE
        binding.currentYearIv.visibility = View.INVISIBLE
        binding.lastYearIv.visibility = View.INVISIBLE
        binding.customIv.visibility = View.INVISIBLE
    }

    /**
     * 全部日期
     */
    private fun onAllTimeClick(view: View) {
        resetPresetViews()
        isDefaultSelection = false
        binding.allTimeIv.visibility = View.VISIBLE
        binding.allTimeTv2.visibility = View.VISIBLE
        binding.allTimeIv.visibility = View.VISIBLE
        binding.allTimeTv2.visibility = View.VISIBLE
        // Both ends of this preset are 0, so this note is shown in place of a range.
        binding.allTimeTv2.text = "选择后包括未来所有时间的流水不可新增/编辑/删除"
        selectPreset("all_time")
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "全部日期"))
    }

    /**
     * 截至当前
     */
    private fun onUpToDateClick(view: View) {
        resetPresetViews()
        isDefaultSelection = false
        binding.upToDateIv.visibility = View.VISIBLE
        binding.upToDateTv2.visibility = View.VISIBLE
        binding.upToDateIv.visibility = View.VISIBLE
        binding.upToDateTv2.visibility = View.VISIBLE
        binding.upToDateTv2.text = TimeUtil.formatDotDate(System.currentTimeMillis())
        selectPreset("up_to_data")
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "截止当前"))
    }

    /**
     * 上年
     */
    private fun onLastYearClick(view: View) {
        // Each preset handler follows the same pattern: reset, mark its own row, compute the
        // range, then log the Chinese label.
        resetPresetViews()
        isDefaultSelection = false
        binding.lastYearTv2.visibility = View.VISIBLE
        binding.lastYearIv.visibility = View.VISIBLE
        selectPreset("last_year")
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "去年"))
    }

    /**
     * 上月
     */
    private fun onLastMonthClick(view: View) {
        resetPresetViews()
        isDefaultSelection = false
        binding.lastMonthTv2.visibility = View.VISIBLE
        binding.lastMonthIv.visibility = View.VISIBLE
        selectPreset("last_month")
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "上月"))
    }

    /**
     * 本年
     */
    private fun onCurrentYearClick(view: View) {
        resetPresetViews()
        isDefaultSelection = false
        binding.currentYearTv2.visibility = View.VISIBLE
        binding.currentYearIv.visibility = View.VISIBLE
        selectPreset("current_year")
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "本年"))
    }

    /**
     * 自定义
     */
    private fun onCustomClick(view: View) {
        // Unlike the presets, this does not call selectPreset. The range is built from the picked
        // days only on confirm, where setCustomRange sets resultStyle to 自定义.
        resetPresetViews()
        isDefaultSelection = false
        binding.customIv.visibility = View.VISIBLE
        binding.customsTimeLl.visibility = View.VISIBLE
        customTimeSelected = true
        EventTracker6.logClickEvent(String.format("%s_日期_%s", sourceFrom, "自定义"))
    }

    /**
     * Each key sets resultStartTime, resultEndTime and resultStyle in the default time zone. An
     * unknown key leaves all three unchanged but still rebuilds rangeText from them.
     */
    fun selectPreset(time: String) {
        when (time) {
            "last_month" -> {
                val calendar = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    // add clamps the day to the shorter month: on the 31st of March, going back
                    // one month gives the last day of February, and setting the day to 1 then
                    // gives the first of February at 00:00.
                    add(Calendar.MONTH, -1)
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                resultStartTime = calendar.timeInMillis
                val calendar1 = Calendar.getInstance()
                // Read before the Calendar is changed. In January it is 0, and setting MONTH to -1
                // rolls back leniently to December of the previous year.
                val month: Int = calendar1[Calendar.MONTH]
                val calendar2 = calendar1.apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    // 先置为1日，避免切换月份时日期溢出到下个月
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.MONTH, month - 1)
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 0)
                }
                // Ends at 23:59:59.000 on the last day of the previous month, for example the 28th
                // or 29th of February when run in March.
                resultEndTime = calendar2.timeInMillis
                resultStyle = "上月"
            }

            "current_month" -> {
                val calendar = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.DAY_OF_MONTH, 1)
                    add(Calendar.MONTH, 0)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                resultStartTime = calendar.timeInMillis
                val calendar2 = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    add(Calendar.MONTH, 0)
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 0)
                }
                resultEndTime = calendar2.timeInMillis
                resultStyle = "本月"
            }

            "up_to_data" -> {
                // Start is 0 millis. The end set here is replaced below by 23:59:59 today, whose
                // milliseconds keep the current value because they are not reset.
                resultStartTime = 0L
                resultEndTime = System.currentTimeMillis()
                val calendar = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }
                resultEndTime = calendar.timeInMillis
                resultStyle = "截止当前"
            }

            "current_year" -> {
                // DAY_OF_YEAR 1 gives the first of January; adding 0 years changes nothing, so the
                // start is that day at 00:00.
                val calendar = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.DAY_OF_YEAR, 1)
                    add(Calendar.YEAR, 0)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                resultStartTime = calendar.timeInMillis
                // DAY_OF_YEAR 0 resolves leniently to the last day of the previous year when add
                // runs. Adding one year then lands on the last day of the current year, at
                // 23:59:59.000.
                val calendar2 = Calendar.getInstance().apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.DAY_OF_YEAR, 0)
                    add(Calendar.YEAR, 1)
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 0)
                }
                resultEndTime = calendar2.timeInMillis
                resultStyle = "本年"
            }

            "all_time" -> {
                // Both ends are 0 for this preset, and the caller receives them as they are.
                resultStartTime = 0L
                resultEndTime = 0L
                resultStyle = "全部日期"
            }

            "last_year" -> {
                val calendar1 = Calendar.getInstance()
                val year: Int = calendar1[Calendar.YEAR]
                // Moves back one year and then to its first day, at 00:00.
                val calendar = calendar1.apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.YEAR, year - 1)
                    set(Calendar.DAY_OF_YEAR, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                resultStartTime = calendar.timeInMillis
                val calendar2 = Calendar.getInstance()
                val year2: Int = calendar2[Calendar.YEAR]
                val calendar3 = calendar2.apply {
                    this.time = Date()
                    timeZone = TimeZone.getDefault()
                    set(Calendar.YEAR, year2 - 1)
                    set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 0)
                }
                // getActualMaximum gives 365 or 366 for the previous year, so the end is that
                // year's last day at 23:59:59.000.
                resultEndTime = calendar3.timeInMillis
                resultStyle = "去年"
            }

        }
        // Built for every key, and updateRangeText then pushes it to the three range labels.
        rangeText = TimeUtil.formatDotDate(resultStartTime) + "-" + TimeUtil.formatDotDate(resultEndTime)
        updateRangeText(rangeText)
    }

    /**
     * Writes only the last-month, current-year and last-year labels. The other rows set their own
     * text in their handlers or in restoreTimeStyle.
     */
    fun updateRangeText(rangeText: String) {
        binding.lastMonthTv2.text = rangeText
        binding.currentYearTv2.text = rangeText
        binding.lastYearTv2.text = rangeText
        displayText = rangeText
    }

    /**
     * Builds rangeText but pushes it to no view; onConfirmClick calls this just before returning
     * the result.
     */
    fun setCustomRange(allTimeStart: Long, allTimeEnd: Long) {
        resultStartTime = allTimeStart
        resultEndTime = allTimeEnd
        rangeText = TimeUtil.formatDotDate(allTimeStart) + "-" + TimeUtil.formatDotDate(resultEndTime)
        resultStyle = "自定义"
    }

    /**
     * Every way out, whether confirm or either sheet dismissal, passes through here, so the same
     * transition pair is applied each time.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    /**
     * 开始时间选择
     *
     * @param view
     */
    private fun onStartDateClick(view: View) {
        // Makes the next panel callback write the start fields. The panel opens on the day from
        // the timeStyle intent if one was given; otherwise it opens on the current start fields at
        // 00:00.
        pickingStart = true
        customTimeSelected = true
        // 确保使用日期选择面板显示
        var startTime1: Long = startTime
        if (startTime1 == -1L) {
            startTime1 = TimeUtil.toMillis(startYear, startMonth, startDay, 0, 0, 0, 0)
        }
        transDatePanelDialog.applyDateMillis(startTime1)
        transDatePanelDialog.show()
        // A compare-and-set retry loop: it copies the current status with isShow false and retries
        // if the flow changed in between. This hides the sheet while the panel is up, and
        // confirmValueChange skips finish because the panel is showing.
        while (true) {
            val oldValue = operateState.value
            val newValue = oldValue.copy(isShow = false)
            if (operateState.compareAndSet(oldValue, newValue)) break
        }
        EventTracker6.logClickEvent(String.format("%s_日期_选择自定义日期", sourceFrom))
    }

    /**
     * 结束时间选择
     *
     * @param view
     */
    private fun onEndDateClick(view: View) {
        // Mirrors onStartDateClick for the end fields, but falls back to 23:59:59 on the end day.
        pickingStart = false
        customTimeSelected = true
        var endTime1: Long = endTime
        if (endTime1 == -1L) {
            endTime1 = TimeUtil.toMillis(endYear, endMonth, endDay, 23, 59, 59, 0)
        }
        transDatePanelDialog.applyDateMillis(endTime1)
        transDatePanelDialog.show()
        while (true) {
            val oldValue = operateState.value
            val newValue = oldValue.copy(isShow = false)
            if (operateState.compareAndSet(oldValue, newValue)) break
        }
        EventTracker6.logClickEvent(String.format("%s_日期_选择自定义日期", sourceFrom))
    }


    /**
     * 确定操作
     *
     * @param view
     */
    private fun onConfirmClick(view: View) {
        // In custom mode, the start is the start day at 00:00:00 and the end is the end day at
        // 23:59:59, so equal days pass. A start on the 10th and an end on the 5th of the same
        // month gives start greater than end, which shows the error dialog and keeps the sheet
        // open.
        if (customTimeSelected) {
            val startMillis = TimeUtil.toMillis(startYear, startMonth, startDay, 0, 0, 0, 0)
            val endMillis = TimeUtil.toMillis(endYear, endMonth, endDay, 23, 59, 59, 0)
            if (startMillis > endMillis) {
                TextContentDialog.TextContentDialogBuilder(mContext)
                    .setTitle("自定义时间错误").setContent("您当前选择的开始时间晚于结束时间，请重新选择。")
                    .setCancelable(false).setPositiveButton("确认") { di, position -> onErrorConfirm(di, position) }
                    .show()
                return
            }
            setCustomRange(startMillis, endMillis)
        }

        // For presets these values are whatever selectPreset last stored. With no row chosen, they
        // are the timeStyle label and -1 for both times.
        val intent = Intent()
        intent.putExtra("resultStyle", resultStyle)
        intent.putExtra("resultStartTime", resultStartTime)
        intent.putExtra("resultEndTime", resultEndTime)
        setResult(RESULT_OK, intent)
        EventTracker6.logClickEvent(String.format("%s_日期_确定", sourceFrom))
        finish()
    }

    /**
     * The button only closes the dialog. No state changes, so the user can change either day and
     * confirm again.
     */
    private fun onErrorConfirm(dialog: DialogInterface, which: Int) {
        // 无需后续处理
    }

    /**
     * Shows the sheet again however the panel closes, using the same retry loop with isShow true.
     */
    private fun onDatePanelDismiss(dialog: DialogInterface) {
        while (true) {
            val oldValue = operateState.value
            val newValue = oldValue.copy(isShow = true)
            if (operateState.compareAndSet(oldValue, newValue)) break
        }
    }

    /**
     * Must run after initDialog, because it registers callbacks on transDatePanelDialog.
     */
    fun bindListeners() {
        binding.allTime.setOnClickListener { onAllTimeClick(it) }
        binding.upToDate.setOnClickListener { onUpToDateClick(it) }
        binding.lastYearLl.setOnClickListener { onLastYearClick(it) }
        binding.lastMonthLl.setOnClickListener { onLastMonthClick(it) }
        binding.currentYearLl.setOnClickListener { onCurrentYearClick(it) }
        binding.customDayLl.setOnClickListener { onCustomClick(it) }
        binding.customTimeStartLl.setOnClickListener { onStartDateClick(it) }
        binding.customTimeEndLl.setOnClickListener { onEndDateClick(it) }
        binding.confirmTime.setOnClickListener { onConfirmClick(it) }
        transDatePanelDialog.setOnDismissListener { dialog -> onDatePanelDismiss(dialog) }
        // 面板选择回调
        transDatePanelDialog.setOnDateChangedListener(
            object : TransDatePanelDialog.OnDateChangedListener {
                override fun onDateChanged(
                    year: Int,
                    month: Int,
                    dayOfMonth: Int,
                    hours: Int,
                    minutes: Int,
                    max: Boolean
                ) {
                    // Any pick switches to custom mode and asks the sheet to show again. The
                    // hours, minutes and max arguments are ignored.
                    customTimeSelected = true
                    while (true) {
                        val oldValue = operateState.value
                        val newValue = oldValue.copy(isShow = true)
                        if (operateState.compareAndSet(oldValue, newValue)) break
                    }
                    // The panel's month is treated as 0-based, so a month of 5 is stored as 6,
                    // matching the 1-based fields.
                    val selectedMonth = month + 1
                    val date = TimeUtil.formatDotDate(TimeUtil.toMillis(year, selectedMonth, dayOfMonth))
                    // pickingStart was set by whichever label opened the panel, so the pick goes
                    // to the start fields or the end fields.
                    if (pickingStart) {
                        binding.customTimeStartTv2.text = date
                        // 暂存
                        startYear = year
                        startMonth = selectedMonth
                        startDay = dayOfMonth
                    } else {
                        binding.customTimeEndTv2.text = date
                        endYear = year
                        endMonth = selectedMonth
                        endDay = dayOfMonth
                    }
                    // Closing the panel ends this pick; the sheet was already asked to show again
                    // above.
                    transDatePanelDialog.dismiss()
                }
            })
    }
}
