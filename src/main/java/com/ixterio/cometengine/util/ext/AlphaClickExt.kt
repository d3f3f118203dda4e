package com.ixterio.cometengine.util.ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Click that dims the element while pressed; see [AlphaClick]. */
@Composable
fun Modifier.alphaClick(enabled: Boolean = true, enabledThrottle: Boolean = true, onClick: () -> Unit): Modifier =
    with(AlphaClick(enabled, enabledThrottle, onClick)) { this@alphaClick.invoke() }
