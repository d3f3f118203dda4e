/*
 * Keeps one shared composable lambda in a single object.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  /**
   * Empty body, so invoking it emits no UI.
   */
  val emptyContent: @Composable () -> Unit = {
  }
}
