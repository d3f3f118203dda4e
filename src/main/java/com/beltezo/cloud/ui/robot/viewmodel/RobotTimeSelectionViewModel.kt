/*
 * Keeps two state flows for a robot-selection and time-selection dialog: one for the chosen repeat
 * strategy and time, one for the robot list and the selected robot's trial result. The UI sends
 * intents to onIntent and onTimeSelectionIntent, which update these flows. Some steps have side
 * effects: DefaultTimeSelection triggers loadRobots, and adding or selecting a robot fetches its
 * trial result from RobotApi. The owner must set the callbacks, robotJob and dfrom before sending
 * intents that read them. On confirm, the selected robot and a JobTrigger built from both flows
 * are handed to onConfirmRobotJob.
 */
package com.beltezo.cloud.ui.robot.viewmodel

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailActivity
import com.beltezo.cloud.ui.robot.model.JobTrigger
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.data.kv.AccountBookKv
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.EventTracker
import unnamed.NotifyTemplateMapper
import unnamed.RobotSelectionModel
import unnamed.TimeSelectionModel
import unnamed.TimeSelectionState
import unnamed.TransTemplateUtil
import unnamed.addDefaultRobot

class RobotTimeSelectionViewModel : BaseViewModel() {
    /**
     * The API client is created on first use, so constructing the view model makes no API call.
     */
    private val yunRobotApi by lazy { RobotApi.getRobotApi() }

    /**
     * Starts with an empty title, both flags off, EVERY_MONTH and the current time, until
     * InitTimeSelectionModel replaces them.
     */
    val timeSelectionState: MutableStateFlow<TimeSelectionModel> =
        MutableStateFlow(TimeSelectionModel("", false, false, NotifyType.EVERY_MONTH, System.currentTimeMillis()))

    /**
     * Holds the robot list, the robot id asked for by InitRobotSelection, the selected robot and
     * its trial result.
     */
    val robotListState: MutableStateFlow<RobotSelectionModel> = MutableStateFlow(
        RobotSelectionModel(
            isLoadSucceed = false,
            isAddingRobot = false,
            robots = emptyList(),
            selectedRobotUserId = null,
            selectedRobot = null
        )
    )

    /**
     * The adding flag is raised right away so the UI can show progress while the suspend call
     * runs.
     */
    fun addRobot() {
        robotListState.update { it.copy(isAddingRobot = true) }
        vmScopeLaunch {
            robotListState.update {
                // The new robot is appended, becomes the selected robot, and its trial result is
                // fetched within the same update.
                val robot = yunRobotApi.addDefaultRobot()
                val newRobots = it.robots + robot
                it.copy(
                    isAddingRobot = false,
                    robots = newRobots,
                    selectedRobot = robot,
                    calculatePremiumFeature = fetchRobotTrial(robot.robotUserId)
                )
            }
        }
    }

    /**
     * A null id returns null without a network call, so an empty list or an unmatched selection
     * simply shows no trial result.
     */
    private suspend fun fetchRobotTrial(robotUserId: String?): YunRoleApi.CalculatePremiumFeatureResp? {
        if (robotUserId == null) return null
        return yunRobotApi.robotConsumptionTrial(robotUserId)
    }

    fun onIntent(intent: RobotSelectionIntent) {
        handleIntent(intent)
    }

    /**
     * Time intents are reduced against the current value, and the result replaces it.
     */
    fun onTimeSelectionIntent(intent: TimeSelectionState) {
        timeSelectionState.value = reduceTimeSelection(timeSelectionState.value, intent)
    }


    //region default values
    var onCycleTimeSelected: ((NotifyType, Long) -> Unit)? = null

    /**
     * Supplies jobId to the confirm step; the time reducer overwrites its repeatStrategy and
     * nextTriggerTime.
     */
    var robotJob: RobotJob = RobotJob()

    /**
     * Set by the owner; the default lambda ignores confirmations.
     */
    var onConfirmRobotJob: (Robot?, Int, JobTrigger) -> Unit = { _, _, _ -> }

    /**
     * Source tag inserted into the extra JSON of every tracking event sent here.
     */
    var dfrom: String = ""
    //endregion

