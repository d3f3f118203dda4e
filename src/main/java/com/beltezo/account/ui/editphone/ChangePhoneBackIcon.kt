/*
 * Draws the toolbar back arrow as a 24 dp icon tinted with the theme's toolbar icon color. Taps go
 * through the no-ripple click modifier with throttling on, so repeated taps inside 300 ms call
 * onBack only once.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import unnamed.DrawableResources
import unnamed.AppTheme

internal class ChangePhoneBackIcon(
    private val onBack: () -> Unit,
) {

    /**
     * The RowScope argument is not read, so the icon is laid out the same way in any row.
     */
    @Composable
    fun invoke(
        scope: RowScope
    ) {
        Icon(
            painter = painterResource(DrawableResources.CommonIcons.back),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .composed { NoRippleClickableFactory(true, true, onBack).invoke(this) },
            tint = AppTheme.colors.toolbar.icon
        )
    }
}
