package com.pritaro.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.SystemUiController
import unnamed.ThemeState

/** Lower-case names the screens call for [SuiTheme], [SuiThemeImmersion] and [ProviderSuiColors]. */
@Composable
fun suiTheme(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    transparentBarColor: Boolean = false,
    content: @Composable () -> Unit,
) = SuiTheme(isLightTheme, transparentBarColor, content)

@Composable
fun suiThemeImmersion(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    systemBarColor: SystemUiController.(colors: ThemeState) -> Unit = { _ -> },
    content: @Composable () -> Unit,
) = SuiThemeImmersion(isLightTheme, systemBarColor, content)

@Composable
fun providerSuiColorsForTheme(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    content: @Composable () -> Unit
) = ProviderSuiColors(isLightTheme, content)

/** [SuiTheme] and [ProviderSuiColors] under the names more than one screen calls. */
@Composable
fun SCAppTheme(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    transparentBarColor: Boolean = false,
    content: @Composable () -> Unit,
) = SuiTheme(isLightTheme, transparentBarColor, content)

@Composable
fun SCThemeProvider(
    isLightTheme: Boolean = !isSystemInDarkTheme(),
    content: @Composable () -> Unit
) = ProviderSuiColors(isLightTheme, content)
