/*
 * Exposes the current ThemeState as a static composition local, defaulting to themeStateOf().
 */
package com.pritaro.ui.foundation

import androidx.compose.runtime.staticCompositionLocalOf
import unnamed.ThemeState
import unnamed.themeStateOf

val LocalColors = staticCompositionLocalOf<ThemeState> { themeStateOf() }
