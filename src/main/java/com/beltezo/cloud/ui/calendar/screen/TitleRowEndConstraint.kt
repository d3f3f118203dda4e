/*
 * Centers an element vertically in its parent and places its end against the start of the given
 * title row reference, so it sits just before that row.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleRowEndConstraint(
  private val titleRow: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.apply {
      top.linkTo(parent.top)
      end.linkTo(titleRow.start)
      bottom.linkTo(parent.bottom)
    }
  }
}
