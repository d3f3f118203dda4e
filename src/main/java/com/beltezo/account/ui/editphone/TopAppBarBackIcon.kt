/*
 * Draws a 24 dp back icon for a top app bar row, tinted with the theme's primary icon colour, and
 * calls onBack through the ripple-free, throttled click, so fast double taps trigger a single
 * back. The RowScope receiver limits it to use inside a Row.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.DrawableResources
import unnamed.AppTheme

@Composable
internal fun RowScope.TopAppBarBackIcon(
    onBack: () -> Unit
) {
    Icon(
        painter = painterResource(DrawableResources.CommonIcons.back),
        contentDescription = "",
        modifier = Modifier
            .size(24.dp)
            .noRippleClickable(onClick = onBack),
        tint = AppTheme.colors.icon.primary
    )
}
