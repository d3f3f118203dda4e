/*
 * Pins an element to its parent's top, bottom and end edges, so it sits vertically centered
 * against the end.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.constraintlayout.compose.ConstrainScope

internal object EndConstraint : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.apply {
      top.linkTo(parent.top)
      end.linkTo(parent.end)
      bottom.linkTo(parent.bottom)
    }
  }
}
