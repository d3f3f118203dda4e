/*
 * Shows an expanded, vertically scrolling calendar of consecutive months that starts 100 years
 * before the selected year, visible only while the view model's state marks the calendar as
 * expanded. Each month row starts with locally built placeholder days and a spinning loading icon.
 * It then asks the view model for that month's data and swaps in the list the callback returns.
 * Only the row whose month matches the selected calendar highlights a day. Tapping a day hands its
 * year, month and day back to the view model.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.ixterio.cometengine.ui.components.card.calendar.SelectableCalendarCard
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import com.ixterio.cometengine.ui.components.card.calendar.ColorType
import com.ixterio.cometengine.ui.components.card.calendar.TypeLevelValue
import com.ixterio.cometengine.ui.components.card.calendar.ValueLevel
import com.ixterio.cometengine.ui.theme.CulEngineTheme

import java.util.Calendar
import java.util.concurrent.CancellationException

import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.SCThemeHolder
import unnamed.isSameMonth

/**
 * 日历展开页面
 */
@Composable
fun CalendarExpandScreen(vm: CalendarTransVM) {
    val uiState by vm.uiState.collectAsState()
    val selectedCalendar = uiState.selectedCalendar
    // 当前年份往前100年
    val startYear = selectedCalendar.year - 100
    // 2412 months is 201 years, so the last index, 2411, maps to December of the year 100 years
    // after the selected one.
    val maxMonthSize = remember { mutableStateOf(2412) }
    // Index 1200 maps to January of the selected year (startYear + 1200 / 12), so a 1-based month
    // m sits at 1199 + m; for example, March gives 1202.
    val selectIndex = selectedCalendar.month + 1200 - 1
    // The initial index only applies when this state is first created; later expansions rely on
    // the effect below to scroll.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = selectIndex)
    val isExpandCalendar = uiState.isExpandCalendar
    // 展开时滚动到当前选中月份
    LaunchedEffect(isExpandCalendar) {
        // The effect reruns on every change of the flag, but only the change to expanded scrolls;
        // collapsing does nothing.
        if (uiState.isExpandCalendar) {
            state.scrollToItem(selectIndex)
        }
    }
    AnimatedVisibility(
        visible = uiState.isExpandCalendar,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .animateEnterExit(
                    enter = slideInVertically(),
                    exit = fadeOut()
                )
                .background(SCThemeHolder.getColors().backgroundColors.page),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(start = 9.dp, end = 9.dp, bottom = 20.dp)
            ) {
                // The key and the content derive year and month from the index with the same
                // arithmetic, so each key of the form year-month is unique across the list.
                items(
                    count = maxMonthSize.value,
                    key = { index ->
                        val year = startYear + index / 12
                        val month = index % 12 + 1
                        "$year-$month"
                    }
                ) { index ->
                    val year = startYear + index / 12
                    val month = index % 12 + 1
                    MonthCalendar(vm, year, month, index == 1)
                }
            }
        }
    }
}

@Composable
private fun MonthCalendar(
    vm: CalendarTransVM,
    year: Int,
    month: Int,
    isFirstItem: Boolean
) {
    // The placeholder days are built once per composition of this item, so the card shows real day
    // cells with neutral values before any data arrives.
    val dataList = remember {
        mutableStateOf<List<CalendarItemData>>(buildMonthItems(year, month))
    }
    val loading = remember { mutableStateOf(true) }
    // Keyed on Unit, the query starts once when the item enters composition and is cancelled when
    // it leaves; an item that comes back starts again with placeholders and the loading flag set.
    LaunchedEffect(Unit) {
        runCatching {
            // The result arrives only through the trailing callback, which replaces the
            // placeholder list and clears the loading flag; until it runs, the spinner keeps
            // turning.
            vm.queryMonthData(year, month, {}, true) { itemList ->
                dataList.value = itemList
                loading.value = false
            }
        }.onFailure {
            // Cancellation is expected when the item leaves composition, so only other failures
            // are logged.
            if (it !is CancellationException) {
                LogHelper.logCaught("神象云账本", "suicloud", "CalendarExpandScreen", it)
            }
        }
    }
    val uiState by vm.uiState.collectAsState()
    // 年月 + 加载中标识
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 1.dp, bottom = 5.5.dp)
            .height(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A half-dp line across the top of the 40dp header separates this month from the one
        // above.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(.5.dp)
                .background(SCThemeHolder.getColors().backgroundColors.divider)
        )
        Row(
            modifier = Modifier.fillMaxSize().padding(start = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "${year}年${month}月",
                color = SCThemeHolder.getColors().textColors.title,
                fontSize = 16.sp
            )
            if (loading.value) MonthDataLoading()
        }
    }
    // Every month other than the selected one passes -1 as its selected day, so no cell there is
    // highlighted.
    val selectedCalendar = uiState.selectedCalendar
    // 当前选中月份需要高亮显示
    val selectDay = if (selectedCalendar.isSameMonth(year = year, month = month)) {
        selectedCalendar.day
    } else -1
    // 日历
    CulEngineTheme {
        SelectableCalendarCard(dataList.value, selectDay) {
            // it.showDay is the tapped cell's day, which together with this item's year and month
            // tells the view model which date was chosen.
            vm.onExpandCalendarClick(year, month, it.showDay)
        }
    }
}

// 加载中的旋转图标
@Composable
private fun MonthDataLoading() {
    // One full turn every 1000 ms with linear easing, repeated without end, gives a constant spin
    // rate.
    val infiniteTransition = rememberInfiniteTransition()
    // 定义旋转角度变化的动画
    val rotationAngle by infiniteTransition.animateValue(
        initialValue = 0f,
        targetValue = 360f,
        typeConverter = Float.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing)
        )
    )
    // 使用rotate修饰符实现图像的旋转
    Image(
        painter = painterResource(id = R.drawable.ic_calendar_expand_loading),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 4.dp)
            .size(24.dp)
            .rotate(rotationAngle)
    )
}

/**
 * 创建year年month月的数据
 */
private fun buildMonthItems(year: Int, month: Int): List<CalendarItemData> {
    val months = mutableListOf<CalendarItemData>()
    val calendar = Calendar.getInstance()
    // The Calendar starts at the current time; every field from day down to millisecond is
    // overwritten, so each timestamp is the start of a day in the default time zone.
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // The day count comes from getActualMaximum, so a February yields 28 or 29 items depending on
    // the year.
    val maxDaysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    // 今日起始时间
    val todayStart = DateUtil.getTodayStartMillis()
    // Each pass records the current day's start timestamp and weekday, then moves forward one day.
    for (monthDay in 1..maxDaysCount) {
        // Both type levels start as ColorType.None at Level1 with 0.0, a neutral cell; isToday
        // holds only when the day's start millis exactly equal the value from DateUtil.
        months.add(
            CalendarItemData(
                monthDay,
                calendar.timeInMillis,
                calendar.get(Calendar.DAY_OF_WEEK),
                typeLevelValue2 = TypeLevelValue(ColorType.None, ValueLevel.Level1, 0.0),
                typeLevelValue1 = TypeLevelValue(ColorType.None, ValueLevel.Level1, 0.0),
                isToday = todayStart == calendar.timeInMillis
            )
        )
        // After the last day this rolls into the next month, but the loop has already reached
        // maxDaysCount, so only days of the requested month are added.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
    }
    return months
}
