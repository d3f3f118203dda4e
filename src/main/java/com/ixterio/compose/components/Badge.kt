package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.utils.adaptiveColor

/**
 * Draws [content] with, when [visible], a one-line label bubble ([text], at most [width] wide)
 * over its top-end corner, moved by [offsetX]; [paddingBottom] is the space kept under the label.
 */
@Composable
fun Badge(
    text: String,
    width: Dp,
    visible: Boolean,
    paddingBottom: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    Box {
        content()
        if (visible) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 10.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = offsetX)
                    .widthIn(max = width)
                    .padding(bottom = paddingBottom)
                    .background(adaptiveColor(Color(0xFFFF4542)), RoundedCornerShape(8.dp, 8.dp, 8.dp, 0.dp))
                    .padding(horizontal = 6.dp, vertical = 1.dp)
            )
        }
    }
}
