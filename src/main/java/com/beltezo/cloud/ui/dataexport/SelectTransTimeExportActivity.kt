/*
 * Shows a bottom sheet for choosing the period of a transaction export: last month, this month,
 * last year, this year, or a custom start and end day. Compose hosts the view-binding layout
 * inside a modal sheet, and any move of the sheet to Hidden finishes the activity. Preset rows ask
 * the view model to set a named range. The custom row collects days through a TransDatePanelDialog
 * and sends them on confirm, after checking their order. While that dialog is open, the isShow
 * flag in panelState is cleared, and it is set again when a date is picked or the dialog is
 * dismissed. Observers fill in range text, share a downloaded file, or open a web page from a
 * status value.
 */
package com.beltezo.cloud.ui.dataexport

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.databinding.ActivityDataExportBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.pritaro.ui.suiTheme
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ChannelManager
import unnamed.CloudPageUrls
import unnamed.CommonUtil
import unnamed.DialogStatus
import unnamed.EventTracker6
import unnamed.ShareIntentHelper
import unnamed.StateFlowUtils
import unnamed.TextContentDialog
import unnamed.TimeUtil
import unnamed.UploadStateHolder
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

class SelectTransTimeExportActivity : BaseActivity() {
    /**
     * Scoped to the activity, so every observer and click handler here talks to the same
     * DataExportVM instance.
     */
    private val viewModel:DataExportVM by ViewModelUtil.activityViewModel(this, DataExportVM::class)
    private lateinit var binding:ActivityDataExportBinding
    private var openTimeMillis = 0L
    // 外层选周期面板的显示状态（隐藏时关闭本页面）
    private var panelState: MutableStateFlow<DialogStatus> = StateFlowUtils.toStateFlow(DialogStatus())

    private lateinit var transDatePanelDialog: TransDatePanelDialog

    /**
     * Tells the confirm button whether to send the custom start and end. It is set by the custom
     * rows and by date picks, and cleared by hidePeriodViews whenever a preset or the custom row
     * is tapped.
     */
    private var isCustomRangeSelected = false
    /**
     * Tells onDateChanged which end of the custom range a pick belongs to. It is set by whichever
     * of the start or end rows opened the dialog.
     */
    private var isSelectingStart = true
    /**
     * Start and end fields hold one-based months and default to January 1 through December 31 of
     * the current year. The confirm button builds millisecond bounds from these fields.
     */
    private var startYear = Calendar.getInstance().get(Calendar.YEAR)
    private var endYear = Calendar.getInstance().get(Calendar.YEAR)
    private var startMonth = 1
    private var endMonth = 12
    private var startDay = 1
    private var endDay = 31
    private var isPeriodUnset = true
    /**
     * Holds the latest range text pushed by the view model's dateRange.
     */
    private var periodText:String=""

