/*
 * Renders a list of time-range choices followed by a confirm button; a custom choice expands into
 * a start/end date editor driven by three scrolling wheels. The chosen range is held by the
 * caller: every change goes out through onTypeChange and comes back as a new type argument that
 * redraws the list. In the custom editor, a local flag decides whether the wheels edit the start
 * or the end date. Each wheel pick produces a copy of the Custom value with only that date
 * replaced.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.data.SelectTimeRangeType
import com.beltezo.utils.daysInMonth
import com.beltezo.utils.today
import com.beltezo.utils.withYearMonthDay
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.Divider as ListDivider
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.controls.WheelView
import com.pritaro.ui.controls.drawWheelViewBg
import com.pritaro.ui.foundation.icon.Icons
import com.pritaro.ui.utils.fillNavigationBarsHeight
import com.ixterio.library.advance.button.SingleButton

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.toJavaLocalDate

/**
 * Draws one 56dp choice row. A selected row gets primary text colour and a tick icon, and its
 * divider is indented 24dp to line up with the text.
 */
@Composable
private fun SelectableItem(text: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.composed {
            // A bounded ripple with unspecified radius and colour takes its size from the row
            // bounds and its colour from the ripple defaults.
            val indication = ripple(bounded = true, radius = Dp.Unspecified, color = Color.Unspecified)
            val interactionSource = remember { MutableInteractionSource() }
            // Taps on a row that is already selected are dropped, so re-tapping never calls
            // onClick again. For the custom row this keeps the dates being edited from being reset
            // to today.
            throttleClick(
                interactionSource = interactionSource,
                indication = indication,
                enabled = true,
                enabledThrottle = true,
                throttleTime = 300L,
                onClick = {
                    if (!selected) {
                        onClick()
                    }
                }
            )
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(24.dp))

            // Weight 1f gives the text all leftover width, which pins the tick icon and trailing
            // spacer to the end of the row.
            StyledText(text, Modifier.weight(1f), TextStyle(
                color = if (selected) {
                    SCTheme.colors.text.primary
                } else {
                    SCTheme.colors.text.body
                }
            ))

            if (selected) {
                Icon(
                    painter = painterResource(id = Icons.Assist.tickIcon()),
                    contentDescription = "已选中",
                    modifier = Modifier.size(24.dp),
                    tint = SCTheme.colors.icon.primary
                )
            }

            Spacer(modifier = Modifier.width(24.dp))
        }

        ListDivider(startIndent = 24.dp)
    }
}

/**
 * Draws one labelled date field that takes an equal share of the row through weight(1f). It has no
 * ripple; selection is shown by the value colour and a 2dp brand-coloured underline instead of a
 * 1dp border-coloured one.
 */
@Composable
private fun RowScope.CustomTimeItem(title: String, value: String, selected: Boolean = false, onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .weight(1f)
            .composed {
                val interactionSource = remember { MutableInteractionSource() }
                throttleClick(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    enabledThrottle = true,
                    throttleTime = 300L,
                    onClick = onClick
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = SCTheme.colors.text.secondary,
            fontSize = 12.sp,
            lineHeight = 12.sp
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = value,
            color = if (selected) {
                SCTheme.colors.text.primary
            } else {
                SCTheme.colors.text.hint
            },
            fontSize = 16.sp,
            lineHeight = 16.sp
        )

        Spacer(modifier = Modifier.height(6.dp))

        Divider(color = if (selected) {
            SCTheme.colors.brand.primary
        } else {
            SCTheme.colors.border.regular
        }, thickness = if (selected) 2.dp else 1.dp, startIndent = 1.dp)
    }
}

/**
 * Draws three equal-width wheels for year, month and day of one date. Each wheel reports a
 * zero-based index; adding that wheel's start value turns it back into a field value, which is
 * passed to withYearMonthDay and handed on through onDatePicked.
 */
@Composable
private fun DatePickerWheel(
    date: LocalDate,
    onDatePicked: (LocalDate) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(232.dp)
            .drawWheelViewBg(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            val yearStart = 1970
            // The range 1970..2100 is inclusive, so the list has 131 entries, and only dates in
            // those years give a yearIndex inside it. For example, 2024 maps to index 54, and
            // picking index 55 sends year 2025.
            val yearEnd = 2100
            val yearRange = (yearStart..yearEnd).map { "${it}年" }
            val yearIndex = date.year - yearStart
            WheelView(selected = yearIndex, items = yearRange) {
                onDatePicked(date.withYearMonthDay(year = it + yearStart))
            }
        }

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            val monthStart = 1
            val monthEnd = 12
            val monthList = (monthStart..monthEnd).map { "${it}月" }
            // month.number is 1-based, so March gives index 2, and picking index 2 sends month 3.
            val monthIndex = date.month.number - monthStart
            WheelView(selected = monthIndex, items = monthList) {
                onDatePicked(date.withYearMonthDay(month = it + monthStart))
            }
        }

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            val dayStart = 1
            // The day count follows the current month and leap year, so February 2024 lists 29
            // days and February 2023 lists 28. The list is rebuilt when a year or month pick
            // produces a new date.
            val dayEnd = daysInMonth(date.month, date.toJavaLocalDate().isLeapYear)
            val dayList = (dayStart..dayEnd).map { "${it}日" }
            // date.day is 1-based, so the 5th maps to index 4.
            val dayIndex = date.day - dayStart
            WheelView(selected = dayIndex, items = dayList) {
                onDatePicked(date.withYearMonthDay(day = it + dayStart))
            }
        }
    }
}

