/*
 * Renders a dialog where the user picks a repeat period and then a date and time, seeded from the
 * view model's time selection state. Two header rows switch between a single period wheel and a
 * row of date and time wheels, and the chosen NotifyType decides which of those wheels appear.
 * Wheel callbacks edit one remembered Calendar and copy its millis into state so the shown time
 * recomposes. The primary button first moves from the period wheel to the time wheels, then sends
 * the result to the view model and either finishes or navigates to robot selection.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.beltezo.cloud.R
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.ui.robot.model.RobotSelectionIntent
import com.beltezo.cloud.ui.robot.viewmodel.RobotTimeSelectionViewModel
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.DialogTitle
import com.pritaro.ui.controls.Divider
import com.pritaro.ui.controls.PrimaryButton
import com.pritaro.ui.controls.WheelView
import com.pritaro.ui.controls.drawWheelViewBg
import com.ixterio.compose.ext.noRippleClickable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import unnamed.DrawableResources.AssistIcons
import unnamed.BaseApplication
import unnamed.DatePickerData
import unnamed.SCThemeHolder
import unnamed.TimeSelectionState
import unnamed.getStatusBarHeight

/**
 * Default arguments let the preview build its own view model and nav controller; finish is called
 * by the title's close action and, in time-only mode, after the result is sent.
 */