    /**
     * On the environment matched by isSupportedEnvironment, stateHelper is switched off before
     * creation continues.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        if(isSupportedEnvironment()){
            stateHelper.setEnabled(false)
        }
    }

    /**
     * Every exit, whether from the sheet, the close button or confirm, passes through here, so
     * each one uses the same transition: activity_open_nothing as the enter animation and none for
     * the exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing,0);
    }
    @OptIn(ExperimentalMaterialApi::class)
    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        overridePendingTransition(R.anim.activity_open_nothing,0);
        // The binding is never set as the content view; its root is handed to the AndroidView
        // inside the sheet below.
        binding= ActivityDataExportBinding.c(layoutInflater)
        setContent {
            suiTheme(false,true) {
                // The sheet's starting value is read from panelState, so the sheet opens expanded
                // only if isShow is true at first composition.
                val modalSheetState =
                    rememberModalBottomSheetState(
                        initialValue =
                        if (panelState
                                .collectAsState()
                                .value.isShow
                        ) {
                            ModalBottomSheetValue.Expanded
                        } else {
                            ModalBottomSheetValue.Hidden
                        },
                        confirmValueChange = {
                            if (it == ModalBottomSheetValue.Hidden) {
                                finish()
                            }
                            true
                        },
                        skipHalfExpanded = true,
                    )
                SuiBottomSheetDialogWithDescColors(
                    sheetState = modalSheetState,
                    title = "选择周期",
                    rightClickEvent ={
                        finish()
                        EventTracker6.logClickEvent("数据导出页_流水导出周期_关闭")
                    } ) {
                    // The factory hands over binding.root once. update is empty because all later
                    // view changes go straight through the binding.
                    AndroidView(
                        factory = {
                            binding.root
                        },Modifier.fillMaxWidth(),
                        update = {}
                    )
                }
            }
        }

        // initDatePanel has to run before bindListeners, which uses the lateinit
        // transDatePanelDialog. It also has to run before showSelectedPeriod, because its
        // hidePeriodViews call would otherwise hide the restored selection.
        initDatePanel()
        observeViewModel()
        showSelectedPeriod()
        bindListeners()
        openTimeMillis = System.currentTimeMillis()
        EventTracker6.logView("数据导出页_流水导出周期")
    }
    /**
     * Restores the last choice saved in UploadStateHolder by matching its title against the
     * literal labels for last month, this month, last year, this year and custom. A title matching
     * none of them leaves everything hidden.
     */
    private fun showSelectedPeriod() {
        when (UploadStateHolder.title) {
            "上月" -> {
                binding.lastMonthIv.setVisibility(View.VISIBLE)
                binding.lastMonthTv2.setVisibility(View.VISIBLE)
                binding.lastMonthTv2.setText(UploadStateHolder.subtitle)
            }
            "本月" -> {
                binding.currentMonthIv.setVisibility(View.VISIBLE)
                binding.currentMonthTv2.setVisibility(View.VISIBLE)
                binding.currentMonthTv2.setText(UploadStateHolder.subtitle)
            }
            "去年" -> {
                binding.lastYearIv.setVisibility(View.VISIBLE)
                binding.lastYearTv2.setVisibility(View.VISIBLE)
                binding.lastYearTv2.setText(UploadStateHolder.subtitle)
            }
            "本年" -> {
                binding.currentYearIv.setVisibility(View.VISIBLE)
                binding.currentYearTv2.setVisibility(View.VISIBLE)
                binding.currentYearTv2.setText(UploadStateHolder.subtitle)
            }
            "自定义" -> {
                binding.customIv.setVisibility(View.VISIBLE)
                binding.customsTimeLl.setVisibility(View.VISIBLE)
                // -1 marks an unset custom bound. A stored value is split into the fields with
                // Calendar's zero-based month shifted up, so a March timestamp gives MONTH 2 and
                // startMonth 3.
                if (UploadStateHolder.startTime!=-1L){
                    binding.customTimeStartTv2.setText(TimeUtil.formatDotDate(UploadStateHolder.startTime))
                    val cal = Calendar.getInstance().apply { timeInMillis = UploadStateHolder.startTime }
                    startYear = cal.get(Calendar.YEAR)
                    startMonth = cal.get(Calendar.MONTH) + 1
                    startDay = cal.get(Calendar.DAY_OF_MONTH)
                }
                if (UploadStateHolder.endTime!=-1L){
                    binding.customTimeEndTv2.setText(TimeUtil.formatDotDate(UploadStateHolder.endTime))
                    val cal = Calendar.getInstance().apply { timeInMillis = UploadStateHolder.endTime }
                    endYear = cal.get(Calendar.YEAR)
                    endMonth = cal.get(Calendar.MONTH) + 1
                    endDay = cal.get(Calendar.DAY_OF_MONTH)
                }
            }
        }
    }

