package com.pritaro.ui.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/** [color] laid over [background] (its alpha decides how much of the background shows). */
fun mixColors(color: Color, background: Color): Color = color.compositeOver(background)
