/*
 * Draws a calendar grid as a Compose card: a header row of weekday labels, then rows of seven
 * equal-width day cells. CalendarCard splits the flat item list into rows of columnCount cells and
 * hands each item to CalendarItemCard. CalendarItemCard picks the cell's colors, opacity and
 * centre text (today marker, month label or day number) from the item's fields, then adds up to
 * two small value lines. Those lines are masked when LocalHideMoney is set. Card clicks and
 * per-cell clicks are both switched by the same enableClick flag.
 */
package com.ixterio.cometengine.ui.components.card.calendar

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.DateUtil
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.cometengine.util.ext.noRippleClickable
import unnamed.CulEngineThemeColors
import unnamed.ThemeColors2

/**
 * The keys run 1 to 7 with the first label being Sunday's. mapOf keeps insertion order, so the
 * header iterates the labels in key order.
 */
val weekdayLabels = mapOf(
    1 to "日",
    2 to "一",
    3 to "二",
    4 to "三",
    5 to "四",
    6 to "五",
    7 to "六",
)
/**
 * This is 7, and it sets both the header's cell count and the number of items per grid row.
 */
val columnCount = weekdayLabels.size

/** The function form of [columnCount] the helpers call. */
@JvmName("columnCountOf")
fun getColumnCount(): Int = columnCount

/**
 * Renders nothing for an empty list. Otherwise the items are read row by row, seven per row, so
 * callers must supply items in display order starting on the first column's weekday.
 */
@Composable
fun CalendarCard(
    itemDataList: List<CalendarItemData>,
    enableClick: Boolean = true,
    onItemClick: (itemData: CalendarItemData) -> Unit = {},
    onCardClick: () -> Unit = {},
) {
    // 先判断下 如果没有数据直接不展示
    if (itemDataList.isEmpty()) return
    // The click handler sits on the whole column, so a tap anywhere on the card, header included,
    // calls onCardClick when enableClick is true.
    Column(
        modifier = Modifier
            .noRippleClickable(enableClick, true, onCardClick)
            .background(CulEngineThemeColors.colors.getColorSlot16())
            .padding(horizontal = 6.dp)
            .padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 头部展示星期几
        Row(
            modifier = Modifier.height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            weekdayLabels.entries.forEach {
                // The grid cells use the same weight, so header labels line up over their day
                // columns.
                val cellModifier = Modifier
                    .weight(1f) // 关键：使用weight平均分配宽度
                    .fillMaxHeight()
                Box(modifier = cellModifier, contentAlignment = Alignment.Center) {
                    androidx.compose.material.Text(
                        text = it.value,
                        color = CulEngineThemeColors.colors.getColorSlot17(),
                        fontSize = 10.sp
                    )
                }
            }
        }
        // Integer division drops a trailing partial week. For example, 40 items give 5 rows, and
        // the last 5 items are never shown.
        val listSize = itemDataList.size / columnCount
        for (i in 0 until listSize) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (j in 0 until columnCount) {
                    // Row-major index. For example, row i=2 and column j=3 give 7*2+3=17. The
                    // largest index is listSize*7-1, which stays below the list size.
                    val itemIndex = columnCount * i + j
                    // The fixed 61dp height leaves room for the 35dp day area plus the two 8sp
                    // value lines.
                    val cellModifier = Modifier
                        .weight(1f) // 关键：使用weight平均分配宽度
                        .height(61.dp)
                    Box(modifier = cellModifier, contentAlignment = Alignment.TopStart) {
                        CalendarItemCard(
                            itemDataList[itemIndex], enableClick, onItemClick
                        )
                    }
                }
            }
        }
    }
}



/**
 * Lays out one day cell: a 35dp square holding the day marker, followed by the optional top and
 * bottom value lines.
 */
@Composable
private fun CalendarItemCard(
    data: CalendarItemData,
    enableClick: Boolean = true,
    onItemClick: (itemData: CalendarItemData) -> Unit = {},
) {
    val themColor = CulEngineThemeColors.colors.getColorSlot15()
    // A null bgColor draws no background behind the day text.
    val bgColor = data.bgColor ?: Color.Transparent
    // Placeholder days are drawn at 20% opacity. The alpha is applied to the texts and the today
    // ring, not to the background box or the value lines.
    val alphaValue = data.run { if (isPlaceHolder) 0.2f else 1f }
    // 有背景色时使用固定的文字颜色，否则使用主题色
    val textColor = data.bgColor?.run {
        // Any non-null bgColor switches the day text to this fixed color, whatever the background
        // value is.
        ThemeColors2.getColorSlot12()
    } ?: themColor
    Column(
        modifier = Modifier
            .fillMaxSize()
            .alphaClick(enableClick, true) {
                // Each cell reports its own data object. The cell's listener sits alongside the
                // card's own click listener.
                onItemClick(data)
            }
            .padding(top = 1.5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.size(35.dp), contentAlignment = Alignment.Center) {
            // Today gets a 1.5dp rounded ring that fills the 35dp box around the 30dp background.
            // It uses selectColor when set, falling back to the text color.
            if (data.isToday) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(alphaValue)
                        .border(
                            1.5.dp,
                            data.selectColor ?: textColor,
                            RoundedCornerShape(14.dp)
                        )
                )
            }
            Box(
                modifier = Modifier
                    .background(bgColor, RoundedCornerShape(12.dp))
                    .size(30.dp), contentAlignment = Alignment.Center
            ) {
                // Today takes precedence over the first-of-month label, which in turn takes
                // precedence over the plain day number.
                if (data.isToday) {
                    androidx.compose.material.Text(
                        text = "今",
                        modifier = Modifier.alpha(alphaValue),
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                } else if (data.isMonthFirstDay) {
                    // The month number and its 月 suffix are aligned by baseline, so the 14sp and
                    // 10sp texts sit on one line.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The shown month is one more than the value DateUtil.getMonth returns for
                        // the item's timeMillis.
                        androidx.compose.material.Text(
                            text = (DateUtil.getMonth(data.timeMillis) + 1).toString(),
                            modifier = Modifier
                                .alpha(alphaValue)
                                .alignByBaseline(),
                            color = textColor,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(
                                Font(R.font.sui_number_medium)
                            ),
                        )
                        androidx.compose.material.Text(
                            text = "月",
                            modifier = Modifier
                                .alpha(alphaValue)
                                .alignByBaseline(),
                            color = textColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                } else {
                    // Shows showDay rather than a day derived from timeMillis.
                    androidx.compose.material.Text(
                        text = data.showDay.toString(),
                        modifier = Modifier.alpha(alphaValue),
                        color = textColor,
                        fontSize = 14.sp,
                        fontFamily = FontFamily(
                            Font(R.font.sui_number_medium)
                        )
                    )
                }
            }
        }
        // Read once for both value lines, so they are masked together.
        val isHideMoney = LocalHideMoney.current
        // A null pair omits the line entirely. A null color in the pair falls back to the theme
        // color, and long text is cut to one ellipsized line.
        data.topValuePair?.let {
            Text(
                text = if (isHideMoney) "****" else it.first,
                modifier = Modifier,
                color = it.second ?: themColor,
                style = TextStyle(fontSize = 8.sp),
                fontFamily = FontFamily(
                    Font(R.font.sui_number_medium)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Same rules as the top line: it is hidden on null, masked by the same flag, and kept to
        // one line.
        data.bottomValuePair?.let {
            Text(
                text = if (isHideMoney) "****" else it.first,
                color = it.second ?: themColor,
                style = TextStyle(fontSize = 8.sp),
                fontFamily = FontFamily(
                    Font(R.font.sui_number_medium)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