    /**
     * Each preset handler clears all marks, shows its own mark and subtitle, and asks the view
     * model for a range by key. The subtitle's text arrives later through the dateRange observer.
     */
    private fun bindListeners() {
        binding.lastYearLl.setOnClickListener {
            hidePeriodViews()
            isPeriodUnset = false
            binding.lastYearTv2.setVisibility(View.VISIBLE)
            binding.lastYearIv.setVisibility(View.VISIBLE)
            viewModel.selectDateRange("last_year")
            EventTracker6.logClickEvent("数据导出页_流水导出周期_去年" )
        }

        binding.currentMonthLl.setOnClickListener {
            hidePeriodViews()
            isPeriodUnset = false
            binding.currentMonthTv2.setVisibility(View.VISIBLE)
            binding.currentMonthIv.setVisibility(View.VISIBLE)
            viewModel.selectDateRange("current_month")
            EventTracker6.logClickEvent("数据导出页_流水导出周期_本月" )
        }

        binding.lastMonthLl.setOnClickListener {
            hidePeriodViews()
            isPeriodUnset = false
            binding.lastMonthTv2.setVisibility(View.VISIBLE)
            binding.lastMonthIv.setVisibility(View.VISIBLE)
            viewModel.selectDateRange("last_month")
            EventTracker6.logClickEvent("数据导出页_流水导出周期_上月" )
        }

        binding.currentYearLl.setOnClickListener {
            hidePeriodViews()
            isPeriodUnset = false
            binding.currentYearTv2.setVisibility(View.VISIBLE)
            binding.currentYearIv.setVisibility(View.VISIBLE)
            viewModel.selectDateRange("current_year")
            EventTracker6.logClickEvent("数据导出页_流水导出周期_本年" )
        }

        // Choosing custom only reveals the start and end rows and sets the flag. Nothing goes to
        // the view model until confirm.
        binding.customDayLl.setOnClickListener {
            hidePeriodViews()
            isPeriodUnset = false
            binding.customIv.setVisibility(View.VISIBLE)
            binding.customsTimeLl.setVisibility(View.VISIBLE)
            isCustomRangeSelected = true
            EventTracker6.logClickEvent("数据导出页_流水导出周期_自定义" )
        }

        binding.customTimeStartLl.setOnClickListener {
            isSelectingStart = true
            isCustomRangeSelected = true
            // A start already stored in UploadStateHolder takes precedence over the fields.
            // Otherwise the dialog opens at the field date at 00:00:00.
            val currentStartTime = if (UploadStateHolder.startTime==-1L) {
                TimeUtil.toMillis(startYear, startMonth, startDay, 0, 0, 0, 0)
            } else {
                UploadStateHolder.startTime
            }

            transDatePanelDialog.applyDateMillis(currentStartTime)
            transDatePanelDialog.show()
            // This compare-and-set loop clears isShow while the date dialog is up, retrying until
            // the copy is written against an unchanged value.
            do {
                val current = panelState.value
            } while (!panelState.compareAndSet(current, current.copy(isShow = false)))
            EventTracker6.logView("数据导出页_日期选择弹窗")
        }

        binding.customTimeEndLl.setOnClickListener {
            isSelectingStart = false
            isCustomRangeSelected = true
            // An unset end falls back to the field date at 23:59:59, so the end day counts as a
            // whole day.
            val currentEndTime = if (UploadStateHolder.endTime==-1L) {
                TimeUtil.toMillis(endYear, endMonth, endDay, 23, 59, 59, 0)
            } else UploadStateHolder.endTime
            transDatePanelDialog.applyDateMillis(currentEndTime)
            transDatePanelDialog.show()
            do {
                val current = panelState.value
            } while (!panelState.compareAndSet(current, current.copy(isShow = false)))
            EventTracker6.logView("数据导出页_日期选择弹窗")
        }

        binding.confirmTime.setOnClickListener {
            if (isCustomRangeSelected) {
                // A start at 00:00:00 and an end at 23:59:59 let a single-day range pass the check
                // below. For example, start day 10 and end day 9 of the same month gives startTime
                // > endTime and shows the error dialog.
                val startTime = TimeUtil.toMillis(startYear, startMonth, startDay, 0, 0, 0, 0)
                val endTime = TimeUtil.toMillis(endYear, endMonth, endDay, 23, 59, 59, 0)
                if (startTime > endTime) {
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("自定义时间错误")
                        .setContent("您当前选择的开始时间晚于结束时间，请重新选择。")
                        .setCancelable(false)
                        .setPositiveButton("确认") { _, _ -> }
                        .show()
                    // Leaves the page open and skips the export, so the user can pick again.
                    return@setOnClickListener
                }
                viewModel.selectCustomDateRange(startTime, endTime)
            }
            // Runs for presets as well. In that case the range was already set when the row was
            // tapped, and only a custom choice sends new bounds first.
            viewModel.exportData()
            EventTracker6.logClickEvent("数据导出页_流水导出周期_确定" )
            finish()
        }

        // Sets isShow again when the dialog closes without a pick. onDateChanged's own dismiss
        // call also comes through here.
        transDatePanelDialog.setOnDismissListener {
            do {
                val current = panelState.value
            } while (!panelState.compareAndSet(current, current.copy(isShow = true)))
        }
        transDatePanelDialog.setOnDateChangedListener(object : TransDatePanelDialog.OnDateChangedListener {

            override fun onDateChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, isFinalDate: Boolean) {
                isCustomRangeSelected = true
                // 外层选周期面板恢复显示
                do {
                    val current = panelState.value
                } while (!panelState.compareAndSet(current, current.copy(isShow = true)))
                // The listener's month is zero-based and the stored fields are one-based, so month
                // 0 becomes startMonth 1. The hour and minute arguments are ignored because
                // setTimeRowVisible(false) makes this a date-only picker.
                var dateString = TimeUtil.formatDotDate(TimeUtil.toMillis(year, month + 1, day))
                // The same pick writes into either the start or the end fields and label,
                // depending on which row opened the dialog.
                if (isSelectingStart) {
                    binding.customTimeStartTv2.setText(dateString)
                    startYear = year
                    startMonth = month + 1
                    startDay = day
                } else {
                    binding.customTimeEndTv2.setText(dateString)
                    endYear = year
                    endMonth = month + 1
                    endDay = day
                }
                transDatePanelDialog.dismiss()
                EventTracker6.logClickEvent("数据导出页_日期选择弹窗_完成" )
            }
        })



    }

    /**
     * Resets the custom flag and clears every choice. Subtitles become GONE and marks become
     * INVISIBLE, so mark slots keep their space. customIv is set twice and ends up INVISIBLE.
     */
    private fun hidePeriodViews() {
        isCustomRangeSelected = false
        binding. currentMonthTv2.setVisibility(View.GONE)
        binding. lastMonthTv2.setVisibility(View.GONE)
        binding. currentYearTv2.setVisibility(View.GONE)
        binding. lastYearTv2.setVisibility(View.GONE)
        binding.  customIv.setVisibility(View.GONE)

        binding.  currentMonthIv.setVisibility(View.INVISIBLE)
        binding.  lastMonthIv.setVisibility(View.INVISIBLE)
        binding.  currentYearIv.setVisibility(View.INVISIBLE)
        binding.   lastYearIv.setVisibility(View.INVISIBLE)
        binding.  customIv.setVisibility(View.INVISIBLE)
        binding.  customsTimeLl.setVisibility(View.GONE)
    }

    /**
     * A range text is written into all four preset subtitles, since only the chosen one is
     * visible.
     */
    private fun observeViewModel() {
        viewModel.dateRange.observe(this) { dateRangeText ->
            binding.currentMonthTv2.setText(dateRangeText)
            binding.lastMonthTv2.setText(dateRangeText)
            binding.currentYearTv2.setText(dateRangeText)
            binding.lastYearTv2.setText(dateRangeText)
            periodText = dateRangeText
        }

        // Every download result restores the confirm button, but only a non-null file is passed to
        // the share helper.
        viewModel.downloadFileLiveData.observe(this) { file: File? ->
            restoreConfirmButton()
            file?.let {
                ShareIntentHelper.instance.shareFile(mContext, it)
            }
        }
        // Each status value is appended to CloudPageUrls.rolePage and opened through the
        // "/finance/web" route.
        viewModel.statusText.observe(this) {
            MRouter.get().build("/finance/web").withString(
                "url",
                CloudPageUrls.rolePage + it
            ).navigation(mContext)
        }
    }


    /**
     * Prepares the panel before any listener or restored state is applied. The custom labels first
     * show the default fields, January 1 and December 31, and showSelectedPeriod later overwrites
     * them when the holder has stored bounds.
     */
    private fun initDatePanel() {
        CloudBookConfigManager.loadPermissionConfigs()
        binding.selectTimeLl.setVisibility(View.VISIBLE)

        hidePeriodViews()
        binding.confirmTime.setEnabled(true)
        binding.customTimeStartTv2.setText(TimeUtil.formatDotDate(TimeUtil.toMillis(startYear, startMonth, startDay)))
        binding.customTimeEndTv2.setText(TimeUtil.formatDotDate(TimeUtil.toMillis(endYear, endMonth, endDay)))
        transDatePanelDialog = TransDatePanelDialog("data", context = mContext)

        // The picker style comes from the book-user setting "addtrans.setting.picker_style",
        // parsed into PickerPanelModeType with a default instance as fallback and then mapped
        // through fromKey.
        var pickerStyle = BookUserEntity.PickerPanelMode.fromKey(ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
            BookUserEntity.PickerPanelModeType::class.java,
            BookUserEntity.PickerPanelModeType()
        ).style)

        transDatePanelDialog.setPickerMode(pickerStyle.key)
        // Hides the time row, so the dialog works as a date-only picker.
        transDatePanelDialog.setTimeRowVisible(false)
    }

    /**
     * Undoes the confirm button's loading look: re-enables it, resets its label, stops the spinner
     * animation and hides the spinner.
     */
    private fun restoreConfirmButton() {
        binding.confirmTime.setEnabled(true)
        binding.confirmTime.setText("确认")
        binding.loadingIv.clearAnimation()
        binding.loadingIv.setVisibility(View.INVISIBLE)
    }

    private fun isSupportedEnvironment(): Boolean {
        // True only on the Huawei device family, and only for the Huawei pro package or the Huawei
        // channel.
        return CommonUtil.isHuaweiFamily() && (ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())
    }
    companion object{
        /**
         * Starts the page with a plain intent that carries no extras. The earlier selection is
         * read from UploadStateHolder instead.
         */
        fun start(context:Context){
            context.startActivity(Intent(context,SelectTransTimeExportActivity::class.java))
        }

    }

}
