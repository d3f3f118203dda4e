/*
 * Pins an element's four edges to the matching edges of the given reference, so the element is
 * centred over that reference whenever their sizes differ.
 */
package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class IconImageConstraints(private val iconImage: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(iconImage) {
            scope.top.linkTo(top)
            scope.end.linkTo(end)
            scope.start.linkTo(start)
            scope.bottom.linkTo(bottom)
        }
    }
}
