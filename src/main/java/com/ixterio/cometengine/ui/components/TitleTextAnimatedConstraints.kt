/*
 * Places an element directly above the title text: its bottom meets the title's top, and it is
 * centred between the title's start and end.
 */
package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleTextAnimatedConstraints(private val titleText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(titleText) {
            scope.bottom.linkTo(top)
            scope.start.linkTo(start)
            scope.end.linkTo(end)
        }
    }
}
