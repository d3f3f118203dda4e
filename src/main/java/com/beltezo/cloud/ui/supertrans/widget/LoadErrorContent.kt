package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.StyledText

/**
 * A failed load: the title, the reason and a retry action.
 */
@Composable
fun LoadErrorContent(
    title: String,
    message: String,
    onRetry: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        StyledText(title, style = TextStyle(color = SCTheme.colors.text.primary, fontSize = 16.sp))
        StyledText(
            message,
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(color = SCTheme.colors.text.secondary, fontSize = 13.sp),
        )
        StyledText(
            "重新加载",
            modifier = Modifier.padding(top = 16.dp).clickable(onClick = onRetry).padding(8.dp),
            style = TextStyle(color = SCTheme.colors.text.accent, fontSize = 14.sp),
        )
    }
}
