/*
 * Draws a full-width header row, fixed at 33dp tall, with a day label followed by a week label.
 * Both labels are 12sp and use the theme's day-group text color, and the row background comes from
 * the same theme. A preview shows it in day and night modes.
 */
package com.beltezo.cloud.ui.supertrans.widget

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.preview.SuiPreviewTheme

import unnamed.SCThemeHolder

@Composable
fun TransDayGroupCard(day: String, week: String) {
    // The labels are left-aligned and vertically centered in the row, with a 16dp inset from each
    // side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(33.dp)
            .background(SCThemeHolder.colors.backgroundColors().dayGroup())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Medium weight and a 6dp end gap set the day apart from the lighter week text that
        // follows.
        Text(
            text = day,
            modifier = Modifier.padding(end = 6.dp),
            color = SCThemeHolder.colors.textColors().dayGroupText(), fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = week,
            color = SCThemeHolder.colors.textColors().dayGroupText(), fontSize = 12.sp,
            fontWeight = FontWeight.Light
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TransDateCardPreview() {
    SuiPreviewTheme {
        TransDayGroupCard("优化今日", "今日")
    }
}
