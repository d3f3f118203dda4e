package com.pritaro.ui.utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Height of the system navigation bar at the bottom of the window (0.dp when there is none). */
@Composable
fun navigationBarHeight(): Dp = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }

/** Sizes the element to the height of the system navigation bar, e.g. a bottom spacer. */
@Composable
fun Modifier.navigationBarHeight(): Modifier = windowInsetsBottomHeight(WindowInsets.navigationBars)
