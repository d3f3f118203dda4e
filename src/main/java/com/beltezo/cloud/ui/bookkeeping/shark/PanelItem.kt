package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import com.pritaro.ui.controls.caption1
import unnamed.SCThemeHolder

/**
 * Stand-in: one cell of the category grid: the icon in a round plate (highlighted when
 * selected) over its name.
 */
@Composable
fun PanelItem(
    data: Any?,
    isSelected: Boolean,
    description: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .noRippleClickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    if (isSelected) SCThemeHolder.colors.text.highlight else SCThemeHolder.colors.fill.input,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = ImageLoader.loadImagePaint(data = data),
                contentDescription = description,
                modifier = Modifier.size(24.dp)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        caption1(
            text = description,
            style = TextStyle(
                color = if (isSelected) SCThemeHolder.colors.text.primary else SCThemeHolder.colors.text.secondary
            )
        )
    }
}
