package com.ixterio.cometengine.util.ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Click without press indication; see [NoRippleClickable]. */
@Composable
fun Modifier.noRippleClickable(enabled: Boolean = true, enabledThrottle: Boolean = true, onClick: () -> Unit): Modifier =
    with(NoRippleClickable(enabled, enabledThrottle, onClick)) { this@noRippleClickable.invoke() }

/** Click with a ripple of [color]; see [RippleClickable]. */
@Composable
fun Modifier.rippleClickable(
    color: Color = Color.Unspecified,
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onClick: () -> Unit
): Modifier = with(RippleClickable(color.value, enabled, enabledThrottle, onClick)) { this@rippleClickable.invoke() }
