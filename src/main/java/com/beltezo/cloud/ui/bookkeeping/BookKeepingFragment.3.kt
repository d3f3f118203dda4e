package com.beltezo.cloud.ui.bookkeeping

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import coil.load
import coil.transform.RoundedCornersTransformation
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.CloudBookAddCheckoutTransFragmentBinding
import com.beltezo.cloud.databinding.TransAccountTransferLayoutBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.TimeSelectionDialog
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.view.RobotDestination
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.trans.R as TransR
import com.beltezo.widget.textview.TagTextView
import java.util.Calendar
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.GroupedEventReceiver
import unnamed.JsonUtils3
import unnamed.NotifyTemplateMapper
import unnamed.OperationAnalytics
import unnamed.RobotJobContent
import unnamed.TaskTracker
import unnamed.TransTemplateUtil
import unnamed.TransactionRecord2
import unnamed.dipToPx

@StabilityInferred(parameters = 0)
class BookKeepingFragment : BaseBookKeepingFragment(), GroupedEventReceiver {

    internal lateinit var binding: CloudBookAddCheckoutTransFragmentBinding
    private var stubBinding: TransAccountTransferLayoutBinding? = null
    private lateinit var pickerItemStates: Map<String, PickerItem>

    private var animatorSet: AnimatorSet? = null
    private var isAmountEdited = false
    private var isAmountEdited2 = false
    private var isDateEdited = false

    private var isCheckoutMode = false
    private lateinit var eventSubject: TaskTracker

    private var datePanelDialog: TransDatePanelDialog? = null

    private var timeSelectionDialog: TimeSelectionDialog? = null
    private var endTimeDialog: TimeSelectionDialog? = null

    private lateinit var tradeType: String
    private lateinit var remindTimeFormat: String

    private var webTransData: WebTransData? = null

    /**
     * A null isJobRunning means no robot job is set. The template remind layout is shown instead,
     * and the status tag reads "未启用". The robot time row also needs subscription update
     * permission.
     */
    private fun updateRobotRemindViews(
            robotImgUrl: String? = null,
            notifyType: String?,
            firstTriggerTime: Long,
            isJobRunning: Boolean?,
    ) {
        // 更新机器人头像
        binding.robotIconIv.load(robotImgUrl) {
            transformations(RoundedCornersTransformation(dipToPx(mContext, 8f)))
            placeholder(R.drawable.logo_robot)
            error(R.drawable.logo_robot)
        }
        // 展示机器人部分视图
        binding.robotIconIv.visibility = if (isJobRunning != null) View.VISIBLE else View.GONE
        binding.robotRemindTimeLy.visibility =
                if (isJobRunning != null && PermissionManager.canUpdateSubscription()) View.VISIBLE else View.GONE
        binding.templateRemindTimeLy.visibility = if (isJobRunning == null) View.VISIBLE else View.GONE
        binding.robotTimeLayout.apply {
            val remindTitleTv = this.remindTitleTv
            val remindTypeTv = this.remindTypeTv
            val remindTimeTv = this.remindTimeTv
            remindTitleTv.text = "入账时间"
            // Both one-time and repeating notices show the time row and the save-and-new button. A
            // null type or NO_REPEAT hides them.
            if (notifyType != null && notifyType != NotifyType.NO_REPEAT.value) {
                remindTimeTv.visibility = View.VISIBLE
                binding.saveAndNewBtn.visibility = View.VISIBLE
                binding.saveTextTv.text = getString(TransR.string.add_trans_template_res_calendar)
                binding.saveAndNewBtn.text = getString(TransR.string.trans_common_res_id_246)
                val repeatType = NotifyTemplateMapper.notifyTypeToRepeatType(notifyType)
                if (notifyType == NotifyType.ONE_TIME.value) {
                    remindTimeTv.text = getString(R.string.trans_common_res_id_180)
                    remindTypeTv.text =
                            TransactionRecord2.getRemindTimeText(repeatType, firstTriggerTime)
                } else {
                    // A repeating notice shows its next occurrence, advanced past now, rather than
                    // the stored first trigger time.
                    remindTimeTv.text = remindTimeFormat.format(
                            DateUtil.formatDateTimeMinute(
                                    TransTemplateUtil.advanceToFuture(
                                            repeatType,
                                            firstTriggerTime
                                    )
                            )
                    )
                    val formatTime = TransactionRecord2.getRemindTimeText(repeatType, firstTriggerTime)
                    remindTypeTv.text = NotifyTemplateMapper.formatRepeatText(
                            repeatType,
                            formatTime
                    )
                }
            } else {
                remindTimeTv.visibility = View.GONE
                binding.saveAndNewBtn.visibility = View.GONE
                // Cleared so an old time is not shown when the row becomes visible again.
                remindTimeTv.text = ""
                remindTypeTv.text = getString(R.string.trans_common_res_id_182)
                binding.saveTextTv.text = getString(TransR.string.trans_common_res_id_246)
            }
        }

        if (isJobRunning == null) {
            binding.robotStatusTagTv.setTextSize(14f)
            binding.robotStatusTagTv.setTextColor(resources.getColor(BaseR.color.color_sui_list_sub_txt_c1))
            // A color of 0 is fully transparent, which drops any tag background left from an
            // earlier running or stopped style.
            binding.robotStatusTagTv.setBackgroundColor(0)
            binding.robotStatusTagTv.text = "未启用"
        } else {
            // Running and stopped states use the smaller 10sp tag, blue or gray with 4dp corners.
            binding.robotStatusTagTv.setTextSize(10f)
            if (isJobRunning) {
                binding.robotStatusTagTv.applyStyleWithRadius(TagTextView.TagStyle.BLUE, 4f)
                binding.robotStatusTagTv.text = "执行中"
            } else {
                binding.robotStatusTagTv.applyStyleWithRadius(TagTextView.TagStyle.GRAY, 4f)
                binding.robotStatusTagTv.text = "未执行"
            }
        }
    }

