/*
 * Holds one composable lambda in a singleton, exposed as a static JVM field, that emits no UI.
 */
package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdCard2132380 {
  // Empty composable content
  @JvmField
  internal val lambda1: @Composable () -> Unit = {}
}
