/*
 * Defines a light and a dark ThemeColors palette and a theme composable that picks one from
 * darkTheme, sends a system-bar color to SystemBarsExt except in previews, and then publishes the
 * palette through a composition local. CulEngineTheme picks the palette and requests the bar
 * colors in a SideEffect. It then hands off to ProviderCulEngineColors, which keeps one remembered
 * ThemeColors instance, refreshes it with update on every recomposition and provides it as
 * LocalCulEngineColors. Composables inside content read colors from that local.
 */
package com.ixterio.cometengine.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixterio.cometengine.ui.components.preview.isPreviewEnabled

import unnamed.CollectionUtils
import unnamed.SystemBarsExt
import unnamed.ThemeColors
import unnamed.LightContentColor
import unnamed.LightPopupMenuItemColor
import unnamed.LightAccentColor
import unnamed.LightAdCardBgColor
import unnamed.LightAdCrossColor
import unnamed.LightCreateDmmCardColor
import unnamed.LightWarningColor
import unnamed.LightBorderColor
import unnamed.LightSeekBarUnloadColor
import unnamed.LightDialogBgColor
import unnamed.LightCollapsingBgColor
import unnamed.LightGreyColor
import unnamed.DarkBackgroundColor
import unnamed.DarkSurfaceColor
import unnamed.DarkPopupMenuItemColor
import unnamed.DarkAccentColor
import unnamed.DarkAdCardBgColor
import unnamed.DarkAdCrossColor
import unnamed.DarkWarningColor
import unnamed.DarkButtonBorderColor
import unnamed.DarkSeekBarMainColor
import unnamed.DarkCollapsingBgColor
import unnamed.DarkSplitBgColor

/**
 * Light palette; the accent color is reused for ad card borders, buttons and both seek bar main
 * and soft colors.
 */
val LightColors = ThemeColors(
    backgroundColor = Color.White,
    contentColor = LightContentColor,
    popupMenuCetBg = Color.White,
    popupMenuCetItemColor = LightPopupMenuItemColor,
    adCardBorderColor = LightAccentColor,
    adCardBgColor = LightAdCardBgColor,
    adCrossColor = LightAdCrossColor,
    createDmmCardColor = LightCreateDmmCardColor,
    warningColor = LightWarningColor,
    buttonColor = LightAccentColor,
    buttonBorderColor = LightBorderColor,
    buttonContentColor = Color.White,
    seekBarMainColor = LightAccentColor,
    seekBarSoftColor = LightAccentColor,
    seekBarUnloadColor = LightSeekBarUnloadColor,
    textActionModeBg = CollectionUtils.listOf(Color.White, LightContentColor),
    dialogBgColor = LightDialogBgColor,
    collapsingBgColor = LightCollapsingBgColor,
    splitBgColor = LightBorderColor,
    lightGrey = LightGreyColor,
)

/**
 * Dark palette; unlike the light one, buttonContentColor uses the accent color rather than white,
 * and lightGrey reuses the warning color.
 */
val DarkColors = ThemeColors(
    backgroundColor = DarkBackgroundColor,
    contentColor = Color.White,
    popupMenuCetBg = DarkSurfaceColor,
    popupMenuCetItemColor = DarkPopupMenuItemColor,
    adCardBorderColor = DarkAccentColor,
    adCardBgColor = DarkAdCardBgColor,
    adCrossColor = DarkAdCrossColor,
    createDmmCardColor = DarkAccentColor,
    warningColor = DarkWarningColor,
    buttonColor = DarkAccentColor,
    buttonBorderColor = DarkButtonBorderColor,
    buttonContentColor = DarkAccentColor,
    seekBarMainColor = DarkSeekBarMainColor,
    seekBarSoftColor = Color.White,
    seekBarUnloadColor = DarkAccentColor,
    textActionModeBg = CollectionUtils.listOf(DarkBackgroundColor, DarkBackgroundColor),
    dialogBgColor = DarkSurfaceColor,
    collapsingBgColor = DarkCollapsingBgColor,
    splitBgColor = DarkSplitBgColor,
    lightGrey = DarkWarningColor,
)

val LocalCulEngineColors = staticCompositionLocalOf<ThemeColors> {
    // The default factory throws, so reading LocalCulEngineColors outside a
    // ProviderCulEngineColors call fails instead of falling back to a palette.
    error("No CulEngineColors provided")
}

@Composable
fun CulEngineTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    transparentBarColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val culColors = if (darkTheme) DarkColors else LightColors
    // lets not preview SystemBars
    if (!isPreviewEnabled()) {
        // Both the controller and the SideEffect are skipped in previews, so previews never touch
        // system bars.
        val systemUiController = rememberSystemUiController()
        // SideEffect runs after every successful composition, so the bar color follows darkTheme
        // and transparentBarColor changes.
        SideEffect {
            // The lambda composites 10% black over the color it is given; over opaque white, each
            // channel becomes 0.9.
            SystemBarsExt.setBarColors(
                systemUiController,
                if (transparentBarColor) Color.Transparent else culColors.backgroundColor
            ) { original ->
                Color(0f, 0f, 0f, 0.1f).compositeOver(original)
            }
        }
    }
    ProviderCulEngineColors(
        colors = culColors,
        content = content
    )
}

@Composable
fun ProviderCulEngineColors(
    colors: ThemeColors,
    content: @Composable () -> Unit,
) {
    // The copy is made only on the first composition, so every later recomposition provides the
    // same instance.
    val rememberedColors = remember {
        colors.copy()
    }
    // Called on every recomposition with the latest palette, while the instance given to the
    // static local stays the one that was remembered.
    rememberedColors.update(colors)
    CompositionLocalProvider(
        LocalCulEngineColors provides rememberedColors,
        content = content
    )
}