@Preview
@Composable
fun RobotTimeSelectionView(
    viewModel: RobotTimeSelectionViewModel = RobotTimeSelectionViewModel(),
    navController: NavController = rememberNavController(),
    finish: () -> Unit = {},
) {
    // Collected as state so changes to flags such as isOnlySettingTime or the dialog title
    // recompose the view.
    val model by viewModel.timeSelectionState.collectAsState()
    // In robot time selection mode the NO_REPEAT and ONE_TIME periods are removed; otherwise every
    // NotifyType value is offered.
    val notifyTypeList =
        if (model.isRobotTimeSelection) NotifyType.values()
            .filter { it != NotifyType.NO_REPEAT && it != NotifyType.ONE_TIME }
        else
            NotifyType.values().toList()
    // Remembered without keys, so it is seeded once from model.repeatStrategy; if that strategy is
    // not in the filtered list, EVERY_MONTH is used instead.
    var notifyType by remember {
        mutableStateOf(notifyTypeList.find { it == model.repeatStrategy } ?: NotifyType.EVERY_MONTH)
    }

    // Captures the model's starting time once, so later model updates do not move the wheels.
    val initTimeMills by remember { mutableStateOf(model.specificTimeMills) }
    // Rebuilt on each recomposition and used only to read the current year.
    val timeCalendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
    // One mutable Calendar shared by every time wheel; changing its fields does not recompose
    // anything by itself, which is why each callback also writes settingCalendarTimeMills.
    val calendar =
        remember { Calendar.getInstance().apply { timeInMillis = initTimeMills } }

    // Holds the chosen time in millis; it drives the displayed text and is the value sent when the
    // button is pressed.
    var settingCalendarTimeMills by remember { mutableStateOf(initTimeMills) }
    // Zero-based day of month, so the 15th is index 14; it must stay below the current month's day
    // count.
    var currentDayIndex by remember { mutableStateOf(calendar.get(Calendar.DATE) - 1) }
    // Labels for the day wheel, replaced whenever a year or month change alters the month's
    // length.
    val dayList = remember { mutableStateOf(calendar.getDayListWithIndex(currentDayIndex).second) }
    // True shows the period wheel and false shows the time wheels; the two AnimatedVisibility
    // blocks below use opposite conditions, so only one is visible.
    var isDisplayPeriodWheel by remember { mutableStateOf(true) }

    Column {
        DialogTitle(model.timeDialogTitle, closeFun = { finish() })

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 24.dp)
                .noRippleClickable { isDisplayPeriodWheel = true },
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText("周期")

            Spacer(modifier = Modifier.weight(1f))// 用于占位


            BodyText(
                notifyType.title,
                style = TextStyle(
                    color = SCThemeHolder.colors.textColors.valueColor
                )
            )

            Spacer(modifier = Modifier.width(4.dp))// 占位

            Icon(
                painter = painterResource(id = AssistIcons.assistArrowRight),
                contentDescription = "right arrow",
                modifier = Modifier.size(12.dp),
                tint = SCThemeHolder.colors.iconColors.arrowColor
            )

        }

        Divider(padding = 24.dp)

        AnimatedVisibility(visible = isDisplayPeriodWheel) {
            // The selected index is the position of notifyType within the filtered list, and the
            // callback maps the wheel index back through that same list.
            WheelView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(232.dp + 20.dp)
                    .padding(vertical = 10.dp)
                    .drawWheelViewBg(),
                selected = notifyTypeList.indexOf(notifyType),
                items = notifyTypeList.map { it.title }
            ) {
                notifyType = notifyTypeList[it]
            }
        }
        Divider(padding = 24.dp)

        // 所选时间与当前时间不在同一年时显示年份
        val currentYear = timeCalendar.get(Calendar.YEAR)
        // Recomputed each recomposition from settingCalendarTimeMills; the same instance formats
        // both the row text and the string sent by the button.
        val dateFormat =
            if (currentYear != Calendar.getInstance().apply { timeInMillis = settingCalendarTimeMills }.get(Calendar.YEAR)) {
                SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
            } else {
                SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
            }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 24.dp, end = 20.dp)
                .noRippleClickable { isDisplayPeriodWheel = false },
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText(text = "时间")

            Spacer(modifier = Modifier.weight(1f))// 用于占位

            BodyText(
                dateFormat.format(settingCalendarTimeMills),
                style = TextStyle(
                    color = SCThemeHolder.colors.textColors.valueColor
                )
            )

            Spacer(modifier = Modifier.width(4.dp))// 占位

            Icon(
                painter = painterResource(id = AssistIcons.assistArrowRight),
                contentDescription = "right arrow",
                modifier = Modifier.size(12.dp),
                tint = SCThemeHolder.colors.iconColors.arrowColor
            )
        }

        Divider(padding = 24.dp)

        AnimatedVisibility(visible = !isDisplayPeriodWheel) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(232.dp + 20.dp)
                    .padding(vertical = 10.dp)
                    .drawWheelViewBg()
            ) {
                Spacer(modifier = Modifier.width(16.dp))// 占位

                // Year index 0 means 1970, so 2024 is index 54.
                if (notifyType.isContainYearWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = calendar.get(Calendar.YEAR) - 1970,
                        items = listOf(*DatePickerData.yearStrings)
                    ) {
                        // The date is set to 1 before the year changes so a lenient Calendar
                        // cannot roll over; for example 29 Feb 2024 moved to 2023 would otherwise
                        // become 1 March.
                        calendar.set(Calendar.DATE, 1)
                        calendar.set(Calendar.YEAR, 1970 + it)
                        val dayPair = calendar.getDayListWithIndex(currentDayIndex)
                        currentDayIndex = dayPair.first
                        // Restores the day after clamping: index 28 in a 28-day February is
                        // clamped to 27, giving the 28th.
                        calendar.set(Calendar.DATE, currentDayIndex + 1)
                        dayList.value = dayPair.second
                        settingCalendarTimeMills = calendar.timeInMillis
                    }
                }
                if (notifyType.isContainMonthWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = calendar.get(Calendar.MONTH),
                        items = listOf(*DatePickerData.monthNames)
                    ) {
                        // Same guard as the year wheel: 31 January moved straight to February
                        // would roll into March, while going through day 1 and clamping index 30
                        // to 27 gives 28 February in a non-leap year.
                        calendar.set(Calendar.DATE, 1)
                        calendar.set(Calendar.MONTH, it)
                        val dayPair = calendar.getDayListWithIndex(currentDayIndex)
                        currentDayIndex = dayPair.first
                        calendar.set(Calendar.DATE, currentDayIndex + 1)
                        dayList.value = dayPair.second
                        settingCalendarTimeMills = calendar.timeInMillis
                    }
                }
                if (notifyType.isContainDayWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = currentDayIndex,
                        items = dayList.value
                    ) {
                        // Wheel index plus one is the day of month; the index is kept as
                        // currentDayIndex so later year or month changes can clamp it.
                        calendar.set(Calendar.DATE, it + 1)
                        settingCalendarTimeMills = calendar.timeInMillis
                        currentDayIndex = it
                    }
                }
                if (notifyType.isContainWeekWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = calendar.get(Calendar.DAY_OF_WEEK) - 1,
                        items = listOf(*DatePickerData.weekNames)
                    ) {
                        // Calendar.SUNDAY is 1, so wheel index 0 maps to Sunday; setting
                        // DAY_OF_WEEK moves the date within the current week.
                        calendar.set(Calendar.DAY_OF_WEEK, it + 1)
                        settingCalendarTimeMills = calendar.timeInMillis
                    }
                }
                if (notifyType.isContainHourWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = calendar.get(Calendar.HOUR_OF_DAY),
                        items = listOf(*DatePickerData.hourStrings).map { it + "时" }
                    ) {
                        // HOUR_OF_DAY runs 0 to 23, so the wheel index is used as the hour
                        // directly.
                        calendar.set(Calendar.HOUR_OF_DAY, it)
                        settingCalendarTimeMills = calendar.timeInMillis
                    }
                }
                if (notifyType.isContainMinuteWheel()) {
                    WheelView(
                        modifier = Modifier.weight(1f),
                        infinite = true,
                        selected = calendar.get(Calendar.MINUTE),
                        items = listOf(*DatePickerData.minuteStrings).map { it + "分" }
                    ) {
                        calendar.set(Calendar.MINUTE, it)
                        settingCalendarTimeMills = calendar.timeInMillis
                    }
                }

                Spacer(modifier = Modifier.width(16.dp))// 占位
            }
        }
        Spacer(modifier = Modifier.height(10.dp))// 占位
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 40.dp, vertical = 8.dp)
        ) {
            // The label reads as done only in time-only mode while the time wheels are showing; in
            // every other case it reads as next.
            PrimaryButton(
                text = if (model.isOnlySettingTime && !isDisplayPeriodWheel) "完成" else "下一步",
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
            ) {
                // The chosen period, millis and formatted text are sent on every press, including
                // the first press that only leaves the period wheel.
                viewModel.onTimeSelectionIntent(
                    TimeSelectionState.SetRepeatPeriodWithTime(
                        notifyType,
                        settingCalendarTimeMills,
                        dateFormat.format(settingCalendarTimeMills)
                    )
                )
                if (isDisplayPeriodWheel) {
                    isDisplayPeriodWheel = false
                } else {
                    // In time-only mode the dialog closes; otherwise the robot list is refreshed,
                    // the time selection is reset to its default and the robot selection route is
                    // opened.
                    if (model.isOnlySettingTime) {
                        finish()
                    } else {
                        viewModel.onIntent(RobotSelectionIntent.RefreshRobotList)
                        viewModel.onTimeSelectionIntent(TimeSelectionState.DefaultTimeSelection)
                        navController.navigate(RobotDestination.RobotSelection.route)
                    }
                }
            }

        }

        // Bottom padding sized by the value getStatusBarHeight returns, taken as dp.
        Spacer(modifier = Modifier.height(LocalContext.current.getStatusBarHeight().dp))

    }
}

/**
 * Returns the clamped day value and one label per day of the calendar's month. The first value is
 * a zero-based day index clamped to the month's last day; the list always has exactly day-count
 * entries, starting at day 1.
 */
internal fun Calendar.getDayListWithIndex(currentDay: Int): Pair<Int, List<String>> {
    // A separate Calendar is set to day 1 before copying year and month, so the receiver's day
    // cannot roll it into the next month before the maximum is read.
    val maxDay = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.YEAR, this@getDayListWithIndex.get(Calendar.YEAR))
        set(Calendar.MONTH, this@getDayListWithIndex.get(Calendar.MONTH))
    }.getActualMaximum(Calendar.DATE)

    // 极端日处理：超出当月最大天数时取最大天数
    val selectDay = if (currentDay > maxDay - 1) maxDay - 1 else currentDay

    return Pair(
        selectDay,
        ArrayList<String>().apply {
            // Labels run from 1 to maxDay, each with the same suffix from a string resource; for a
            // 30-day month this gives 30 entries.
            for (i in 1..maxDay) {
                add(i.toString() + BaseApplication.INSTANCE.getString(R.string.trans_common_res_id_369))
            }
        }
    )

}
