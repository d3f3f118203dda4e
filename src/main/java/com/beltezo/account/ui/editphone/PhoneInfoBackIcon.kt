/*
 * Draws a 24 dp back icon in a row, tinted with the theme's icon colour, that calls onBack when
 * tapped, with no ripple.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
internal fun RowScope.PhoneInfoBackIcon(onBack: () -> Unit) {
    Icon(
        painter = painterResource(DrawableResources.CommonIcons.back),
        contentDescription = "",
        modifier = Modifier
            .size(24.dp)
            .noRippleClickable { onBack() },
        tint = SCThemeHolder.colors.icon.tint
    )
}