    private fun loadRobots() {
        robotListState.update { it.copy(isLoadSucceed = it.isLoadSucceed) }
        vmScopeLaunch {
            // A default robot is created only when the server list is empty and the stored flag
            // says none was added before; the flag is then set, so a later empty list stays empty.
            val robots = yunRobotApi.loadRobots().let {
                if (it.isEmpty() && !AccountBookKv.getDefault().isAddedDefaultRobot) {
                    listOf(yunRobotApi.addDefaultRobot()).also {
                        AccountBookKv.getDefault().isAddedDefaultRobot = true
                    }
                } else {
                    it
                }
            }
            robotListState.update {
                // Prefers the id from InitRobotSelection and otherwise falls back to the first
                // robot. For example, with robots [A, B] and id "B" it picks B; with a null or
                // unknown id it picks A; with no robots it picks null.
                val selectedRobot = robots.find { robot -> robot.robotUserId == it.selectedRobotUserId } ?: robots.firstOrNull()
                it.copy(
                    isLoadSucceed = true,
                    robots = robots,
                    selectedRobot = selectedRobot,
                    calculatePremiumFeature = fetchRobotTrial(selectedRobot?.robotUserId)
                )
            }
        }
    }

    /**
     * Most branches only log a tracking event; the others change state, open the robot detail
     * screen or call back to the owner.
     */
    private fun handleIntent(intent: RobotSelectionIntent) {
        when (intent) {
            is RobotSelectionIntent.InitRobotSelection -> {
                robotListState.update { it.copy(selectedRobotUserId = intent.robotUserId) }
            }
            is RobotSelectionIntent.AddRobot -> {
                // The status field is the negation of isEmptyPage, so adding from the empty page
                // logs "false".
                EventTracker.logClickWithExtra(
                    "自动入账浮层_选择机器人_添加机器人",
                    "{\"dfrom\":\"${dfrom}\",\"status\":\"${intent.isEmptyPage.not()}\"}"
                )
                addRobot()
            }
            is RobotSelectionIntent.SelectRobot -> {
                selectRobot(intent.robotUserId)
            }
            is RobotSelectionIntent.StartUpRobot -> {
                startupRobot(intent.onSucceed)
            }
            is RobotSelectionIntent.ManageRobot -> {
                EventTracker.logClickWithExtra(
                    "自动入账浮层_自动入账任务已开始执行_成员管理",
                    "{\"dfrom\": \"${dfrom}\"}"
                )
                // With a null robot id, only the event is logged and no screen opens.
                intent.robotUserId?.let { RobotDetailActivity.startWithRobotUserId(intent.context, it) }
            }
            is RobotSelectionIntent.GotoRobotDetail -> {
                EventTracker.logClickWithExtra("自动入账浮层_自动入账模板已保存_去启用", "{\"dfrom\": \"${dfrom}\"}")
                intent.robotUserId?.let { RobotDetailActivity.startWithRobotUserId(intent.context, it) }
            }
            is RobotSelectionIntent.RetryRobotSelection -> {
            }
            is RobotSelectionIntent.ConfirmRobotSelection -> {
                EventTracker.logClickWithExtra(
                    "自动入账浮层_选择机器人_${intent.buttonText}",
                    "{\"dfrom\": \"${dfrom}\"}"
                )
                // Reads the current snapshots of both flows, so the confirmed trigger reflects the
                // latest selection.
                val selectedRobot = robotListState.value.selectedRobot
                val jobStatus = intent.jobStatus
                // The repeat value falls back to NO_REPEAT when no NotifyType entry matches, and
                // the first trigger time is the selected milliseconds written as a string.
                val jobTrigger = JobTrigger(
                    repeatStrategy = NotifyType.values().find { it == timeSelectionState.value.repeatStrategy }?.value
                        ?: NotifyType.NO_REPEAT.value,
                    firstTriggerTime = timeSelectionState.value.specificTimeMills.toString(),
                    robotUserId = robotListState.value.selectedRobot?.robotUserId,
                    jobId = robotJob.jobId
                )
                onConfirmRobotJob(selectedRobot, jobStatus, jobTrigger)
            }
            is RobotSelectionIntent.RefreshRobotList -> {
                EventTracker.logClickWithExtra("自动入账浮层_选择机器人_浏览", "{\"dfrom\": \"${dfrom}\"}")
            }
            is RobotSelectionIntent.OpenRobotHelp -> {
                EventTracker.logViewWithExtra("自动入账浮层_自动入账任务已开始执行_浏览", "{\"dfrom\": \"${dfrom}\"}")
            }
            is RobotSelectionIntent.ExitRobotSelection -> {
                EventTracker.logViewWithExtra("自动入账浮层_自动入账模板已保存_浏览", "{\"dfrom\": \"${dfrom}\"}")
            }
            is RobotSelectionIntent.CloseRobotSelection -> {
                EventTracker.logViewWithExtra("自动入账浮层_机器人已启用_浏览", "{\"dfrom\": \"${dfrom}\"}")
            }
        }
    }

