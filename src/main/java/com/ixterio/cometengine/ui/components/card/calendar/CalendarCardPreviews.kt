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

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun CalendarCardPreview() = CulPreviewTheme {
    // The list holds 2 + 29 = 31 items, so it shows 4 full rows and leaves the last 3 items out.
    CalendarCard(mutableListOf(
        CalendarItemData.getEmpty("255"),
        CalendarItemData.getEmpty("8"),
    )
        .apply {
            (0..28).forEach {
                add(
                    CalendarItemData.getEmpty(it.toString())
                )
            }
        }
        .apply {
            (14..18).forEach {
                this[it] = CalendarItemData(timeMillis = 15638535469)
            }
            this[15].displayValue = "1234567890"
            this[19] = CalendarItemData.getEmpty("19").copy(bgColor = Color.Cyan)
        },
        onCardClick = {
        })
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun CalendarCardPreview2() = CulPreviewTheme {
    // The list holds 2 + 37 = 39 items, so it shows 5 rows and leaves the last 4 items out.
    CalendarCard(mutableListOf(
        CalendarItemData.getEmpty("255"),
        CalendarItemData.getEmpty("8"),
    )
        .apply {
            (0..36).forEach {
                add(
                    CalendarItemData.getEmpty(it.toString()).apply {
                        isToday = false
                    }
                )
            }
        }
        .apply {
            this[1] =
                CalendarItemData(timeMillis = 965566354, isMonthFirstDay = true).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[2] =
                CalendarItemData(timeMillis = 9700566354, isToday = true).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[3] =
                CalendarItemData(timeMillis = 9700566354).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[4] =
                CalendarItemData(timeMillis = 9700566354).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[5] =
                CalendarItemData(timeMillis = 9700566354).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[6] =
                CalendarItemData(timeMillis = 9700566354).apply {
                    displayValuePair = "*****" to Color.Red
                }
            this[7] =
                CalendarItemData(timeMillis = 9700566354).apply {
                    displayValuePair = "****" to Color.Red
                }
        },
        onCardClick = {
        })
}
