/*
 * Renders a time picker card that pages backward through the months of a year or the years of a
 * decade, anchored on the year of startTime, and reports a picked period start through
 * onTimeSelected. SelectTimeCard owns the pager, the month/year mode and the indicator label. With
 * FormPeriod.All it shows two DateTitlePick tabs that flip the mode; otherwise the mode stays at
 * isMonthSelect. Each pager page is drawn by TimeContentCard, which rebuilds its TimeSelectItem
 * list from the page offset and the current clock and lays the items out four to a row. The last
 * page visited in each mode is remembered, so switching tabs returns to where that mode was left.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.SCTheme
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.model.FormPeriod

import kotlinx.coroutines.launch

import unnamed.ColorDarkenUtils
import unnamed.DateUtil
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.TimeSelectItem

/**
 * Draws one mode tab as a 108dp box that fills the row height. isSelect picks both the fill and
 * the text colour, and a click goes to onClick without a ripple.
 */
@Composable
private fun RowScope.DateTitlePick(
    title: String,
    isSelect: Boolean,
    onClick: () -> Unit
) {
    val modifierTitle = Modifier
        .width(108.dp)
        .fillMaxHeight()
        .clip(RoundedCornerShape(4.dp))
    val bgColor = if (isSelect) {
        ColorDarkenUtils.withDarkenBasedSurface(Color(0xFFFEF8F3))
    } else {
        SCThemeHolder.colors.fill.unselected
    }
    val titleColor = if (isSelect) {
        SCThemeHolder.colors.text.selected
    } else {
        SCThemeHolder.colors.text.unselected
    }
    Box(
        modifier = modifierTitle
            .background(bgColor)
            .noRippleClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            title,
            color = titleColor,
            fontSize = 14.sp,
        )
    }
}

/**
 * Previews the card in light and dark mode with both tabs shown and the year tab selected at
 * first.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ReportSelectTimeScreenPreview() {
    SCTheme {
        SelectTimeCard(
            period = FormPeriod.All,
            isMonthSelect = false,
            startTime = 1718003984000L,
            onTimeSelected = { _, _ ->
            }
        )
    }
}

/**
 * Shows the same card with FormPeriod.Monthly, so the tab row is hidden and the picker stays in
 * year mode because isMonthSelect is false.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ReportSelectTimeScreenPreview2() {
    SCTheme {
        SelectTimeCard(
            period = FormPeriod.Monthly,
            isMonthSelect = false,
            startTime = 1718003984000L,
            onTimeSelected = { _, _ ->
            }
        )
    }
}

/**
 * isMonthSelect sets both the starting mode and the only mode that may show a highlighted item,
 * and the year of startTime is the anchor for page 100.
 */
@Composable
fun SelectTimeCard(
    period: FormPeriod = FormPeriod.All,
    isMonthSelect: Boolean,
    startTime: Long,
    onTimeSelected: (isMonth: Boolean, Long) -> Unit
) {
    // Page 100 is the period that contains startTime; lower pages go back in time.
    val pagerState = rememberPagerState(pageCount = { 101 }, initialPage = 100)
    // These hold the last page visited in year mode and in month mode. Both start at page 100, and
    // the mode-change effect below swaps them in.
    val yearPageState = remember { mutableStateOf(100) }
    val monthPageState = remember { mutableStateOf(100) }
    // This is the mode currently shown, true for months. It is seeded once from isMonthSelect, so
    // a later change to that parameter does not reset it.
    val currentSelectMonth = remember { mutableStateOf(isMonthSelect) }
    val currentYear = DateUtil.getYear(startTime)

    val scope = rememberCoroutineScope()
    // Builds the label from the page offset: in month mode it is the shown year, and in year mode
    // it is the decade range. Example: anchor year 2024 in year mode on page 98 gives yearStart
    // 2020 and offset -2, so the label is 2000-2009年.
    fun getIndicator(): String {
        val pagerIndex = pagerState.currentPage - 100
        return if (currentSelectMonth.value) {
            "${pagerIndex + currentYear}年"
        } else {
            val yearStart = currentYear / 10 * 10
            "${yearStart + (pagerIndex * 10)}-${yearStart + (pagerIndex * 10) + 9}年"
        }
    }

    // The label is set from the first page and afterwards only by the two effects below, not on
    // every recomposition.
    val timeIndicatorState = remember { mutableStateOf(getIndicator()) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.background.card),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only FormPeriod.All lets the user switch modes; other periods keep the starting mode.
        if (period == FormPeriod.All) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 8.dp, 0.dp, 14.dp)
                    .height(32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                DateTitlePick("月", currentSelectMonth.value) {
                    currentSelectMonth.value = true
                }
                Spacer(modifier = Modifier.width(16.dp))
                DateTitlePick("年", !currentSelectMonth.value) {
                    currentSelectMonth.value = false
                }
            }
        }
        // Relabels whenever the current page changes, including after the jump made by a mode
        // switch.
        LaunchedEffect(key1 = pagerState.currentPage) {
            timeIndicatorState.value = getIndicator()
        }
        // On a mode switch, this saves the current page for the mode being left and jumps to the
        // page saved for the mode being entered. If the two pages are equal, the page does not
        // change and the page-keyed effect would not re-run, so the label is refreshed here
        // directly. It also runs on first composition, when both saved pages are 100.
        LaunchedEffect(key1 = currentSelectMonth.value) {
            val target = if (currentSelectMonth.value) {
                yearPageState.value = pagerState.currentPage
                monthPageState.value
            } else {
                monthPageState.value = pagerState.currentPage
                yearPageState.value
            }
            if (target != pagerState.currentPage) {
                pagerState.scrollToPage(target)
            } else {
                timeIndicatorState.value = getIndicator()
            }
        }
        Row(
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val backIc = painterResource(id = DrawableResources.CommonIcons.back)
            // Page 0 is the oldest reachable period, so the back arrow is dimmed and disabled
            // there.
            val isEnable = pagerState.currentPage > 0
            Image(
                painter = backIc,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp)
                    .alphaClick(enabled = isEnable) {
                        scope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage - 1)
                        }
                    },
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.text.primary.copy(alpha = if (isEnable) 1f else 0.3f))
            )
            Text(
                timeIndicatorState.value,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = SCThemeHolder.colors.text.primary,
                fontSize = 14.sp,
            )
            // Reuses the back icon turned 180 degrees. The pager opens on its last page, so
            // forward stays disabled until the user has gone back at least once.
            val nextIc = painterResource(id = DrawableResources.CommonIcons.back)
            val isNextEnable = pagerState.currentPage < pagerState.pageCount - 1
            Image(
                painter = nextIc,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp)
                    .rotate(180f)
                    .alphaClick(enabled = isNextEnable) {
                        scope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    },
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.text.primary.copy(alpha = if (isNextEnable) 1f else 0.3f))
            )
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.height(240.dp)
        ) {
            // The page gets the live mode, but isMonthSelect is passed unchanged, so only the
            // caller's original mode can show a selected item.
            TimeContentCard(it, currentSelectMonth.value, isMonthSelect, startTime, onTimeSelected)
        }
    }

}

