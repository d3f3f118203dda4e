package com.beltezo.cloud.ui.calendar.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * A toolbar button of the calendar page: the icon tinted in the toolbar's content colour, clickable
 * without ripple. Without an icon it shows "今天", the page's top-right today button.
 */
@Composable
fun ToolbarIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        ),
        contentAlignment = Alignment.Center
    ) {
        if (icon != null) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = icon),
                contentDescription = null,
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.toolbarColors().toolbarContent()),
            )
        } else {
            Text(
                text = "今天",
                color = SCThemeHolder.colors.toolbarColors().toolbarContent(),
                fontSize = 14.sp,
            )
        }
    }
}
