/*
 * Stacks an element on the title text, linking its bottom to the title's top and its start and end
 * to the title's, which centres it horizontally.
 */
package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleTextConstraints(private val titleText: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(titleText) {
            scope.bottom.linkTo(top)
            scope.start.linkTo(start)
            scope.end.linkTo(end)
        }
    }
}