/**
 * Builds and lays out the items of one page. It reads the system clock on every composition to
 * label the real current month or year.
 */
@Composable
private fun TimeContentCard(
    pageIndex: Int,
    isSelectMonth: Boolean,
    isMonthSelect: Boolean,
    startTime: Long,
    onTimeSelected:  (isMonth: Boolean, Long) -> Unit
) {
    val pagerTimeIndex = pageIndex - 100
    val currentTimeStamp = System.currentTimeMillis()
    val nowYear = DateUtil.getYear(currentTimeStamp)
    val nowMonth = DateUtil.getMonth(currentTimeStamp)
    val currentYear = DateUtil.getYear(startTime)
    val timeItems = ArrayList<TimeSelectItem>()
    // Month mode gives twelve items, for months 0 to 11 of the page's year, each timestamped with
    // the start of its first day.
    if (isSelectMonth) {
        val year = pagerTimeIndex + currentYear
        (0..11).forEach {
            // An item is selected only if the caller chose month mode and startTime falls in this
            // year and month.
            val isSelect = isMonthSelect && DateUtil.getYear(startTime) == year && DateUtil.getMonth(startTime) == it
            // A fixed label replaces the numbered one for the real current month; otherwise the
            // zero-based month plus one is shown.
            val title = if (nowYear == year && nowMonth == it) {
                "本月"
            } else {
                "${it + 1}月"
            }
            val timeStamp = DateUtil.getDayStart(year, it, 1)
            timeItems.add(
                TimeSelectItem(title, isSelect, timeStamp)
            )
        }
    } else {
        // Year mode gives ten items for the anchor decade shifted by ten years per page offset.
        // Example: anchor year 2024 at offset -1 gives 2010 to 2019, each timestamped with the
        // start of its year.
        val startYear = currentYear / 10 * 10 + (pagerTimeIndex * 10)
        (0..9).forEach {
            // Selected only when the caller chose year mode and startTime's year equals this
            // item's year.
            val isSelect = !isMonthSelect && DateUtil.getYear(startTime) == startYear + it
            val targetYear = startYear + it
            val title = if (nowYear == targetYear) {
                "本年"
            } else {
                "${startYear + it}年"
            }
            val timeStamp = DateUtil.getYearStart(targetYear)
            timeItems.add(TimeSelectItem(title, isSelect, timeStamp))
        }
    }
    // The row count rounds up: 12 months give (12 - 1) / 4 + 1 = 3 rows, and 10 years also give 3
    // rows, the last holding two items.
    LazyColumn(
        modifier = Modifier
            .padding(0.dp, 4.dp, 0.dp, 56.dp)
            .fillMaxWidth()
    ) {
        // Four items per row
        items((timeItems.size - 1) / 4 + 1) {
            TimeContentCardItem(it, timeItems, onTimeSelected, isSelectMonth)
        }
    }

}
