package com.ixterio.cometengine.ui.components.card.calendar

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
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
import com.ixterio.cometengine.util.ext.alphaClick

import unnamed.CulEngineThemeColors
import unnamed.colorSlot12
import unnamed.colorSlot7
import unnamed.withDarkenColor

@Composable
fun SelectableCalendarCard(
    itemDataList: List<CalendarItemData>,
    selectDay: Int = -1,
    onItemClick: (itemData: CalendarItemData) -> Unit,
) {
    val size = itemDataList.size
    // Returning on an empty list is required because first() below would throw on an empty list.
    if (size == 0) return
    // placeholder日期数量
    val firstLineEmptySize =
        (getColumnCount() - 1 + itemDataList.first().dayOfWeek) % getColumnCount()
    //总日期数量
    val itemSize = firstLineEmptySize + size

    // 行数量
    val lines = (itemSize - 1) / getColumnCount() + 1
    // Row count rounds up. For example, 32 cells with 7 columns give (32 - 1) / 7 + 1 = 5 rows.
    for (i in 0..(lines - 1)) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (j in 0..(getColumnCount() - 1)) {
                val index= getColumnCount() * i + j
                // Every cell takes an equal weight and a fixed 63dp height, even when blank, so
                // columns stay aligned across rows.
                Box(modifier = Modifier
                    .weight(1.0f)
                    .height(63.dp), contentAlignment = Alignment.TopStart) {
                    // Cells before firstLineEmptySize or past itemSize stay empty. Otherwise the
                    // index is shifted back by the leading blanks to reach the list.
                    if (index >= firstLineEmptySize && index < itemSize){
                        val itemData = itemDataList[index - firstLineEmptySize]
                        // Placeholder items never show the selection border, even when their
                        // showDay equals selectDay.
                        CalendarItemCard2(itemData = itemData, isSelect = !itemData.isPlaceHolder&& selectDay==itemData.showDay, onItemClick = {
                            onItemClick(itemData)
                        })
                    }
                }
            }
        }
    }
}


@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun CalendarCard2Preview() {
    CulPreviewTheme {
        getCardPreviewOne()
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun CalendarCard2Preview2() {
    CulPreviewTheme {
        getCardPreviewTwo()
    }
}

@Composable
private fun CalendarItemCard2(itemData: CalendarItemData,isSelect:Boolean, onItemClick: () -> Unit = {}) {
    val colors = CulEngineThemeColors.colors
    val defSelectColor = colors.getColorSlot15()
    val defBgColor = itemData.bgColor ?: Color.Transparent
    // Days with their own background get colorSlot12 text. Days without one use slot 15.
    val textColor = if (itemData.bgColor != null) {
        colorSlot12
    } else {
        defSelectColor
    }
    val defColor = withDarkenColor(colorSlot12, colorSlot7)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .alphaClick(onClick = onItemClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(35.dp),
            contentAlignment = Alignment.Center
        ) {
            if(isSelect) {
                // The border sits in the outer 35dp box and the 30dp background is drawn over it,
                // so the selection shows as a ring around the day. selectColor, when present,
                // overrides the text color for the ring.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(
                            width = 1.5.dp,
                            color = itemData.selectColor ?: textColor,
                            shape = RoundedCornerShape(14.dp)
                        ),
                )
            }
            Box(
                modifier = Modifier
                    .background(defBgColor, RoundedCornerShape(12.dp))
                    .size(30.dp),
                contentAlignment = Alignment.Center
            ) {
                // Today shows "今" in place of the day number, without the number font.
                if (itemData.isToday) {
                    Text(
                        text = "今",
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    Text(
                        text = "${itemData.showDay}",
                        color = textColor,
                        fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                        fontSize = 14.sp,
                    )
                }
            }
        }

        //上部文案
        itemData.topValuePair?.let {
            val (value1, value2) = it
            // A pair without a color falls back to defColor and is drawn at 0.2 alpha. A supplied
            // color is drawn fully opaque.
            val textColor1 = value2 ?: defColor
            Text(
                modifier = Modifier.alpha(if(it.second==null) 0.2f else 1f),
                text = value1,
                color = textColor1,
                fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 8.sp
                )
            )
        }
        //底部文案
        itemData.bottomValuePair?.let {
            val (value1, value2) = it
            val textColor1 = value2 ?: defColor
            Text(
                modifier = Modifier.alpha(if(it.second==null) 0.2f else 1f),
                text = value1,
                color = textColor1,
                fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 8.sp
                )
            )
        }
    }
}
