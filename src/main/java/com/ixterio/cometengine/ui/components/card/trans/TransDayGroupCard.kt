/*
 * Renders one day header row for a transaction timeline. It shows a day label and a weekday label
 * side by side in 12sp text of the same color, with the day in medium weight and the weekday in
 * light weight. The caller passes both labels as ready-made strings. The private preview draws two
 * rows inside the theme in light and night modes.
 */
package com.ixterio.cometengine.ui.components.card.trans

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import unnamed.CulEngineThemeColors
import unnamed.colorSlot20

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun TransDateCardPreview() {
    CulEngineTheme {
        // The preview column paints the theme background behind the rows so that both preview
        // modes show the colors against that surface.
        Column(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(CulEngineThemeColors.colors.background)
        ) {
            // The sample arguments are already-formatted strings, since the card does no date
            // parsing or formatting of its own.
            TransDayGroupCard("17日", "周三")
            TransDayGroupCard("15日", "周一")
        }
    }
}

/**
 * 交易流水时间轴日组件
 */
@Composable
fun TransDayGroupCard(day: String, week: String) {
    // The fixed 48dp height with vertical centering keeps both labels on the row's midline, and
    // the 16dp horizontal padding insets the content from both edges.
    Row(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(CulEngineThemeColors.colors.background)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Arrangement.Start packs the children with no spacing, so this 6dp end padding is the
        // only gap between the day and weekday labels.
        Text(
            text = day,
            fontSize = 12.sp,
            color = colorSlot20,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(end = 6.dp)
        )
        Text(
            text = week,
            fontSize = 12.sp,
            color = colorSlot20,
            fontWeight = FontWeight.Light
        )
    }
}
