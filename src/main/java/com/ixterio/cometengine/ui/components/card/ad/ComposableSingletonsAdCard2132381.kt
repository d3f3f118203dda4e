/*
 * Keeps a single composable lambda instance, published as a static JVM field, whose body draws
 * nothing.
 */
package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdCard2132381 {
  // Empty composable content
  @JvmField
  internal val lambda1: @Composable () -> Unit = {}
}