/**
 * Builds the picker's scrolling content: one row per range type, then the custom editor or a gap,
 * then the confirm button. The caller owns the selection and must feed each onTypeChange result
 * back in as type.
 */
@Composable
fun SelectOperateTimePickerContent(
    type: SelectTimeRangeType?,
    timeRangeTypeList: List<SelectTimeRangeType>,
    onTypeChange: (SelectTimeRangeType) -> Unit,
    confirmButtonText: String,
    buttonEnabled: Boolean,
    confirmButtonOnClick: () -> Unit
) {
    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()

    LazyColumn(state = listState) {
        // A Predefined item is marked only when it equals type. The Custom item is marked for any
        // Custom type, whatever its dates, because type carries the dates being edited rather than
        // the list's own entry.
        items(timeRangeTypeList) { item ->
            when (item) {
                is SelectTimeRangeType.Predefined -> {
                    SelectableItem(
                        text = item.title,
                        selected = item == type,
                        onClick = { onTypeChange(item) }
                    )
                }
                is SelectTimeRangeType.Custom -> {
                    // Tapping the unselected custom row starts a new range with both start and end
                    // set to today.
                    SelectableItem(
                        text = item.title,
                        selected = type is SelectTimeRangeType.Custom,
                        onClick = {
                            onTypeChange(
                                SelectTimeRangeType.Custom(
                                    endDate = LocalDate.today(),
                                    startDate = LocalDate.today()
                                )
                            )
                        }
                    )
                }
            }
        }
        // This item follows the range rows, so its index equals timeRangeTypeList.size.
        item {
            if (type is SelectTimeRangeType.Custom) {
                // The flag is remembered inside this item. It starts as true, so the start date is
                // edited first each time the editor enters composition, and it is lost when the
                // item leaves composition.
                var isStartDateSelected by remember { mutableStateOf(true) }
                Row(
                    Modifier
                        .height(64.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(24.dp))

                    // Keying remember on the date reruns the formatting only when that date
                    // changes; the pattern renders 5 March 2024 as 2024.03.05.
                    val startDateText = remember(type.startDate) {
                        type.startDate.toJavaLocalDate().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    }
                    CustomTimeItem(title = "开始时间", value = startDateText, selected = isStartDateSelected) {
                        isStartDateSelected = true
                    }

                    Spacer(modifier = Modifier.width(18.dp))

                    Spacer(modifier = Modifier
                        .size(12.dp, 2.dp)
                        .background(SCTheme.colors.border.emphasis))

                    Spacer(modifier = Modifier.width(18.dp))

                    val endDateText = remember(type.endDate) {
                        type.endDate.toJavaLocalDate().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    }
                    CustomTimeItem(title = "结束时间", value = endDateText, selected = !isStartDateSelected) {
                        isStartDateSelected = false
                    }
                    Spacer(modifier = Modifier.width(24.dp))
                }
                Spacer(modifier = Modifier.height(24.dp))
                // The wheels show whichever date is active. A pick replaces only that field
                // through copy and goes out through onTypeChange; the updated type then comes back
                // as an argument and redraws the wheels.
                DatePickerWheel(
                    date = if (isStartDateSelected) {
                        type.startDate
                    } else {
                        type.endDate
                    },
                    onDatePicked = {
                        if (isStartDateSelected) {
                            onTypeChange(type.copy(startDate = it))
                        } else {
                            onTypeChange(type.copy(endDate = it))
                        }
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))

                // Bring the custom range picker into view
                LaunchedEffect(key1 = true) {
                    // Index timeRangeTypeList.size is this editor item. The constant key means the
                    // scroll runs once when the custom branch enters composition, not on every
                    // date change.
                    listState.animateScrollToItem(timeRangeTypeList.size)
                }
            } else {
                // Keeps the same 24dp gap above the button when no editor is shown.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        // The button is the last list item, and the navigationBarsPadding spacer below it adds
        // space for the navigation bar inset so the button is not covered.
        item {
            SingleButton(confirmButtonText, buttonEnabled, onClick = confirmButtonOnClick)
            Spacer(modifier = Modifier.fillNavigationBarsHeight())
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}
