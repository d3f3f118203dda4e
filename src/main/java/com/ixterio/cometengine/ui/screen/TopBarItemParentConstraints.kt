/*
 * Anchors an element to the parent's top and centres it horizontally between the parent's start
 * and end; used for the icon box.
 */
package com.ixterio.cometengine.ui.screen

import androidx.constraintlayout.compose.ConstrainScope

internal object TopBarItemParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
