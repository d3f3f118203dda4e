/*
 * Chooses light or dark default colours and provides them to composables through LocalColors.
 * SuiTheme and SuiThemeImmersion also colour the system bars in a SideEffect, which runs after
 * each successful composition. SCTheme reads the provided colours back, and its invoke delegates
 * to SuiTheme.
 */
package com.pritaro.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pritaro.ui.foundation.LocalColors
import unnamed.LightThemeDefaults
import unnamed.ThemeDefaults
import unnamed.ThemeState

/***
 * 主题色CompositionLocalProvider
 */
@Composable
fun ProviderSuiColors(
    colors: ThemeState,
    content: @Composable () -> Unit
) {
    // The copy is made only on the first composition, so LocalColors keeps one instance. Each
    // recomposition then passes the incoming colors to update on that same instance.
    val colorState = remember { colors.copy() }
    colorState.update(colors)

    CompositionLocalProvider(
        LocalColors provides colorState,
        content = content
    )
}

@Composable
fun ProviderSuiColors(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // When isLightTheme is omitted it is true unless the system is in dark mode.
    ProviderSuiColors(
        colors = if (isLightTheme) LightThemeDefaults.createTheme() else ThemeDefaults.createTheme(),
        content = content
    )
}

/**
 * [transparentBarColor] 是否设置为透明状态栏
 * 配合状态栏颜色使用
 */
@Composable
fun SuiTheme(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    transparentBarColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The same colors value drives both the bar colour below and the provided theme, so the two
    // always match.
    val colors =
        if (isLightTheme) LightThemeDefaults.createTheme() else ThemeDefaults.createTheme()
    val systemUiController = rememberSystemUiController()

    SideEffect {
        val color =
            if (transparentBarColor) Color.Transparent else colors.systemGroup().systemBarColor
        // The trailing lambda lays 10% black over the bar colour. Accompanist applies it when dark
        // bar icons are wanted but the device cannot show them.
        systemUiController.setSystemBarsColor(color) { c ->
            Color(0f, 0f, 0f, 0.1f).compositeOver(c)
        }
    }

    ProviderSuiColors(
        colors = colors,
        content = content,
    )
}

/**
 * [systemBarColor] 自己控制冲刷的状态栏、导航栏颜色
 */
@Composable
fun SuiThemeImmersion(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    systemBarColor: SystemUiController.(colors: ThemeState) -> Unit = { _ -> },
    content: @Composable () -> Unit,
) {
    val colors =
        if (isLightTheme) LightThemeDefaults.createTheme() else ThemeDefaults.createTheme()
    val systemUiController = rememberSystemUiController()

    SideEffect {
        // The caller's lambda runs with the controller as receiver. The default does nothing,
        // leaving the bars unchanged.
        systemUiController.systemBarColor(colors)
    }

    ProviderSuiColors(
        colors = colors,
        content = content,
    )
}

/**
 * The theme as the screens name it: `SCTheme { ... }` (or `SCTheme(isLight) { ... }`) wraps content
 * in [SuiTheme], and `SCTheme.colors` (also `cm`, `color`) reads the colours in effect.
 */
object SCTheme {
    /**
     * colors, cm and color all return LocalColors.current, the value from the nearest
     * ProviderSuiColors above the caller.
     */
    val colors: ThemeState
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val cm: ThemeState
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val color: ThemeState
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    @Composable
    operator fun invoke(isLightTheme: Boolean = !isSystemInDarkTheme(), content: @Composable () -> Unit) =
        SuiTheme(isLightTheme, content = content)
}
