/*
 * Links all four sides of an element to its parent, so with default bias it is centered both
 * horizontally and vertically.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.constraintlayout.compose.ConstrainScope

internal object FullWidthConstraint : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.apply {
      top.linkTo(parent.top)
      start.linkTo(parent.start)
      end.linkTo(parent.end)
      bottom.linkTo(parent.bottom)
    }
  }
}
