package com.pritaro.ui.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import unnamed.withDarken

/** [color] laid over [background] (its alpha decides how much of the background shows). */
fun mixColors(color: Color, background: Color): Color = color.compositeOver(background)

/** [light] in a light system theme, [dark] in a dark one. */
@androidx.compose.runtime.Composable
fun colorFor(light: Color, dark: Color): Color = if (androidx.compose.foundation.isSystemInDarkTheme()) dark else light

/** [color] as designed for the light theme; under a dark theme its lightness is inverted. */
@androidx.compose.runtime.Composable
fun adaptiveColor(color: Color): Color = color.withDarken()

/** [adaptiveColor] for each of [colors] (gradients). */
@androidx.compose.runtime.Composable
fun adaptiveColors(colors: List<Color>): List<Color> = colors.map { it.withDarken() }