    /**
     * An id that is not in the list sets selectedRobot to null, but the trial result is still
     * fetched for that id.
     */
    private fun selectRobot(robotUserId: String?) {
        vmScopeLaunch {
            robotListState.update {
                it.copy(
                    selectedRobotUserId = robotUserId,
                    selectedRobot = it.robots.find { robot -> robot.robotUserId == robotUserId },
                    calculatePremiumFeature = fetchRobotTrial(robotUserId)
                )
            }
        }
    }

    /**
     * Does nothing when no robot with an id is selected; onSucceed runs only after startupRobot
     * returns normally.
     */
    private fun startupRobot(onSucceed: () -> Unit = {}) {
        vmScopeLaunch {
            val robot = robotListState.value.selectedRobot
            if (robot?.robotUserId != null) {
                yunRobotApi.startupRobot(robotUserId = robot.robotUserId)
                onSucceed()
            }
        }
    }


    /**
     * Returns the new time state, but some branches also have side effects: loading robots,
     * invoking callbacks, logging events and changing robotJob.
     */
    private fun reduceTimeSelection(
        state: TimeSelectionModel,
        intent: TimeSelectionState
    ): TimeSelectionModel = when (intent) {
        // The list loads asynchronously, and the time state is returned unchanged.
        TimeSelectionState.DefaultTimeSelection -> {
            // 加载机器人列表
            loadRobots()
            state
        }

        is TimeSelectionState.InitTimeSelectionModel -> {
            state.copy(
                timeDialogTitle = intent.dialogTitle,
                isRobotTimeSelection = intent.isRobotTimeSelection,
                isOnlySettingTime = intent.isOnlySettingTime,
                repeatStrategy = intent.repeatStrategy,
                specificTimeMills = intent.specificTimeMills,
            )
        }

        is TimeSelectionState.SetRepeatPeriodWithTime -> {
            // The callback check and the tracking check are independent, so one intent can trigger
            // both, either or neither.
            if (state.isOnlySettingTime) {
                //设置定时任务时间
                onCycleTimeSelected?.invoke(intent.repeatStrategy, intent.specificTimeMills)
            }
            //如果是机器人设置时间
            if (state.isRobotTimeSelection) {
                //机器人设置时间埋点
                EventTracker.logClickWithExtra(
                    "自动入账浮层_设置自动入账时间_下一步",
                    "{\"dfrom\":\"${dfrom}\",\"select_cycle\":\"${intent.repeatStrategy.title}\",\"select_time\":\"${intent.formatTimeMills}\"}"
                )
            }

            // robotJob is changed in place, which is separate from the returned state, so a later
            // confirm reads the latest values.
            robotJob.repeatStrategy = intent.repeatStrategy.value
            robotJob.nextTriggerTime =
                TransTemplateUtil.advanceToFuture(
                    NotifyTemplateMapper.notifyTypeToRepeatType(intent.repeatStrategy.value),
                    intent.specificTimeMills
                ).toString()

            // Only the strategy and the raw selected time go into the flow, while the advanced
            // trigger time stays in robotJob.
            state.copy(
                repeatStrategy = intent.repeatStrategy,
                specificTimeMills = intent.specificTimeMills,
            )
        }
    }
}
