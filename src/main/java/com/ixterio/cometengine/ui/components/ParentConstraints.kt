/*
 * Anchors an element to the parent's bottom, centred horizontally between the parent's start and
 * end edges.
 */
package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope

val ParentConstraints: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
