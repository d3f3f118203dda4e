/*
 * Anchors an element to its parent's start edge and centers it vertically between the parent's top
 * and bottom edges.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.constraintlayout.compose.ConstrainScope

internal object ToolBarStartConstraint : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.apply {
      top.linkTo(parent.top)
      start.linkTo(parent.start)
      bottom.linkTo(parent.bottom)
    }
  }
}