    /**
     * 根据配置刷新标签展示，这里不负责具体选中状态的展示，仅仅是隐藏/折叠显示
     */
    private fun refreshTagStates() {
        for ((key, pickerState) in pickerItemStates) {
            // Balance records hide every tag row, whatever its config. Otherwise a hidden row wins
            // over a folded one.
            if (pickerState.isHidden || tradeType == TradeType.BALANCE.value) {
                hideTagRow(key)
            } else {
                if (pickerState.isFold) {
                    showPickerItem(key, false)
                } else {
                    showExpandedTagRow(key, false)
                }
            }
        }
    }

    /**
     * Picks the bottom panel for a tapped field. Every picker except NumPad clears the amount
     * selection first. NumPad can return early, and then neither the event nor the panel state
     * below is touched.
     */
    fun showBottomOpView(picker: TagTypeForPicker) {
        if (picker != TagTypeForPicker.NumPad) {
            clearAmountSelection()
        }

        when (picker) {
            TagTypeForPicker.NumPad, TagTypeForPicker.InputKeyboard -> {
                if (picker == TagTypeForPicker.NumPad) {
                    // Template trade type never opens the number pad.
                    if (getGlobalVM().getCurrentTradeType() == TradeType.TEMPLATE.value) return

                    val currentPicker = getBookKeepingViewModel().getPickerState().value
                    // The picker state is only set at the end of this method, so this value is the
                    // panel shown before this tap. Tapping NumPad while it is already open does
                    // nothing.
                    if (isPanelShowing() && currentPicker == TagTypeForPicker.NumPad) return

                    // Runs only when the number pad is really about to open.
                    notifyHostSave()
                }
                if (picker == TagTypeForPicker.InputKeyboard) {
                    onInputHidden()
                }
            }

            else -> {}
        }

        if (picker == TagTypeForPicker.Date) {
            // If the date dialog has not been created, nothing is shown.
            datePanelDialog?.setTimeChecked(getGlobalVM().getTransInfo().isTimeChecked())
                    ?.setDateMillis(getGlobalVM().getTransTime())?.show()
        }

        if (picker == TagTypeForPicker.TimeReminder) {
            val autoBookDialog = TimeSelectionDialog()
            val bundle = Bundle()
            bundle.putString("dialogTitle", "请设置模板提醒时间")
            bundle.putInt("repeatType", NotifyType.findByValue(getGlobalVM().getTemplateNotifyType()).order)
            bundle.putLong("reminderTime", getGlobalVM().getTemplateReminderTime())
            autoBookDialog.arguments = bundle
            endTimeDialog = autoBookDialog
            // The chosen type and time are written to the view model before onNotifyTimeChanged
            // runs.
            autoBookDialog.setOnReminderCheckListener { repeatType, time ->
                getGlobalVM().setTemplateNotifyType(repeatType.value)
                getGlobalVM().setTemplateReminderTime(time)
                onNotifyTimeChanged(repeatType.value, time)
            }
            endTimeDialog?.show(requireActivity().supportFragmentManager, "autoBookDialog")
        }
        // Only the Category, Account, transfer, member/project/merchant/lender, RobotJob and
        // RobotJobTime branches call this. Date, TimeReminder, NumPad and InputKeyboard send no
        // event. In read-only mode the name uses the template page, picking "edit" or "add" by
        // permission. Otherwise it uses the popup page.
        val uploadActionEvent: () -> Unit = {
            if (isReadOnlyFlag()) {
                EventTracker6.trackEvent(
                        String.format(
                                if (getPermissionHelper().hasPermission) "记一笔_编辑模板页_%s模板_%s"
                                else "记一笔_新增模板页_%s模板_%s",
                                TradeType.titleOf(getTradeTypeKey()),
                                picker.getTitle()
                        ), OperationAnalytics.buildExtra(
                        ypType = getPickerPanelMode().value,
                        enterFrom = getSelectedCoverPath()
                )
                )
            } else {
                EventTracker6.trackEvent(
                        String.format("记一笔_弹窗页_%s_%s",
                                TradeType.titleOf(getTradeTypeKey()),
                                picker.getTitle()
                        ), OperationAnalytics.buildExtra(
                        ypType = getPickerPanelMode().value,
                )
                )
            }
        }
        when (picker) {
            TagTypeForPicker.Category -> {
                showTradeOptionPicker()
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.Account -> {
                // A new loan-type record without a lender from the web data picks the loan type
                // first. When editing, or when a lender is already given, it goes straight to the
                // account picker.
                if (TradeType.isLoanType(tradeType) && !getGlobalVM().isEditing() && webTransData?.lenderId.isNullOrEmpty()) {
                    showLoanTypePicker()
                } else {
                    showAccountOptionPicker()
                }
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                showAccountPicker(picker)
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.Member, TagTypeForPicker.Project, TagTypeForPicker.Merchant, TagTypeForPicker.Lender -> {
                showPickerDialog(picker)
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.RobotJob -> {
                // The dialog opens only after the login check passes. The event below is tracked
                // on every tap, whatever the login result.
                CloudGuestCheckHelper.checkLogin(requireActivity()) {
                    if (it) {

                        val templateName = binding.templateNameEt.text.toString()

                        val robotStatusInfo =
                                getGlobalVM().getTransInfo().getRobotJobInfo().jobStatusInfo
                        val robotJobInfo = getGlobalVM().getTransInfo().getRobotJobInfo()
                        val jobTrigger = robotJobInfo.jobTrigger
                        val autoBookDialog = RobotSelectionDialog()
                        val bundle = Bundle()
                        val cfrom =
                                shareViewModel.getSourceName() + "(${getTradeTypeKey()})"
                        val robotJob = RobotJob(
                                jobTrigger?.jobId,
                                getBookKeepingViewModel().getCategoryState().getSelectedCategory().value?.name,
                                if (templateName.contains(TradeType.TRANSFER.title)) {
                                    robotJobDefault
                                } else {
                                    robotJobFor(this)
                                },
                                templateName,
                                JsonUtils3.toJson(
                                        RobotJobContent(
                                                shareViewModel.getBookId(),
                                                templateName,
                                                TradeType.titleOf(getTradeTypeKey())
                                        )
                                ),
                                cfrom,
                                jobStatus = robotStatusInfo?.jobStatus ?: 0,
                                repeatStrategy = jobTrigger?.repeatStrategy,
                                firstTriggerTime = jobTrigger?.firstTriggerTime?.toString(),
                                nextTriggerTime = jobTrigger?.firstTriggerTime?.let {
                                    // The next trigger is the first trigger moved forward to a
                                    // future time. If no repeat strategy is stored, monthly is
                                    // assumed. With no first trigger time this stays null.
                                    TransTemplateUtil.advanceToFuture(
                                            NotifyTemplateMapper.notifyTypeToRepeatType(
                                                    jobTrigger.repeatStrategy ?: NotifyType.EVERY_MONTH.value),
                                            it.toLong()
                                    ).toString()
                                })
                        bundle.putString("dialogTitle", "请设置自动入账时间")
                        bundle.putString("dFrom", "${this.getCameraFilePath()}_中部按钮_${picker.getTitle()}")
                        bundle.putBoolean("isEnableOpenRobot", true)
                        bundle.putParcelable(
                                "currentRobotJob",
                                robotJob
                        )
                        bundle.putString("robotUserId", jobTrigger?.robotUserId)
                        // 已设置重复策略和首次触发时间时，直接进入机器人选择页
                        if (jobTrigger != null && jobTrigger.repeatStrategy != null && jobTrigger.firstTriggerTime != null) {
                            bundle.putString("startDestination", RobotDestination.RobotSelection.route)
                        }
                        autoBookDialog.arguments = bundle
                        setRobotSelectionDialog(autoBookDialog)
                        getRobotSelectionDialog().setOnConfirm(onRobotConfirm(this))
                        getRobotSelectionDialog().show(
                                requireActivity().supportFragmentManager, "robotSelectionDialog"
                        )
                    }

                }
                uploadActionEvent.invoke()
            }

            TagTypeForPicker.RobotJobTime -> {
                val robotJobInfo = getGlobalVM().getTransInfo().getRobotJobInfo()
                val autoBookDialog = TimeSelectionDialog()
                val bundle = Bundle()
                bundle.putString("dialogTitle", "请设置自动入账时间")
                bundle.putBoolean("isRobotTimeSelection", true)
                bundle.putString("dfrom", "${autoBookDialog.dFrom}_中部按钮_${picker.title}")
                bundle.putInt(
                        "repeatType",
                        NotifyType.Companion.findByValue(robotJobInfo.jobTrigger?.repeatStrategy).order
                )
                // Without a stored first trigger time, the dialog starts at the current time.
                bundle.putLong(
                        "reminderTime",
                        robotJobInfo.jobTrigger?.firstTriggerTime?.toLong()
                                ?: Calendar.getInstance().timeInMillis
                )
                autoBookDialog.arguments = bundle
                timeSelectionDialog = autoBookDialog
                autoBookDialog.setOnReminderCheckListener(onRobotTimeChanged(robotJobInfo))
                timeSelectionDialog?.show(requireActivity().supportFragmentManager, "autoBookDialog")
                uploadActionEvent.invoke()
            }

            else -> {}
        }
        showPickerRedPoint(picker)
        // This is set last on purpose, so the NumPad check above sees the previous panel. Early
        // returns leave it unchanged.
        getBookKeepingViewModel().getPickerState().value = picker // 修改当前面板状态
    }
}
