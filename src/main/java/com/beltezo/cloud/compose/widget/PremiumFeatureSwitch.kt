/*
 * Wraps a Material Switch for one PremiumFeatureState. It displays item.checked, and on a toggle
 * it reports a new state carrying the same id, canAssign and feature plus the new checked value.
 * The item itself is not changed, so the caller must apply the new state. The thumb and track
 * colours come from the theme and palette helpers.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ColorDarkenUtils
import unnamed.ColorPalette
import unnamed.PremiumFeatureState
import unnamed.SCThemeHolder

/**
 * PremiumFeatureSwitch - Material Switch 封装
 * 使用主题颜色定义自定义配色 (the track and thumb colours of SuiSwitch)
 */
@Composable
fun RowScope.PremiumFeatureSwitch(
    item: PremiumFeatureState,
    onCheckedChange: (state: PremiumFeatureState) -> Unit,
    enabledCheck: Boolean
) {
    // A toggle is ignored when item.premiumFeature is null, so the callback never gets a state
    // without a feature. Both track alphas are 1, so the track colours show fully opaque.
    Switch(
        checked = item.checked,
        onCheckedChange = {
            val premiumFeature = item.premiumFeature ?: return@Switch
            onCheckedChange(
                PremiumFeatureState(
                    item.id, it, item.canAssign, premiumFeature
                )
            )
        },
        enabled = enabledCheck,
        modifier = Modifier.padding(end = 16.dp),
        colors = SwitchDefaults.colors(
            checkedThumbColor = SCThemeHolder.colors.baseColors().thumb(),
            checkedTrackColor = ColorDarkenUtils.withDarkenBasedSurface(ColorPalette.paletteColor13),
            checkedTrackAlpha = 1f,
            uncheckedThumbColor = SCThemeHolder.colors.baseColors().thumb(),
            uncheckedTrackColor = SCThemeHolder.colors.baseColors().fillColors().uncheckedTrack(),
            uncheckedTrackAlpha = 1f
        )
    )
}
